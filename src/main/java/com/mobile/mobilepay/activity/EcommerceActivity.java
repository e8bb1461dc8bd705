/*
 * Shows a grid of products fetched from the server, a cart-count badge and a bottom bar of five
 * navigation icons, all tinted with a color saved in shared preferences. onCreate reads that
 * color, binds the views, takes an optional sub-category id from the launching intent, and then
 * starts two Volley POSTs. ECommerceTopProduct fills the SparseArray behind the grid adapter, and
 * CartItemCount writes the badge. Both requests go through the shared VolleySingleton queue and
 * send the same Authorization header built from CommonUtils. The tab icons act only while a
 * network is active, and back pops fragments first, otherwise needing two presses within one
 * second to exit.
 */
package com.mobile.mobilepay.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.EcommerceTopProductAdapter;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.fragment.AddTocartFragment;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.fragment.Contact_us_Fragment;
import com.mobile.mobilepay.fragment.EcommerceCateGoryFragment;
import com.mobile.mobilepay.helper.BaseActivity;
import com.mobile.mobilepay.model.EcommerceModel;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcommerceActivity extends BaseActivity {
/**
 * Rebuilt from ecommerceModel each time a product response parses, then set on gridView.
 */
EcommerceTopProductAdapter ecommerceTopProductAdapter;
    ImageView accounts, e_commerce, contact_us, history, home,Item_CateGory,empty_product;
    private  boolean doubleBackToExitPressedOnce;
    GridView gridView;
    LinearLayout linearLayout;
    /**
     * Static, so every instance of this activity shares one field, which holds the badge view of
     * whichever instance last ran onCreate; CartItemCount overwrites its text with the server's
     * count.
     */
    public static TextView Cart_Item;
    LinearLayout linearLayout1;
   ImageView View_Card;
    FrameLayout frameLayout;
    Dialog dialog;

    /**
     * Products keyed by their index in the server's "Message" array, filled by ECommerceTopProduct
     * and handed whole to the adapter; nothing here ever removes entries.
     */
    SparseArray<EcommerceModel> ecommerceModel = new SparseArray<>();
    VolleySingleton volleySingleton;
    RequestQueue requestQueue;

    /**
     * Empty, so no sub-category filter is sent, until the intent's "subcatid" extra gives one.
     */
    public String subcatid = "";
    ProgressDialog progressDialog;

    ViewPager viewPager;
    ViewFlipper viewFlipper;
    Animation slide_in_right, slide_out_left;
    Button view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecommerce);

        // Assigns the preferences to ChangColorFragment's static field, then reads the saved bar
        // color under the key "Name".
        ChangColorFragment.colorPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int barColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // The saved color doubles as the "no choice yet" test: 0 (the getInt default) falls back
        // to the two fixed blues. statusBarColor is the packed int plus 30, which lands in the
        // blue channel, so 0xFF102030 becomes 0xFF10204E as long as blue stays below 226.
        int statusBarColor = barColor + 30;

        if (barColor == 0) {
             barColor = Color.parseColor("#0080ff");
            statusBarColor = Color.parseColor("#00bfff");
        }

        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        requestQueue = volleySingleton.getRequestQueue();

        linearLayout1=(LinearLayout)findViewById(R.id.l1);
        linearLayout1.setBackgroundColor(barColor);
        history = (ImageView) findViewById(R.id.history_main);
        home = (ImageView) findViewById(R.id.home_image);
        contact_us = (ImageView) findViewById(R.id.contact_us);
        e_commerce = (ImageView) findViewById(R.id.e_commerce);
        accounts = (ImageView) findViewById(R.id.acounts);
        e_commerce.setImageResource(R.drawable.ecommerce_b);
        gridView=(GridView)findViewById(R.id.e_commerce_product);
   View_Card=(ImageView)findViewById(R.id.viewcard);
    Cart_Item=(TextView)findViewById(R.id.cart_badge);
  Item_CateGory=(ImageView)findViewById(R.id.item_Category);
   empty_product=(ImageView)findViewById(R.id.no_product);

        // Built on the application context and only passed on to the product adapter.
        dialog = new Dialog(getApplicationContext());
        // Shown when the product request starts and dismissed by that request's listeners; the
        // adapter also receives it.
        progressDialog = new ProgressDialog(EcommerceActivity.this,ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait.....");

        // The status bar takes statusBarColor, the shifted shade, while the top bar (l1) takes
        // barColor.
        Window window = EcommerceActivity.this.getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(statusBarColor);

        Intent intent = getIntent();

        try {
            // When the extra is absent, control ends in the catch below and subcatid keeps its
            // empty value.
            String SUBCAT_ID = intent.getStringExtra("subcatid");
            Log.d("dd",SUBCAT_ID);

if (SUBCAT_ID!=null) {
    subcatid=SUBCAT_ID;

            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Must run after subcatid is set, because the product URL is built from it at call time;
        // both requests are asynchronous and Volley delivers their results on the main thread.
        ECommerceTopProduct(progressDialog);
        CartItemCount();

Item_CateGory.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Opens the category picker as a dialog tagged "Dialog" rather than placing it in a layout
        // container.
        FragmentManager fragmentManager=getSupportFragmentManager();
        EcommerceCateGoryFragment categoryFragment = new EcommerceCateGoryFragment();
        categoryFragment.show(fragmentManager, "Dialog");

    }
});
        //History setonclick
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab handler does nothing offline; otherwise it marks its own icon with the
                // "_b" drawable, resets the other four to "_a" and navigates.
                if (isNetworkAvailable()) {
                    if (v == history) {
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_b);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }

                    // History is started without finish(), so back returns to this screen, while
                    // home, e_commerce and accounts finish this activity.
                    Intent intent = new Intent(EcommerceActivity.this, HistroryActivity.class);
                    startActivity(intent);
                }
            }
        });


        //home setonclick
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
                    Intent intent = new Intent(EcommerceActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                }
            }

        });

        //Contact us setonclick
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
                    Fragment Contact_us = new Contact_us_Fragment();
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    // Placed in the action_fram container and added to the back stack, so the
                    // first back press pops it via onBackPressed.
                    transaction.replace(R.id.action_fram, Contact_us, "contact_us_fragment").addToBackStack(null);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.setCustomAnimations(R.anim.enter_from_right, 0);
                    transaction.commit();
                }
            }
        });

        //Ecommerce setonclick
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
                    // Relaunching this activity without extras leaves subcatid empty, so the new
                    // instance lists products with no sub-category filter.
                    Intent intent = new Intent(EcommerceActivity.this, EcommerceActivity.class);
                    startActivity(intent);
                    finish();

                }
            }
        });

        //Accounts setonclick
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
                    Intent intent = new Intent(EcommerceActivity.this, AccountsActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        View_Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTocartFragment add_to_cart = new AddTocartFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // The cart fragment goes into frag_content on the back stack, so back removes it
                // before the exit logic runs.
                transaction.replace(R.id.frag_content, add_to_cart, "contact_us_fragment").addToBackStack(null);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.setCustomAnimations(R.anim.enter_from_right, 0);
                transaction.commit();
            }
        });



    }
    /*        cart_itemCount*/
    private void CartItemCount() {

        // Sends a bodyless POST carrying only the Authorization header; on a "Success" status in
        // any letter case the "Message" text becomes the badge, and any other status, a JSON error
        // or a network error only logs, leaving the badge as it was.
        String url=ServerUtils.BaseUrl+"api/ECOMM/Cartcount";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("VOLLEY", response);
                try {
                    JSONObject resObj = new JSONObject(response);
                    String resStatus = resObj.getString("Response");
                    if (resStatus.equalsIgnoreCase("Success")) {
                        String total = resObj.getString("Message");

                        Cart_Item.setText(total);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // The value is the token type and the access token joined by one space, so type
                // "T" and token "x" give "T x".
                params.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
        return params;
    }
};
        requestQueue.add(stringRequest);
    }

    /*E-Commerces Top product*/
    public void ECommerceTopProduct(final ProgressDialog progressDialog) {
        progressDialog.show();
        // Every filter except subCatId is sent empty and subcatid is appended as is, so "12"
        // yields "...&subCatId=12&listPrice=..." and an empty id yields "subCatId=&listPrice=".
        String url=ServerUtils.BaseUrl+"api/ECOMM/Products?ProductId=&vendorId=&subCatId="+subcatid+"&listPrice=&ActualPrice=&productName=";
Log.d("url",url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("VOLLEY", response);
                try {
                    JSONObject resObj = new JSONObject(response);
                    String resStatus = resObj.getString("Response");
                    if (resStatus.equalsIgnoreCase("Success")) {
                        JSONArray array = resObj.getJSONArray("Message");

                        // An array that prints as "[]" is empty, so the placeholder image appears,
                        // the loop below runs zero times and the grid receives an adapter with no
                        // items.
                        if (String.valueOf(array).equalsIgnoreCase("[]")){
     empty_product.setVisibility(View.VISIBLE);
                        }
                        // Each listed field is required; getString throws JSONException on a
                        // missing one, which jumps to the catch and skips the adapter steps below.
                        for (int l = 0; l < array.length(); l++) {
                            JSONObject ob1 = array.getJSONObject(l);
                            EcommerceModel ecommModel = new EcommerceModel();
                            ecommModel.setProductID(ob1.getString("ProductID"));
                            ecommModel.setProductName(ob1.getString("Name"));
                            // Spaces in the photo path become "%20" so it can be loaded as a URL,
                            // for example "/img/a b.png" turns into "/img/a%20b.png".
                            ecommModel.setImageUrl(ob1.getString("Photo").replace(" ","%20"));
                            Log.d("url","https://www.paystore.example"+ob1.getString("Photo"));
                            ecommModel.setShortDescription(ob1.getString("ShortDescription"));
                            ecommModel.setListPrice(ob1.getString("ListPrice"));
                            ecommModel.setStandardprice(ob1.getString("StandardPrice"));
                            ecommModel.setProductStock(ob1.getString("stock"));

                            ecommModel.setProductFullDescription(ob1.getString("FullDescription"));
                            // Keys run 0 to n-1 in order, the ascending case SparseArray.append
                            // handles by adding at the end.
                            ecommerceModel.append(l,ecommModel);
                        }
                    }
                    // An answer dismisses the spinner once it has parsed as JSON, whether or not
                    // the status was "Success"; a failed request dismisses it in the error listener.
                    progressDialog.dismiss();
                    ecommerceTopProductAdapter = new EcommerceTopProductAdapter(EcommerceActivity.this, ecommerceModel,dialog,progressDialog);
                    ecommerceTopProductAdapter.notifyDataSetChanged();
                    gridView.setAdapter(ecommerceTopProductAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("VOLLEY", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return params;
            }

        };
        requestQueue.add(stringRequest);

    }

    @Override
    public void onBackPressed() {

        // Fragments added with addToBackStack, such as contact us or the cart, are popped one per
        // press before the exit check.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // A second press while the flag is still set, that is within 1000 ms of the first,
            // finishes the activity.
            if (doubleBackToExitPressedOnce) {
                finish();
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();
            // The Handler posts to the main thread's looper and clears the flag after 1000 ms, so
            // a slower second press counts as a first press again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 1000);
        }
    }

    /**
     * Counts any non-null active network as available, without the isConnected() test that
     * ErrorActivity applies.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // ARE WE CONNECTED TO THE NET
        if (conMgr.getActiveNetworkInfo() == null) {
            // NO NETWORK AVAILABLE
            return false;
        }
        return true;
    }
}
