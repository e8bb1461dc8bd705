package com.mobile.mobilepay.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The database handle is static, so all instances share it. Each query takes the helper's writable
 * handle, which stays open, so a cursor from an earlier query can still be read.
 */
public class Sqlhandler {
    DatabaseHelper dbHelper;
    Context context;
    static SQLiteDatabase sqlDatabase;

    public Sqlhandler(Context context) {
        dbHelper = new DatabaseHelper(context);
        sqlDatabase = dbHelper.getWritableDatabase();
    }

    /**
     * Errors are printed to standard output and not rethrown, so the caller gets no signal that
     * the statement failed.
     */
    public void executeQuery(String query) {
        try {
            sqlDatabase = dbHelper.getWritableDatabase();
            sqlDatabase.execSQL(query);
        } catch (Exception e) {
            System.out.println("DATABASE ERROR " + e);
        }
    }


    /**
     * Returns null if the query throws. The error is only printed.
     */
    public Cursor selectQuery(String query) {

        Cursor cursor = null;
        try {
            sqlDatabase = dbHelper.getWritableDatabase();
            cursor = sqlDatabase.rawQuery(query, null);

        } catch (Exception e) {
            System.out.println("DATABASE ERROR " + e);
        }
        return cursor;
    }
}
