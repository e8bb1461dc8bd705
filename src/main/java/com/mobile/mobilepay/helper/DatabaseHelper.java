/*
 * Opens the SQLite file mobilepay.db at schema version 1. onCreate and onUpgrade are both empty,
 * so this helper itself creates no tables.
 */
package com.mobile.mobilepay.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's local database that Sqlhandler runs its statements on. */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Raising the version above 1 triggers onUpgrade, which changes nothing.
        super(context, "mobilepay.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
