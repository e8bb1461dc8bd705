/*
 * Builds the master's home on RoleHomeActivity, passing the master_home title and
 * MasterAccountsActivity, with MasterRechargeReportFrag returned as its history fragment.
 */
package com.mobile.mobilepay.activity;

import android.support.v4.app.Fragment;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.MasterRechargeReportFrag;

/**
 * The master's home: the balance and the tabs.
 */
public class MasterActivity extends RoleHomeActivity {

    public MasterActivity() {
        super(R.string.master_home, MasterAccountsActivity.class);
    }

    @Override
    Fragment history() {
        return new MasterRechargeReportFrag();
    }
}
