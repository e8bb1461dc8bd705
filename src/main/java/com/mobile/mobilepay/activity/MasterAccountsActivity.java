/*
 * Builds the master-accounts screen. onCreate reads a saved theme colour, tints the status bar and
 * header, fills a grid from two parallel arrays, and wires up four bottom tabs and the grid's item
 * clicks. Every click first calls isNetworkAvailable. Grid items then swap a fragment into a
 * container and add it to the back stack, while tabs either replace the frame without the back
 * stack or start an activity. Offline grid taps open ErrorActivity, but offline tab taps do
 * nothing. The grid handler shares the fragmentManager, fragmentTransaction and position fields,
 * and overwrites them on each online tap.
 */
package com.mobile.mobilepay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.AccountGridAdapter;
import com.mobile.mobilepay.fragment.Contact_Us_Dealer_Fragment;
import com.mobile.mobilepay.fragment.IncomeFragment;
import com.mobile.mobilepay.fragment.MasterCommissionFrag;
import com.mobile.mobilepay.fragment.MasterCreditReportFragment;
import com.mobile.mobilepay.fragment.MasterFundReceiveFrag;
import com.mobile.mobilepay.fragment.MasterFundTransReportFrag;
import com.mobile.mobilepay.fragment.MasterFundTransferFrag;
import com.mobile.mobilepay.fragment.MasterRechargeReportFrag;
import com.mobile.mobilepay.fragment.OutstandingFragment;
import com.mobile.mobilepay.fragment.PurchaseOrderFragment;
import com.mobile.mobilepay.fragment.PurchaseOrderReportFragment;
import com.mobile.mobilepay.helper.BaseActivity;

/**
 * Master accounts screen. It shows a grid of report and transfer actions plus a bottom tab bar,
 * and swaps fragments into R.id.frame.
 */
public class MasterAccountsActivity extends BaseActivity {
    /**
     * Reassigned on every online grid tap, so these hold only the latest manager and transaction,
     * not a history.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction, fragmentTransactionProfile;
    /**
     * Bottom tab icons. Each tab switches between an _a drawable when unselected and a _b drawable
     * when selected.
     */
    ImageView home, history, contact_us, accounts;
    /**
     * Index of the last grid item opened while online. Offline taps leave it unchanged, and
     * nothing else in this class reads it.
     */
    int position;
    GridView gridView;
    RelativeLayout relativeLayout;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Public and static so other classes can reach the same preference file. This class assigns it
     * only in onCreate.
     */
    public static SharedPreferences colorPreferences;
    int themeColor, themeColorLight;
    /**
     * Grid labels. Label i, icon i in dealer_image_id and case i in onItemClick all describe the
     * same action. Adding, removing or reordering an entry means changing all three together, or a
     * tap opens the wrong fragment.
     */
    String[] dealer_report = {"Fund          Transfer", "Fund Transfer Report", "Fund Receive Report", "Credit Report",
            "Commission", "OutStanding",
            "PURCHASE ORDER", "PURCHASE ORDER HISTORY", "Income Report"};
    /**
     * One icon per label, nine in all, matching dealer_report's length. The adapter receives both
     * arrays together.
     */
    int[] dealer_image_id = {R.drawable.fund_transfer11, R.drawable.ic_launcher_rtor, R.drawable.fund_recieve1,
            R.drawable.credit_report, R.drawable.ic_launcher_income, R.drawable.outstanding, R.drawable.ic_store_purchase2, R.drawable.ic_purchase_order_history
            , R.drawable.ic_launcher_income};

