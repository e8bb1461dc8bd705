package com.mobile.mobilepay.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mobile.mobilepay.AsyncTask.BalanceTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.helper.BaseActivity;

/**
 * The dealer's home: the balance and the tabs.
 */
public class DealerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_home);
        ((TextView) findViewById(R.id.home_title)).setText(R.string.dealer_home);
        new BalanceTask(this, (TextView) findViewById(R.id.tvBalance), null).execute();
    }
}
