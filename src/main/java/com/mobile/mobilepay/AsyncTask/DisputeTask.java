/*
 * Sends a dispute as a POST whose values travel in the query string, with no form body, and shows
 * the server's Message in a dialog.
 */
package com.mobile.mobilepay.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/** Raises a dispute with its reason against one recharge (its invoice number) and shows the answer. */
public class DisputeTask extends AsyncTask<String, Void, String> {
    Context context;
    String id, reason;

    public DisputeTask(Context context, String id, String reason) {
        this.context = context;
        this.id = id;
        this.reason = reason;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // URLEncoder writes spaces as "+", so they are switched to "%20": "wrong operator"
            // becomes "wrong%20operator". A literal plus in the reason is already "%2B", so only
            // spaces change.
            String reason1 = URLEncoder.encode(reason, "UTF-8").replace("+", "%20");
            return TokenRequestTask.request(ServerUtils.ApiBaseUrl + ServerUtils.DisputeUrl + "Idno=" + URLEncoder.encode(id, "UTF-8") + "&Reason=" + reason1, "POST", null);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if (s != null) {
            try {
                JSONObject jsonRootObject = new JSONObject(s);
                // The dialog is the success type for any reply that parses and has a Message,
                // whatever the server's outcome. A reply without Message is only logged and shows
                // nothing.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                sweetAlertDialog.setTitleText("Dispute");
                sweetAlertDialog.setContentText(jsonRootObject.getString("Message"));
                sweetAlertDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null reply means the request got no answer.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
