/*
 * Runs in two passes over the same data. With otp null it requests the verify URL with the mobile
 * in the query. A reply whose Response is OTP opens a dialog, and submitting that dialog starts a
 * second task with otp set, which POSTs every profile field as a form to the registration URL. Any
 * other reply goes to AepsHttpTask's own handling.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.ServerUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies the retailer's outlet by mobile number. An outlet not yet registered gets an OTP on
 * that mobile; the OTP typed here registers the outlet with the profile's details.
 */
public class VerifyOUtlateTask extends AepsHttpTask {
    String mobile, name, firmName, pincode, email, address, pan;
    Dialog dialog;
    /**
     * Null marks the check pass; only askOtp sets this field, before execute, on the task it
     * creates.
     */
    String otp;

    public VerifyOUtlateTask(Context context, String mobile, Dialog dialog, String name, String firmName, String pincode, String email, String address, String pan) {
        super(context, true);
        this.mobile = mobile;
        this.dialog = dialog;
        this.name = name;
        this.firmName = firmName;
        this.pincode = pincode;
        this.email = email;
        this.address = address;
        this.pan = pan;
    }

    /** Without an OTP, the outlet check; with one, the registration. */
    @Override
    String url() throws Exception {
        if (otp == null) {
            // The mobile is UTF-8 url-encoded into the query string.
            return ServerUtils.ApiBaseUrl + ServerUtils.VerifyOutletUrl + "mobile=" + URLEncoder.encode(mobile, "UTF-8");
        }
        return ServerUtils.RagisterOutlateUrl;
    }

    @Override
    String method() {
        return otp == null ? null : "POST";
    }

    @Override
    String form() throws Exception {
        if (otp == null) {
            return null;
        }
        return "mobile=" + URLEncoder.encode(mobile, "UTF-8") + "&otp=" + URLEncoder.encode(otp, "UTF-8")
                + "&name=" + URLEncoder.encode(name, "UTF-8") + "&firmName=" + URLEncoder.encode(firmName, "UTF-8")
                + "&pin=" + URLEncoder.encode(pincode, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8")
                + "&address=" + URLEncoder.encode(address, "UTF-8") + "&pan=" + URLEncoder.encode(pan, "UTF-8");
    }

    @Override
    void onReply(JSONObject reply) throws JSONException {
        // Response is compared ignoring case; a missing Response or Message key throws
        // JSONException out of onReply.
        if (reply.getString("Response").equalsIgnoreCase("OTP")) {
            askOtp(reply.getString("Message"));
        } else {
            super.onReply(reply);
        }
    }

    /** Asks for the OTP the server sent, then registers the outlet with it. */
    void askOtp(String message) {
        final EditText otpText = new EditText(context);
        // The field takes numeric input only; the text is trimmed on submit, and an empty entry
        // still starts registration with an empty OTP.
        otpText.setInputType(InputType.TYPE_CLASS_NUMBER);
        otpText.setHint(R.string.aeps_otp);
        new AlertDialog.Builder(context)
                .setTitle("Outlet Registration")
                .setMessage(message)
                .setView(otpText)
                .setPositiveButton(R.string.aeps_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A new task is needed because an AsyncTask instance can execute only
                        // once, and this one has already run.
                        VerifyOUtlateTask register = new VerifyOUtlateTask(context, mobile, dialog, name, firmName, pincode, email, address, pan);
                        // otp is set before execute so that url, method and form all take the
                        // registration branch.
                        register.otp = otpText.getText().toString().trim();
                        register.execute();
                    }
                })
                .show();
    }
}
