/*
 * Checks whether a sender's mobile number is registered on the channel chosen in
 * CommonUtils.moneyType, then updates the sender screen. On a TXN status code, the sender's
 * beneficiaries are copied into the static lists in New_IMPSActivity and the remitter id and that
 * channel's KYC status are stored. The consumed and remaining limits are then shown and the screen
 * switches to its Next step. Any other status reveals the name, surname, PIN and registration
 * fields so the sender can sign up.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.New_IMPSActivity;
import com.mobile.mobilepay.fragment.ImpsLoginFragment;
import com.mobile.mobilepay.model.BeneficiaryHolder;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks the sender up on the chosen channel. A registered sender fills the shared beneficiary
 * lists and shows the sender's limits; an unknown one opens the registration form.
 */
public class SendMobileNo extends AsyncTask<String, Void, String> {
    Context context;
    ProgressDialog progressDialog;
    String userMob;
    RelativeLayout namelayout;
    TextView balanceTv, remBalanceTv, changeNoTv;
    Button gobtn, change_remitter, upload_kyc_increase_limit, gobtn1;
    LinearLayout balanceLayout, sirname_linear, pin_linear, register_layout;
    EditText senderMob;

    public SendMobileNo(Context context, ProgressDialog progressDialog, String userMob, RelativeLayout namelayout, TextView balanceTv, TextView remBalanceTv, Button gobtn, TextView changeNoTv, LinearLayout balanceLayout, Button change_remitter, Button upload_kyc_increase_limit, Button gobtn1, EditText senderMob, LinearLayout sirname_linear, LinearLayout pin_linear, LinearLayout register_layout) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.userMob = userMob;
        this.namelayout = namelayout;
        this.balanceTv = balanceTv;
        this.remBalanceTv = remBalanceTv;
        this.gobtn = gobtn;
        this.changeNoTv = changeNoTv;
        this.balanceLayout = balanceLayout;
        this.change_remitter = change_remitter;
        this.upload_kyc_increase_limit = upload_kyc_increase_limit;
        this.gobtn1 = gobtn1;
        this.senderMob = senderMob;
        this.sirname_linear = sirname_linear;
        this.pin_linear = pin_linear;
        this.register_layout = register_layout;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String IMPSLoginURL = null;
            // dmt1 uses IMPSLoginURL1 and dmt2 uses IMPSLoginURL; both add the number as
            // sender_number.
            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                IMPSLoginURL = ServerUtils.IMPSLoginURL1 + "&sender_number=" + encodeParam(userMob);
            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                IMPSLoginURL = ServerUtils.IMPSLoginURL + "&sender_number=" + encodeParam(userMob);
            }
            return TokenRequestTask.request(IMPSLoginURL, null, null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * URL-encodes the value as UTF-8; a null value is sent as the text "null".
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return value == null ? "null" : URLEncoder.encode(value, "UTF-8");
    }

    @Override
    protected void onPostExecute(String s) {
        // The dialog is optional: it is dismissed only when one was given and it is still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (s == null) {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject addinfo = new JSONObject(s).getJSONObject("ADDINFO");
            // Status code TXN marks a registered sender; any other code is handled as
            // unregistered.
            if (addinfo.getString("statuscode").equalsIgnoreCase("TXN")) {
                JSONObject data = addinfo.getJSONObject("data");
                JSONObject remitter = data.getJSONObject("remitter");
                // The shared lists are created on first use and cleared before refilling, so
                // repeated lookups never add a sender's beneficiaries twice.
                if (New_IMPSActivity.beneficiaryList == null) {
                    New_IMPSActivity.beneficiaryList = new ArrayList<>();
                }
                if (New_IMPSActivity.beneficiaryCodeList == null) {
                    New_IMPSActivity.beneficiaryCodeList = new ArrayList<>();
                }
                New_IMPSActivity.beneficiaryList.clear();
                New_IMPSActivity.beneficiaryCodeList.clear();
                JSONArray beneficiaries = data.getJSONArray("beneficiary");
                // Both lists are filled in the same loop, so index i in beneficiaryList and
                // beneficiaryCodeList refers to the same beneficiary; for example, the third
                // beneficiary's id sits at index 2 of the code list.
                for (int i = 0; i < beneficiaries.length(); i++) {
                    JSONObject obj = beneficiaries.getJSONObject(i);
                    New_IMPSActivity.beneficiaryList.add(new BeneficiaryHolder(obj.getString("name"), obj.getString("account"),
                            obj.getString("ifsc"), obj.getString("status"), obj.getString("bank")));
                    New_IMPSActivity.beneficiaryCodeList.add(obj.getString("id"));
                }
                New_IMPSActivity.remitterid = remitter.getString("id");
                // The remitter id is also copied to ImpsLoginFragment, where
                // ResendOtpForVerifyBeneficiaryTask writes it too.
                ImpsLoginFragment.remitterid = New_IMPSActivity.remitterid;
                // The KYC status goes to kycStatus for dmt1 and to kycStatus1 for any other
                // channel.
                if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                    New_IMPSActivity.kycStatus = remitter.getString("kycstatus");
                } else {
                    New_IMPSActivity.kycStatus1 = remitter.getString("kycstatus");
                }
                balanceTv.setText(remitter.getString("consumedlimit"));
                remBalanceTv.setText(remitter.getString("remaininglimit"));
                balanceLayout.setVisibility(View.VISIBLE);
                // Both flags are set only after a successful lookup; the else branch leaves them
                // as they were.
                ImpsLoginFragment.isRegistered = true;
                ImpsLoginFragment.isBalChecked = true;
                gobtn.setText("Next");
                changeNoTv.setVisibility(View.VISIBLE);
                change_remitter.setVisibility(View.VISIBLE);
                upload_kyc_increase_limit.setVisibility(View.VISIBLE);
                register_layout.setVisibility(View.GONE);
                namelayout.setVisibility(View.GONE);
                sirname_linear.setVisibility(View.GONE);
                pin_linear.setVisibility(View.GONE);
            } else {
                // This branch only reveals the registration fields; it does not hide the limits or
                // reset the button, so those keep whatever state they had.
                namelayout.setVisibility(View.VISIBLE);
                sirname_linear.setVisibility(View.VISIBLE);
                pin_linear.setVisibility(View.VISIBLE);
                register_layout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // A malformed reply or a missing key is logged, and any updates made before the
            // failing key stay applied.
            e.printStackTrace();
        }
    }
}
