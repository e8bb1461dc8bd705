package com.mobile.mobilepay.helper;

/**
 * This interface is to alert when the user session has timed out.
 * This has to be passed in all the activity or in common base class.
 */
public interface Logoutlistner {
    /**
     * Called from the session timer's background thread, not the main thread.
     */
    void onSessionLogout();
}
