/*
 * Shows the dealer accounts menu: a grid built from twelve labels and twelve icons, a bottom bar
 * of four icons, and a header and status bar tinted from a color stored in shared preferences.
 * When a network is present, tapping a grid tile swaps the matching report or transaction fragment
 * into the frame container and pushes it on the back stack. Without a network, a tile tap opens
 * ErrorActivity. Bottom bar icons highlight themselves, then either swap a fragment in or start an
 * activity and finish this one. Back pops pushed fragments first; once the stack is empty, two
 * presses within one second leave the screen.
 */
package com.mobile.mobilepay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.AccountGridAdapter;
import com.mobile.mobilepay.fragment.AppLoginInfoFragment;
import com.mobile.mobilepay.fragment.BankListFragment;
import com.mobile.mobilepay.fragment.Contact_Us_Dealer_Fragment;
import com.mobile.mobilepay.fragment.CreditReportFragment;
import com.mobile.mobilepay.fragment.DealerFundRecieveFragment;
import com.mobile.mobilepay.fragment.DealerRechHistFragment;
import com.mobile.mobilepay.fragment.FundTransReportFragment;
import com.mobile.mobilepay.fragment.FundTransferFragment;
import com.mobile.mobilepay.fragment.GSTFragment;
import com.mobile.mobilepay.fragment.IncomeFragment;
import com.mobile.mobilepay.fragment.LedgerReportFragment;
import com.mobile.mobilepay.fragment.OperatorStatusFragment;
import com.mobile.mobilepay.fragment.PurchaseOrderFragment;
import com.mobile.mobilepay.fragment.PurchaseOrderReportFragment;
import com.mobile.mobilepay.helper.BaseActivity;

@SuppressWarnings("deprecation")
public class DealerAccountsActivity extends BaseActivity {


    /**
     * Grid index of the tile last opened while online; every switch case in the grid listener
     * writes it before building its fragment.
     */
    int position;
    /**
     * Reassigned from getSupportFragmentManager() on each grid tap rather than cached once in
     * onCreate.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    FragmentTransaction fragmentTransactionProfile;
    int themeColor, themeColorLight;

    /**
     * Name of the preference file that holds the theme color under the key "Name".
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Static, so it is null until some instance has run onCreate; each new instance reassigns it
     * to the same preference file.
     */
    public static SharedPreferences colorPreferences;

