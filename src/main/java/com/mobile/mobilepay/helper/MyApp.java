/*
 * Application-wide inactivity timer holding one listener and one Timer; each start or user
 * interaction cancels the pending timer and schedules a fresh logout call after 120 minutes.
 */
package com.mobile.mobilepay.helper;

import android.app.Application;

import java.util.Timer;
import java.util.TimerTask;

public class MyApp extends Application {


    private Timer timer;
    Logoutlistner logoutlistner;

    public void startUsersession() {
        cancleTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread and calls whichever listener
                // registered last.
                logoutlistner.onSessionLogout();
            }
        }, 7200000);  //120 minute

    }

    private void cancleTimer() {
        // Null only before the first start.
        if (timer != null)
            timer.cancel();
    }

    public void ragisterSessionlistner(Logoutlistner listener) {
        logoutlistner = listener;
    }

    //calling here app interacts with user
    public void onuserinteraction() {
        startUsersession();
    }


}
