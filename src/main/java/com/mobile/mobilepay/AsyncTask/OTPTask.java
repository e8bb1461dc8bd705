/*
 * Parses a reply already received, passed as the first argument to execute; nothing is sent over
 * the network. The background step writes the OTP reference and remitter id to ImpsLoginFragment's
 * static fields and returns the reference. onPostExecute then turns null into the load toast's
 * error state and non-null into its success state.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.mobilepay.fragment.ImpsLoginFragment;
import com.mobile.mobilepay.utils.CommonUtils;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the sender registration reply: keeps the OTP request id and the new remitter id for
 * ImpsLoginFragment.sendOTP, then opens the OTP dialog and shows the "enter OTP" link.
 */
public class OTPTask extends AsyncTask<String, Void, String> {
    Activity activity;
    Button gobtn1;
    Dialog otpDialog;
    TextView enterOTPTv;
    LoadToast loadToast;
    String status;

    public OTPTask(Activity activity, Button gobtn1, Dialog otpDialog, TextView enterOTPTv, LoadToast loadToast) {
        this.activity = activity;
        this.gobtn1 = gobtn1;
        this.otpDialog = otpDialog;
        this.enterOTPTv = enterOTPTv;
        this.loadToast = loadToast;
    }

    @Override
    protected void onPreExecute() {
        loadToast.show();
    }

    @Override
    protected String doInBackground(String... responses) {
        try {
            JSONObject addinfo = new JSONObject(responses[0]).getJSONObject("ADDINFO");
            // status is read before the statuscode check so the failure dialog can show the
            // server's wording. If ADDINFO or status is missing, status stays null and the fixed
            // message is used.
            status = addinfo.getString("status");
            // Any statuscode other than TXN (in any case) counts as failure.
            if (!addinfo.getString("statuscode").equalsIgnoreCase("TXN")) {
                return null;
            }
            JSONObject data = addinfo.getJSONObject("data");
            ImpsLoginFragment.otpReqId = data.getString("otpReference");
            ImpsLoginFragment.remitterid = data.getJSONObject("remitter").getString("id");
            // A non-null result is returned only after both static fields have been set.
            return ImpsLoginFragment.otpReqId;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String otpReqId) {
        if (otpReqId == null) {
            loadToast.error();
            CommonUtils.showFaliedDialog(activity, status == null ? "Could not send the OTP" : status);
            return;
        }
        loadToast.success();
        enterOTPTv.setVisibility(View.VISIBLE);
        // The check means a second success does not call show on a dialog that is already open.
        if (!otpDialog.isShowing()) {
            otpDialog.show();
        }
    }
}
