/*
 * Hosts a one-page ViewPager holding a RootFragment, tints the status bar and header from a saved
 * colour, and starts a balance request that writes into MainActivity's static balance view.
 * onCreate binds the views, applies the colours, sets up the pager, then creates the
 * ProgressDialog and Volley RequestQueue before launching NEWBALANCETASK, which receives that
 * dialog. The history, home, e-commerce and accounts icons mark themselves selected and open
 * another activity. The contact and wallet icons instead replace the fragment in action_fram and
 * push it on the back stack. onBackPressed pops that stack first and finishes the activity only
 * once the stack is empty.
 */
package com.mobile.mobilepay.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mobile.mobilepay.AsyncTask.NEWBALANCETASK;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.DealerExpandableListAdapter;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.fragment.Contact_us_Fragment;
import com.mobile.mobilepay.fragment.RootFragment;
import com.mobile.mobilepay.fragment.WalletUnloadFragment;
import com.mobile.mobilepay.helper.BaseActivity;
import com.mobile.mobilepay.model.BeneficiaryHolder;

import java.util.ArrayList;

import net.steamcrafted.loadtoast.LoadToast;

public class New_IMPSActivity extends BaseActivity {
    ImageView contact_us, history, home, e_commerce, accounts, imgwallet, backbutton, imgsearch;
    private boolean doubleBackToExitPressedOnce;
    DealerExpandableListAdapter adapter1;
    public LinearLayout balance_parent;
    /**
     * Static, so these values are shared by every instance and stay set after this activity is
     * destroyed; requestQueue and colorPreferences are reassigned by each onCreate.
     */
    public static String kycStatus, kycStatus1, remitterid;
    public static SharedPreferences colorPreferences;
    public static ArrayList<String> beneficiaryCodeList;
    public static boolean isVisible;
    public ProgressDialog progressDialog;
    public TextView txt_title;
    ViewPager viewPager;
    NewImpsPagerAdapter newImpsPagerAdapter;
    public LoadToast loadToast;
    public static String userMob;
    public static RequestQueue requestQueue;
    private VolleySingleton volleySingleton;
    public static ArrayList<BeneficiaryHolder> beneficiaryList;
    /**
     * Name of the SharedPreferences file read in onCreate for the theme colour.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    RelativeLayout relativeLayout;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new__imps);
        // Points MainActivity's static balance view at this layout's tvBalance, so the balance
        // task started below writes into this screen.
        MainActivity.tvBalance1 = (TextView) findViewById(R.id.tvBalance);

        balance_parent = (LinearLayout) findViewById(R.id.balance_parent);
        // Starts hidden; getBalanceLayout hands this view to callers that need to show it.
        balance_parent.setVisibility(View.GONE);
        history = (ImageView) findViewById(R.id.history_main);
        home = (ImageView) findViewById(R.id.home_image);
        contact_us = (ImageView) findViewById(R.id.contact_us);
        e_commerce = (ImageView) findViewById(R.id.e_commerce);
        accounts = (ImageView) findViewById(R.id.acounts);
        imgwallet = (ImageView) findViewById(R.id.img_wallet);
        backbutton = (ImageView) findViewById(R.id.back);
        txt_title = (TextView) findViewById(R.id.title_name);
        viewPager = (ViewPager) findViewById(R.id.impsviewpager);
        relativeLayout = (RelativeLayout) findViewById(R.id.newimpslayout);

        colorPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // A stored value of 0, which is also the default when the key is absent, selects the fixed
        // blue pair below. Any other value is the background, and that value plus 30 is the status
        // bar colour. Example: stored 0xFF102030 gives a status bar of 0xFF10204E. The 30 is added
        // to the raw ARGB int, so it shifts the blue byte, and a blue byte above 225 carries into
        // green.
        int colorCode = colorPreferences.getInt("Name", 0);
        int statusBarColor = 0;
        int backgroundColor = 0;
        int colorCodeOther = colorCode + 30;
        if (colorCode == 0) {
            backgroundColor = Color.parseColor("#0080ff");
            statusBarColor = Color.parseColor("#00bfff");
        } else {
            backgroundColor = colorCode;
            statusBarColor = colorCodeOther;
        }
        Window window = this.getWindow();
        // Clearing the translucent flag and enabling system bar backgrounds are both needed for
        // setStatusBarColor to take effect; that call needs API 21, which the NewApi suppression
        // on onCreate covers.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        relativeLayout.setBackgroundColor(backgroundColor);

        setupviewpager(viewPager);

        // Created before the balance task because the task is handed this dialog.
        progressDialog = new ProgressDialog(New_IMPSActivity.this);

        //funtionalty for balance checkin
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        requestQueue = volleySingleton.getRequestQueue();
        // When offline, ErrorActivity is opened on top but this activity stays underneath with its
        // listeners bound.
        if (isNetworkAvailable()) {
            new NEWBALANCETASK(this, progressDialog, MainActivity.tvBalance1).execute();
        } else {
            startActivity(new Intent(this, ErrorActivity.class));
        }

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the inherited back handling directly, skipping this class's onBackPressed
                // override below.
                New_IMPSActivity.super.onBackPressed();
            }
        });

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no active network the tap does nothing.
                if (isNetworkAvailable()) {
                    // Shows history as selected with its _b drawable and resets the other four
                    // icons to their _a drawables before leaving.
                    if (v == history) {
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_b);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    Intent ho = new Intent(New_IMPSActivity.this, HistroryActivity.class);
                    startActivity(ho);
                }
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkAvailable()) {

                    if (v == home) {
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_b);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    Intent ho = new Intent(New_IMPSActivity.this, MainActivity.class);
                    startActivity(ho);
                }
            }
        });

        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkAvailable()) {

                    if (v == contact_us) {
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                        contact_us.setImageResource(R.drawable.contact_b);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }

                    // Replaces whatever action_fram holds, under a tag, and adds a back-stack
                    // entry so Back returns to the previous content instead of closing the
                    // activity.
                    Contact_us_Fragment fm = new Contact_us_Fragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.action_fram, fm, "contact_us_fragment").addToBackStack(null);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.commit();
                }
            }
        });

        e_commerce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {

                    if (v == e_commerce) {
                        e_commerce.setImageResource(R.drawable.ecommerce_b);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    Intent ho = new Intent(New_IMPSActivity.this, EcommerceActivity.class);
                    startActivity(ho);
                }
            }
        });

        imgwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other icons, this is not gated on network availability and adds no
                // tag, but it is still pushed on the back stack.
                getSupportFragmentManager().beginTransaction().replace(R.id.action_fram, new WalletUnloadFragment()).addToBackStack(null).commit();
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
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                    }
                    Intent ho = new Intent(New_IMPSActivity.this, AccountsActivity.class);
                    startActivity(ho);
                }
            }
        });

    }

    /**
     * Registers the single RootFragment page and attaches the adapter to the pager.
     */
    private void setupviewpager(ViewPager viewPager) {
        newImpsPagerAdapter = new NewImpsPagerAdapter(getSupportFragmentManager());
        newImpsPagerAdapter.addFrag(new RootFragment(), "Login");

        viewPager.setAdapter(newImpsPagerAdapter);
    }

    public LinearLayout getBalanceLayout() {
        return balance_parent;
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position, so addFrag must
     * be called for a page before that page is requested.
     */
    class NewImpsPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> FragList = new ArrayList<>();
        private final ArrayList<String> TitleList = new ArrayList<>();

        public NewImpsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFrag(Fragment frg, String title) {
            FragList.add(frg);
            TitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return FragList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TitleList.get(position);
        }

        @Override
        public int getCount() {
            // Reports one page regardless of how many fragments addFrag stored, so only position 0
            // is ever requested.
            return 1;
        }
    }


    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();

        // Pops one fragment transaction while any exist, such as the contact or wallet screens;
        // only with an empty stack does the activity close.
        if (fm.getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True as soon as the system returns any active network info; null means no default
        // network, and the connection state is not checked.
        return activeNetworkInfo != null;
    }
}
