/*
 * Sets up the retailer dashboard. It binds the balance and notification views to static fields,
 * shows Swipe in main_frame, and wires the bottom-bar buttons either to new activities or to pages
 * shown over the dashboard through showOver. The notification count is read once from
 * MyNotificationDataBase at creation, and BalanceTask is started last to fill in the balance.
 */
package com.mobile.mobilepay.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.mobilepay.AsyncTask.BalanceTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.fragment.Contact_us_Fragment;
import com.mobile.mobilepay.fragment.NotificationFragment;
import com.mobile.mobilepay.fragment.Swipe;
import com.mobile.mobilepay.helper.BaseActivity;

/**
 * The retailer's home: the balance, the notification badge and the bottom bar.
 */
public class MainActivity extends BaseActivity {
    /**
     * Static so other screens can reach it. HotelActivity rebinds it to its own view, so it points
     * to whichever screen bound it last.
     */
    public static TextView tvBalance1;
    public static TextView notification_count;
    public static ProgressDialog progressDialog;
    public static MyNotificationDataBase myNotificationDataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Opens the colour preferences into ChangColorFragment's static field on every creation of
        // the dashboard.
        ChangColorFragment.colorPreferences = getSharedPreferences(ChangColorFragment.MyPREFERENCES, MODE_PRIVATE);
        tvBalance1 = (TextView) findViewById(R.id.tvBalance1);
        notification_count = (TextView) findViewById(R.id.notification_count);
        progressDialog = new ProgressDialog(this);
        myNotificationDataBase = new MyNotificationDataBase(this);
        // The badge shows the number of stored notifications at creation and is not recounted
        // elsewhere in this class.
        notification_count.setText(String.valueOf(myNotificationDataBase.myDataBaseObject().getNotification().size()));

        ImageView home = (ImageView) findViewById(R.id.home_image);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting MainActivity again with no intent flags places a new dashboard instance
                // on top of the current one.
                startActivity(new Intent(MainActivity.this, MainActivity.class));
            }
        });

        // Runs only on a fresh start, because after a restore the fragment manager brings back
        // Swipe and any overlay itself. Without this check, a notification intent would reopen its
        // page on each recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new Swipe()).commit();
            // An extra "notification" equal to "n_fragment" opens the notifications page at once.
            // Calling equals on the constant avoids a null check when the extra is missing.
            if ("n_fragment".equals(getIntent().getStringExtra("notification"))) {
                showOver(new NotificationFragment());
            }
        }
        notification_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOver(new NotificationFragment());
            }
        });
        findViewById(R.id.history_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HistroryActivity.class));
            }
        });
        findViewById(R.id.contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOver(new Contact_us_Fragment());
            }
        });
        findViewById(R.id.e_commerce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, EcommerceActivity.class));
            }
        });
        findViewById(R.id.acounts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AccountsActivity.class));
            }
        });

        // Started after every view and static field above is set.
        new BalanceTask(this, tvBalance1, null).execute();
    }

    /** Shows a page over the dashboard in R.id.action_fram; Back removes it. */
    public void showOver(android.support.v4.app.Fragment fragment) {
        // replace on action_fram means a second overlay takes the place of the first, and each
        // call adds one back stack entry.
        getSupportFragmentManager().beginTransaction().replace(R.id.action_fram, fragment).addToBackStack(null).commit();
    }

    /** Called by BalanceTask after each balance reply. */
    public void updateHistory() {
    }
}
