/*
 * Base screen that hooks each activity into the app's inactivity logout: it registers itself with
 * the application, starts the session timer, restarts it on every touch, and ends the process on
 * logout.
 */
package com.mobile.mobilepay.helper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity implements Logoutlistner {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApp) getApplication()).ragisterSessionlistner(this);
        ((MyApp) getApplication()).startUsersession();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        ((MyApp) getApplication()).onuserinteraction();
    }


    @Override
    public void onSessionLogout() {
       finish();
       // Exit code 0 ends the whole process, not just this screen.
       System.exit(0);

    }


}
