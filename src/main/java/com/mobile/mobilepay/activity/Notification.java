/*
 * Plain holder for one notification: id, message text and read flag. The database fills it column
 * by column and later finds its row again by its id.
 */
package com.mobile.mobilepay.activity;

/** One received push message, as the notification list shows it. */
public class Notification {
    private String id;
    private String message;
    private boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
