package com.mobile.mobilepay.activity;

import android.os.Bundle;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.helper.BaseActivity;

/**
 * The retailer's accounts screen, opened from the bottom bars.
 */
public class AccountsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);
    }
}