    @SuppressLint("NewApi")
    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_accounts);

        // Looked up before the adapter is attached further down, because setAdapter and the item
        // listener both need the view.
        gridView = (GridView) findViewById(R.id.account_grid);

        colorPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // A stored 0 and a missing key both read as 0, so neither can be told apart from the
        // default.
        themeColor = colorPreferences.getInt("Name", 0);
        // Adding 30 to a packed ARGB int raises the lowest (blue) byte, e.g. 0xFF102040 becomes
        // 0xFF10205E; a blue byte of 0xF0 carries into green, giving 0xFF10210E.
        themeColorLight = themeColor + 30;
        // With no stored color, both the header color and the status bar color fall back to fixed
        // blues.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }

        Window window = this.getWindow();
        // Translucent status must be cleared and system bar backgrounds drawn by the window for
        // setStatusBarColor to take effect; setStatusBarColor is an API 21 call, hence the NewApi
        // lint suppression on onCreate.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(themeColorLight);

        final LinearLayout ll = (LinearLayout) findViewById(R.id.ll11);
        ll.setBackgroundColor(themeColor);

        // The label and icon arrays are field initializers, so they are already filled when
        // onCreate runs; the adapter pairs them by index.
        AccountGridAdapter accountGridAdapter = new AccountGridAdapter(DealerAccountsActivity.this, dealer_report, dealer_image_id);
        gridView.setAdapter(accountGridAdapter);

        history = (ImageView) findViewById(R.id.history_main);
        home = (ImageView) findViewById(R.id.home_image);
        contact_us = (ImageView)findViewById(R.id.contact_us);
        accounts = (ImageView)findViewById(R.id.acounts);

        // This screen is the accounts tab, so its icon starts in the highlighted "_b" form and the
        // others keep their layout images.
        accounts.setImageResource(R.drawable.accounts_b);

        // Each bottom bar listener sets its own icon to the "_b" drawable and the other three to
        // "_a" before acting.
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no network the tap does nothing at all, unlike grid taps, which open
                // ErrorActivity.
                if (isNetworkAvailable()) {
                    if (view == history) {
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_b);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }

                    DealerRechHistFragment dealerRechHistFragment = new DealerRechHistFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // Not added to the back stack, so Back does not undo this swap. The tag lets
                    // the fragment be found later by findFragmentByTag.
                    fragmentTransaction.replace(R.id.frame, dealerRechHistFragment, "history_new");
                    fragmentTransaction.commit();
                }
            }
        });
        // Leaves for DealerActivity and finishes this one, so Back from there does not return to
        // the accounts screen.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    if (view == home) {
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_b);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    Intent intent = new Intent(DealerAccountsActivity.this, DealerActivity.class);
                    startActivity(intent);
                    // Runs right after startActivity, so the icon changes above are only briefly
                    // visible.
                    finish();
                }
            }
        });

        // Swaps the contact screen into the frame under its own tag, again without a back stack
        // entry.
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    if (view == contact_us) {
                        contact_us.setImageResource(R.drawable.contact_b);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    Contact_Us_Dealer_Fragment fragment = new Contact_Us_Dealer_Fragment();
                    android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame,fragment,"contact_us_fragment");
                    // The standard open transition applies because it is set before commit on the
                    // same transaction.
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                }
            }
        });

        // Starts a new instance of this same activity and finishes the current one, which rebuilds
        // the grid, rereads the color and clears whatever fragment the frame held.
        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    if (view == accounts) {
                        accounts.setImageResource(R.drawable.accounts_b);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                    }

                    Intent intent = new Intent(DealerAccountsActivity.this,DealerAccountsActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });




        // The position parameter shadows the field, so each case writes the field through
        // DealerAccountsActivity.this.position.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Case numbers follow the index order of dealer_report and dealer_image_id. A
                // position with no case, outside 0 to 11, does nothing.
                switch (position) {


                    case 0:
                        if (isNetworkAvailable()) {
                            DealerAccountsActivity.this.position = position;
                            PurchaseOrderFragment storePurchaseFragment = new PurchaseOrderFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // setCustomAnimations must come before replace, since it only applies
                            // to operations added after it. This case uses the platform slide
                            // pair; the others set only an enter animation, with 0 meaning no exit
                            // animation.
                            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            // addToBackStack(null) lets onBackPressed pop this fragment and
                            // restore what the frame held before.
                            fragmentTransaction.replace(R.id.frame, storePurchaseFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            // ErrorActivity is started without finishing this screen, so leaving
                            // it comes back here.
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;

                    case 1:
                        if (isNetworkAvailable()) {
                            DealerAccountsActivity.this.position = position;
                            PurchaseOrderReportFragment purchaseOrderReportFragment = new PurchaseOrderReportFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // Cases alternate between entering from the right and from the left;
                            // only the enter side is animated.
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            fragmentTransaction.replace(R.id.frame, purchaseOrderReportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;

                    case 2:
                        if (isNetworkAvailable()) {
                            DealerAccountsActivity.this.position = position;
                            CreditReportFragment creditReportFragment = new CreditReportFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, creditReportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;

                    case 3:
                        if (isNetworkAvailable()) {
                            DealerAccountsActivity.this.position = position;
                            FundTransferFragment fundTransferFragment = new FundTransferFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,0);
                            fragmentTransaction.replace(R.id.frame, fundTransferFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;

                    case 4:
                        if (isNetworkAvailable()) {
                            DealerAccountsActivity.this.position = position;
                            DealerFundRecieveFragment dealerFundRecieveFragment = new DealerFundRecieveFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // The back stack entry belongs to the whole transaction at commit, so
                            // calling addToBackStack before replace still lets Back undo the
                            // replace below.
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().addToBackStack(null);
                            // Set before either replace branch so the animation covers whichever
                            // container is chosen.
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            // While the IMPS screen is shown the fragment goes into its root container
                            if (!New_IMPSActivity.isVisible)
                                fragmentTransaction.replace(R.id.frame, dealerFundRecieveFragment);
                            else
                                fragmentTransaction.replace(R.id.root_frag, dealerFundRecieveFragment);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;

                    case 5:
                        if (isNetworkAvailable()) {
                            DealerAccountsActivity.this.position = position;
                            GSTFragment gstFragment = new GSTFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, gstFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;

                    case 6:
                        if (isNetworkAvailable()) {
                            DealerAccountsActivity.this.position = position;
                            BankListFragment bankListFragment = new BankListFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // Built like case 4: a back stack entry, an enter animation, then a
                            // container chosen by the same visibility flag.
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().addToBackStack(null);
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            // A true flag sends the bank list into root_frag instead of the frame,
                            // as in case 4.
                            if (!New_IMPSActivity.isVisible)
                                fragmentTransaction.replace(R.id.frame, bankListFragment);
                            else
                                fragmentTransaction.replace(R.id.root_frag, bankListFragment);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;

                    case 7:
                        if (isNetworkAvailable()) {
                            DealerAccountsActivity.this.position = position;
                            AppLoginInfoFragment appLoginInfoFragment = new AppLoginInfoFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, appLoginInfoFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;

                    case 8:
                        if (isNetworkAvailable()) {
                            DealerAccountsActivity.this.position = position;
                            IncomeFragment incomeFragment = new IncomeFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            fragmentTransaction.replace(R.id.frame, incomeFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;

                    case 9:
                        if (isNetworkAvailable()) {
                            DealerAccountsActivity.this.position = position;
                            LedgerReportFragment ledgerReportFragment = new LedgerReportFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, ledgerReportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;

                    case 10:
                        if (isNetworkAvailable()) {
                            DealerAccountsActivity.this.position = position;
                            FundTransReportFragment fundTransReportFragment = new FundTransReportFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            fragmentTransaction.replace(R.id.frame, fundTransReportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                      // The final case, index 11, matches the last label and icon in the arrays.
                      case 11:
                        if (isNetworkAvailable()) {
                            DealerAccountsActivity.this.position = position;
                            OperatorStatusFragment operatorStatusFragment = new OperatorStatusFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, operatorStatusFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                }
            }
        });


    }

    /**
     * True whenever the system reports an active network of any kind. Every click handler in this
     * screen checks it before acting. The call needs the ACCESS_NETWORK_STATE permission.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network exists, e.g. in airplane mode,
        // which makes this return false.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Index order here fixes the tile order and must stay aligned with the switch cases and with
     * dealer_image_id; both arrays hold twelve entries.
     */
    String[] dealer_report = {"PURCHASE ORDER",
            "PURCHASE ORDER HISTORY", "CREDIT     HISTORY", "FUND      TRANSFER",
            "FUND RECEIVE HISTORY", "GST            REPORT", "BANK DETAIL", "LOGIN INFO", "Income Report", "Ledger Report", "Fund Tran Report", "Operator status"};

    /**
     * Icon i is shown with label i, so adding a tile means adding to both arrays and a new switch
     * case at the same index.
     */
    int[] dealer_image_id = {R.drawable.ic_store_purchase2, R.drawable.ic_purchase_order_history, R.drawable.credit_report, R.drawable.fund_transfer11
            , R.drawable.fund_recieve, R.drawable.gst_report, R.drawable.ic_bank_detail1, R.drawable.ic_launcher_login_info, R.drawable.ic_launcher_income, R.drawable.ic_launcher_ledger, R.drawable.ic_launcher_rtor, R.drawable.outstanding};

    /**
     * Set by the first Back press on an empty back stack and cleared one second later by the
     * posted Runnable.
     */
    @SuppressWarnings("ConstantConditions")
    private boolean doubleBackToExitPressedOnce;
    @SuppressWarnings("FieldCanBeLocal")
    GridView gridView;
    private boolean isDrawerOpen = false;

    ImageView home, history,contact_us,accounts;
    RelativeLayout relativeLayout;


    private Boolean exit = false;

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {

        // Each press undoes one grid tap's transaction. After opening two tiles, two presses
        // return to the bare grid before the exit logic is reached.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // A second press within the window ends the activity. Example: press at 0 ms shows the
            // toast, press at 600 ms exits; a press at 1200 ms instead finds the flag cleared and
            // shows the toast again.
            if (doubleBackToExitPressedOnce) {

                finish();

                super.onBackPressed();
                return;
            }
            // Arms the window; the toast tells the user a second press is needed.
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();

            // The Handler binds to the main thread looper, since onBackPressed runs on the UI
            // thread, so the reset runs there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 1000 ms the next Back press starts the two-press cycle over.
                    doubleBackToExitPressedOnce = false;
                }
            }, 1000);

        }

    }
}
