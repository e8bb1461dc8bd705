/*
 * Keeps received notifications in a local SQLite table with one row per id, a message and a read
 * flag. The helper creates the table on first open. Reads and writes go through the one inner
 * data-access object returned by myDataBaseObject(), which works on the helper's own database. A
 * stored notification is found again only by its id.
 */
package com.mobile.mobilepay.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The received notifications, kept on the device. */
public class MyNotificationDataBase extends SQLiteOpenHelper {
    /**
     * Inner-class instance, so its methods reach this helper's getWritableDatabase and
     * getReadableDatabase directly.
     */
    private final NotificationDao dao = new NotificationDao();

    public MyNotificationDataBase(Context context) {
        super(context, "notifications.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order id, message, read matters: getNotification reads the columns by index
        // 0, 1 and 2.
        db.execSQL("CREATE TABLE notification (id TEXT PRIMARY KEY, message TEXT, read INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public NotificationDao myDataBaseObject() {
        return dao;
    }

    public class NotificationDao {

        /** Marks the notification with this id as read. */
        public void updateUser(Notification notification) {
            ContentValues values = new ContentValues();
            values.put("read", 1);
            // Only the read column changes. An id with no row updates zero rows and raises no
            // error.
            getWritableDatabase().update("notification", values, "id = ?", new String[]{notification.getId()});
        }

        public void deleteUser(Notification notification) {
            // Removes at most one row, because id is the primary key.
            getWritableDatabase().delete("notification", "id = ?", new String[]{notification.getId()});
        }

        public List<Notification> getNotification() {
            List<Notification> list = new ArrayList<>();
            // Null columns selects all three. Ordering by rowid returns the rows in insertion
            // order.
            Cursor cursor = getReadableDatabase().query("notification", null, null, null, null, null, "rowid");
            while (cursor.moveToNext()) {
                Notification notification = new Notification();
                notification.setId(cursor.getString(0));
                notification.setMessage(cursor.getString(1));
                // Only a stored 1 counts as read. Any other value, including the default 0, gives
                // false.
                notification.setRead(cursor.getInt(2) == 1);
                list.add(notification);
            }
            cursor.close();
            return list;
        }
    }
}
