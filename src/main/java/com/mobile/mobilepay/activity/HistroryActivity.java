/*
 * Builds a tab strip from a string array and puts one history fragment into R.id.frame for each
 * selected tab. Only the tab's position decides which fragment is made, so the order of titles in
 * retailer_history_tabs must match the switch in show.
 */
package com.mobile.mobilepay.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.BusBookingHistoryFragment;
import com.mobile.mobilepay.fragment.FlightBookingHistoryFragment;
import com.mobile.mobilepay.fragment.HistoryFragment;
import com.mobile.mobilepay.fragment.ImpsHistory;
import com.mobile.mobilepay.helper.BaseActivity;

/**
 * The retailer's history screen, opened from the bottom bars: one tab each for recharges, money
 * transfers, flight and bus bookings.
 */
public class HistroryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histrory);
        TabLayout tabs = (TabLayout) findViewById(R.id.history_tabs);
        for (String title : getResources().getStringArray(R.array.retailer_history_tabs)) {
            // Tabs are added unselected, so no selection event fires before the listener below is
            // attached.
            tabs.addTab(tabs.newTab().setText(title), false);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // On a fresh start, selecting tab 0 fires onTabSelected and loads HistoryFragment. After a
        // restore the fragment manager brings the shown fragment back itself.
        if (savedInstanceState == null) {
            tabs.getTabAt(0).select();
        }
    }

    private void show(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new ImpsHistory();
                break;
            case 2:
                fragment = new FlightBookingHistoryFragment();
                break;
            case 3:
                fragment = new BusBookingHistoryFragment();
                break;
            // Position 0, and any position past 3, falls back to HistoryFragment; for example, a
            // fifth title in the array would also show it.
            default:
                fragment = new HistoryFragment();
        }
        // replace drops whatever fragment the previous tab left in the frame. No back stack entry
        // is added, so Back leaves the screen rather than stepping back through tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }
}
