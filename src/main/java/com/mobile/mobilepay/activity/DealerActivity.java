/*
 * Dealer variant of RoleHomeActivity: hands the shared base its title string and
 * DealerAccountsActivity, and supplies DealerRechHistFragment as its history page.
 */
package com.mobile.mobilepay.activity;

import android.support.v4.app.Fragment;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.DealerRechHistFragment;

/**
 * The dealer's home: the balance and the tabs.
 */
public class DealerActivity extends RoleHomeActivity {

    public DealerActivity() {
        super(R.string.dealer_home, DealerAccountsActivity.class);
    }

    @Override
    Fragment history() {
        return new DealerRechHistFragment();
    }
}
