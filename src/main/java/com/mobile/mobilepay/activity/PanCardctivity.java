/*
 * Shows the retailer balance and the actions for a pan card service. On start it fetches the
 * balance and a registration status through the Retrofit AppControler client, and both calls share
 * one non-cancelable ProgressDialog. When the registration reply lacks Success, a ProfileFragment
 * is placed in mfram. The buttons open an external portal in the browser, add a history fragment,
 * or show PurchasePanTokenFragment as a dialog. Both requests are sent before the views are bound,
 * which works because enqueued callbacks run later on the main thread, after onCreate has set
 * TvBalance.
 */
package com.mobile.mobilepay.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.PanCardHistoryFragment;
import com.mobile.mobilepay.fragment.ProfileFragment;
import com.mobile.mobilepay.fragment.PurchasePanTokenFragment;
import com.mobile.mobilepay.helper.ServiceGenerator;
import com.mobile.mobilepay.utils.CommonUtils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PanCardctivity extends AppCompatActivity {

    TextView TvBalance;
    Button LoginUtiPortal;
    ImageView back;
    Button GotoHome;
    Button ReportButton;
    Button BuyUtiToken;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pan_cardctivity);

        // Theme 0 uses the default dialog theme; non-cancelable so the user cannot dismiss it
        // while the requests are pending.
        progressDialog = new ProgressDialog(this, 0);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");

        //GetBlance
        if (isNetworkAvailable()) {
            // Both calls show the same dialog and each dismisses it on completion, so the first
            // reply hides it while the other request may still be running.
            GetBlance(progressDialog);
            CheckPancardRagisterd();
        } else {
            // When offline, only the requests are skipped; the views and buttons below are still
            // bound.
            startActivity(new Intent(this, ErrorActivity.class));
        }

        //TvBalance
        TvBalance = (TextView) findViewById(R.id.tvBalance);
        LoginUtiPortal = (Button) findViewById(R.id.login_uti_portal);
        back = (ImageView) findViewById(R.id.back);
        GotoHome = (Button) findViewById(R.id.backhome);
        ReportButton = (Button) findViewById(R.id.report);
        BuyUtiToken = (Button) findViewById(R.id.buy_uti_token);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This class does not override onBackPressed, so this is the normal back handling.
                PanCardctivity.super.onBackPressed();
            }
        });

        LoginUtiPortal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uriUrl = Uri.parse("https://www.psaonline.utiitsl.com/psaonline/");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });
        GotoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanCardctivity.super.onBackPressed();
            }
        });

        ReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses add without a back-stack entry, so each tap puts another instance over
                // mfram and Back leaves the activity instead of removing it.
                getSupportFragmentManager().beginTransaction().add(R.id.mfram, new PanCardHistoryFragment()).commit();
            }
        });
        BuyUtiToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PurchaseToken();
            }
        });
    }
    /**
     * Any Response value without the substring Success, for example "Failed", swaps in the
     * ProfileFragment; a reply without a Response key throws JSONException, which is caught, and
     * nothing is shown.
     */
    private void CheckPancardRagisterd() {

        progressDialog.show();

        AppControler appControler = ServiceGenerator.getClient().create(AppControler.class);
        Call<ResponseBody> call = appControler.getPanRagister();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    try {
                        // string() consumes the body, so it can be read only once per response.
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        String Response = jsonObject.getString("Response");
                        if (!Response.contains("Success")) {
                            ProfileFragment addFragment = new ProfileFragment();
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.replace(R.id.mfram, addFragment, "Profile_Fragment");
                            ft.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                    CommonUtils.showFaliedDialog(PanCardctivity.this, "Server Problem!!\nPlease Try Again!!");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                CommonUtils.showFaliedDialog(PanCardctivity.this, "Network Problem!!\nPlease Try Again!!");
                Log.d("onFailure", t.toString());
            }
        });
    }

    /**
     * Shows the purchase fragment as a dialog on the back stack, so Back dismisses it.
     */
    private void PurchaseToken() {


        PurchasePanTokenFragment newFragment = new PurchasePanTokenFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        Bundle args = new Bundle();
        // Passed as a fragment argument that PurchasePanTokenFragment reads.
        args.putBoolean("notAlertDialog", true);
        newFragment.setArguments(args);

        // Create and show the newFragment
        // Ensure that there's never more than one instance
        // of the detail newFragment in the activity, by always
        // clearing any that are present before we add the new newFragment.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        // Removes an existing "dialog" fragment in the same transaction, so repeated taps leave
        // only one instance.
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        newFragment.show(ft, "dialog");

    }

    /**
     * Takes the dialog as a parameter, but onCreate passes the same field that
     * CheckPancardRagisterd uses.
     */
    private void GetBlance(final ProgressDialog progressDialog) {

        progressDialog.show();

        AppControler appControler = ServiceGenerator.getClient().create(AppControler.class);
        // Sends the static CommonUtils.userId, which must already be set by the time this activity
        // starts.
        Call<ResponseBody> call = appControler.getBal(CommonUtils.userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    try {
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        // RemainBal is shown exactly as the server sends it; if the key is
                        // missing, the JSONException is caught and the balance text stays
                        // unchanged.
                        String Retailer_Balance = jsonObject.getString("RemainBal");
                        TvBalance.setText(Retailer_Balance);
                        Log.d("onResponse", res);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                    CommonUtils.showFaliedDialog(PanCardctivity.this, "Server Problem!!\nPlease Try Again!!");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                CommonUtils.showFaliedDialog(PanCardctivity.this, "Network Problem!!\nPlease Try Again!!");
                Log.d("onFailure", t.toString());
            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever any active network info exists, without checking whether it is connected.
        return activeNetworkInfo != null;
    }
}
