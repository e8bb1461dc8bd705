/*
 * On launch, reads the "COM" preferences. With Is_Login set, it copies the saved session values
 * into CommonUtils statics, fills IMEI and signs in again through LoginActivity.authorize.
 * Otherwise it opens the login screen and closes itself.
 */
package com.mobile.mobilepay.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.helper.BaseActivity;
import com.mobile.mobilepay.utils.CommonUtils;

/**
 * The launcher: with a saved login it signs in again through AuthTask, else it opens LoginActivity.
 */
public class SplashScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences pref = getSharedPreferences("COM", 0);
        if (pref.getBoolean("Is_Login", false)) {
            // A key that was never saved gives null in its CommonUtils field.
            CommonUtils.type = pref.getString("type", null);
            CommonUtils.access_token = pref.getString("access_token", null);
            CommonUtils.role = pref.getString("role", null);
            CommonUtils.userId = pref.getString("user", null);
            CommonUtils.ckeck = pref.getString("ckeck", null);
            CommonUtils.AI = pref.getString("AI", null);
            // IMEI is not stored in the preferences; it is read from the device again on each
            // launch.
            CommonUtils.IMEI = LoginActivity.deviceId(this);
            // This branch doesn't finish the splash; moving on is left to authorize.
            LoginActivity.authorize(this, new ProgressDialog(this));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing keeps the splash off the back stack.
            finish();
        }
    }
}
