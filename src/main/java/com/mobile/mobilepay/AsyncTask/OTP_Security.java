/*
 * Sends the switch as a POST with status in the query string. The flower comes from the caller, so
 * the base class is told not to show its own. doInBackground folds two outcomes into null and ""
 * so onPostExecute can tell them apart.
 */
package com.mobile.mobilepay.AsyncTask;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switches the OTP at login on ("true") or off ("false") and shows the server's message. A null
 * status sends nothing.
 */
public class OTP_Security extends AepsHttpTask {
    String status;

    public OTP_Security(FragmentActivity activity, String status, ACProgressFlower progressFlower) {
        super(activity, false);
        this.status = status;
        this.progressFlower = progressFlower;
    }

    @Override
    String url() {
        // status goes into the URL as it stands, without encoding.
        return ServerUtils.ApiBaseUrl + ServerUtils.Otp_Enable_Disable_Url + "status=" + status;
    }

    @Override
    String method() {
        return "POST";
    }

    /** Null when there is no status to send, "" when the request fails. */
    @Override
    protected String doInBackground(String... params) {
        if (status == null) {
            return null;
        }
        String s = super.doInBackground(params);
        // The base doInBackground returns null on failure. Mapping that to "" keeps it apart from
        // "nothing sent", which ends silently.
        return s == null ? "" : s;
    }

    @Override
    protected void onPostExecute(String s) {
        if (progressFlower != null) {
            progressFlower.dismiss();
        }
        if (s == null) {
            return;
        }
        if (s.isEmpty()) {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The Message is shown as a toast whatever the Response value is.
            Toast.makeText(context, new JSONObject(s).getString("Message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