    /**
     * Suppresses the lint API-level warning raised by Window.setStatusBarColor, which exists only
     * from API 21.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_accounts);
        // The grid lookup must follow setContentView, because before the layout is inflated
        // findViewById finds no view.
        gridView = (GridView) findViewById(R.id.account_grid);

        colorPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // getInt returns the default 0 when the key "Name" is absent, and the check below treats 0
        // as no saved theme.
        themeColor = colorPreferences.getInt("Name", 0);
        // The light shade is the stored integer plus 30; for example, a stored 1000 gives 1030.
        // Both values are replaced below when nothing is stored.
        themeColorLight = themeColor + 30;
        // Zero means either no saved colour or a saved fully transparent black, so both shades
        // fall back to the fixed pair.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }
        Window window = MasterAccountsActivity.this.getWindow();
        // Clearing translucent-status and enabling system-bar background drawing lets the status
        // bar colour set next take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(themeColorLight);
        // The header strip gets the base shade, while the status bar above it gets the light
        // shade.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll11);
        linearLayout.setBackgroundColor(themeColor);
        AccountGridAdapter itemListAdapter = new AccountGridAdapter(MasterAccountsActivity.this, dealer_report, dealer_image_id);
        gridView.setAdapter(itemListAdapter);
        history = (ImageView) findViewById(R.id.history_main);
        home = (ImageView) findViewById(R.id.home_image);
        contact_us = (ImageView) findViewById(R.id.contact_us);
        accounts = (ImageView) findViewById(R.id.acounts);
        // The accounts tab starts selected because this screen belongs to that tab.
        accounts.setImageResource(R.drawable.accounts_b);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the tap is ignored: no icon change and no error screen, unlike grid
                // taps.
                if (isNetworkAvailable()) {
                    // Marks history as selected with its _b icon and resets the other three tabs
                    // to their _a icons.
                    if (v == history) {
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_b);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    // A new fragment instance is created on every tap, so repeated taps rebuild
                    // the report rather than reuse one.
                    MasterRechargeReportFrag fragmentProfile = new MasterRechargeReportFrag();
                    FragmentTransaction fragmentTransactionProfile = getSupportFragmentManager().beginTransaction();
                    // Replaces whatever R.id.frame holds, under the tag "history_new". The
                    // transaction is not added to the back stack, so Back cannot undo this swap on
                    // its own.
                    fragmentTransactionProfile.replace(R.id.frame, fragmentProfile, "history_new");
                    fragmentTransactionProfile.commit();
                }
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    if (v == home) {
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_b);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    // Home leaves this screen for MasterActivity instead of swapping a fragment.
                    // The intent carries no flags.
                    Intent i = new Intent(MasterAccountsActivity.this, MasterActivity.class);
                    startActivity(i);
                }
            }
        });
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    if (v == contact_us) {
                        contact_us.setImageResource(R.drawable.contact_b);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    Contact_Us_Dealer_Fragment fragment = new Contact_Us_Dealer_Fragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // Same pattern as the history tab: tagged "contact_us_fragment", not on the
                    // back stack, and with the standard open transition added.
                    fragmentTransaction.replace(R.id.frame, fragment, "contact_us_fragment");
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                }
            }
        });

        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    if (v == accounts) {
                        accounts.setImageResource(R.drawable.accounts_b);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                    }
                    // Reselecting accounts starts a fresh MasterAccountsActivity, whose onCreate
                    // rebuilds the grid, theme and tab icons. The intent carries no flags.
                    Intent i = new Intent(MasterAccountsActivity.this, MasterAccountsActivity.class);
                    startActivity(i);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped index into the parallel arrays. Any index without a case
                // falls through the switch and does nothing.
                switch (position) {
                    case 0:
                        if (isNetworkAvailable()) {
                            // Qualified with the activity name because the parameter position
                            // shadows the field.
                            MasterAccountsActivity.this.position = position;
                            MasterFundTransferFrag fragmentProfile = new MasterFundTransferFrag();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // Uses the framework slide pair for both the entering and the leaving
                            // fragment; position 6 uses the same pair.
                            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            // addToBackStack(null) records this replace without a name, so Back
                            // restores the previous content of R.id.frame.
                            fragmentTransaction.replace(R.id.frame, fragmentProfile).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            // Offline grid taps open ErrorActivity instead, and the position field
                            // is not updated.
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 1:
                        if (isNetworkAvailable()) {
                            MasterAccountsActivity.this.position = position;
                            MasterFundTransReportFrag fragmentProfile = new MasterFundTransReportFrag();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // enter_from_left animates only the entering fragment. The exit
                            // argument 0 means the outgoing fragment leaves without animation.
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, fragmentProfile).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 2:
                        if (isNetworkAvailable()) {
                            MasterAccountsActivity.this.position = position;
                            MasterFundReceiveFrag fragmentProfile = new MasterFundReceiveFrag();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // The transaction actually committed here is ft, not
                            // fragmentTransaction. It is put on the back stack when created, and
                            // its animation is set before replace so that it applies to the
                            // fragment added.
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction().addToBackStack(null);
                            ft.setCustomAnimations(R.anim.enter_from_right, 0);
                            // New_IMPSActivity.isVisible, a static flag from another class, picks
                            // the container: R.id.root_frag when true, otherwise R.id.frame. Both
                            // branches commit the same ft.
                            if (New_IMPSActivity.isVisible) {
                                ft.replace(R.id.root_frag, fragmentProfile);
                                ft.commit();
                            } else {
                                ft.replace(R.id.frame, fragmentProfile);
                                ft.commit();
                            }
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 3:
                        if (isNetworkAvailable()) {
                            MasterAccountsActivity.this.position = position;
                            MasterCreditReportFragment fragmentProfile = new MasterCreditReportFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, fragmentProfile).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 4:
                        if (isNetworkAvailable()) {
                            MasterAccountsActivity.this.position = position;
                            MasterCommissionFrag fragmentProfile = new MasterCommissionFrag();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // Same container choice as position 2, keyed on
                            // New_IMPSActivity.isVisible, but showing MasterCommissionFrag.
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction().addToBackStack(null);
                            ft.setCustomAnimations(R.anim.enter_from_right, 0);
                            if (New_IMPSActivity.isVisible) {
                                ft.replace(R.id.root_frag, fragmentProfile);
                                ft.commit();
                            } else {
                                ft.replace(R.id.frame, fragmentProfile);
                                ft.commit();
                            }
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 5:
                        if (isNetworkAvailable()) {
                            MasterAccountsActivity.this.position = position;
                            OutstandingFragment fragmentProfile = new OutstandingFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, fragmentProfile).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 6:
                        if (isNetworkAvailable()) {
                            MasterAccountsActivity.this.position = position;
                            // Position 6 reuses position 0's framework slide animations, while
                            // positions 7 and 8 enter from the right.
                            PurchaseOrderFragment fragmentProfile = new PurchaseOrderFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            fragmentTransaction.replace(R.id.frame, fragmentProfile).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 7:
                        if (isNetworkAvailable()) {
                            MasterAccountsActivity.this.position = position;
                            PurchaseOrderReportFragment fragmentProfile = new PurchaseOrderReportFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            fragmentTransaction.replace(R.id.frame, fragmentProfile).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 8:
                        if (isNetworkAvailable()) {
                            MasterAccountsActivity.this.position = position;
                            // Position 8 holds the last label and icon. A tenth array entry would
                            // need its own case here to open anything.
                            IncomeFragment fragmentProfile = new IncomeFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            fragmentTransaction.replace(R.id.frame, fragmentProfile).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                }

            }
        });
    }

    private boolean isNetworkAvailable() {
        // Queries the system ConnectivityManager on every call; nothing is cached between taps.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true whenever an active network record exists, without checking that record's
        // connected state. A null record means there is no default network, so the result is
        // false.
        return activeNetworkInfo != null;
    }
}
