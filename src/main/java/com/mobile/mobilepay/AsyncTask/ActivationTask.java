/*
 * Asks the server to activate the mPOS account and, on success, passes the returned merchant and
 * partner IDs to AccountValidator. doInBackground sends an empty POST with the authorization
 * header and returns the reply body, or null on any exception. When STATUS is Success,
 * onPostExecute dismisses the progress dialog and starts accountActivation with the inner handler;
 * the result message posted to that handler either opens MpossActivity or shows a failure dialog.
 * A non-success STATUS shows the server's message, and a null reply shows a connection toast.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.mobile.mobilepay.activity.MpossActivity;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;
import com.raltevan.sdk.auth.AccountValidator;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationTask extends AsyncTask<String, Void, String> {
    Context context;
    /**
     * Created with the task on the constructing thread, so it binds to that thread's Looper and
     * its messages are handled there.
     */
    Handler handler = new ActivationHandler();
    ProgressDialog progressDialog;
    String status;

    /**
     * The dialog belongs to the caller; this task only configures, shows and dismisses it.
     */
    public ActivationTask(FragmentActivity objContext, ProgressDialog villageProgressDialog) {
        this.context = objContext;
        this.progressDialog = villageProgressDialog;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog.setMessage("Please wait..");
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    protected String doInBackground(String... params) {
        StringBuffer response = new StringBuffer();
        URL url = null;
        HttpURLConnection con = null;
        try {
            url = new URL(ServerUtils.ApiBaseUrl + ServerUtils.MpossActivationUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            // Lines are joined without separators; an HTTP error status makes getInputStream
            // throw, which ends in the null return below.
            BufferedReader in = new BufferedReader(new InputStreamReader(new BufferedInputStream(con.getInputStream())));
            while (true) {
                String inputLine = in.readLine();
                if (inputLine == null) {
                    break;
                }
                response.append(inputLine);
            }
            String result = response.toString();
            InputStreamReader in1 = new InputStreamReader(con.getInputStream());
            int data = in1.read();
            while (data != -1) {
                data = in1.read();
            }
            String str = result;
            if (con != null) {
                con.disconnect();
            }
            return str;
        } catch (Exception exception) {
            Exception exception2 = exception;
            exception2.printStackTrace();
            String str = null;
            if (con != null) {
                con.disconnect();
            }
            return str;
        } catch (Throwable th) {
            if (con != null) {
                con.disconnect();
            }
            throw th;
        }
    }

    protected void onPostExecute(String sender) {
        if (sender != null) {
            this.progressDialog.dismiss();
            try {
                JSONObject jobj = new JSONObject(sender);
                // A missing STATUS or other key throws; the catch only logs, so the dialog is
                // already gone and nothing is shown.
                this.status = jobj.getString("STATUS");
                String MerchantID;
                String PartnerID;
                if (this.status.equalsIgnoreCase("Success")) {
                    // The value is not kept, but a missing message key still throws and ends the
                    // success path.
                    jobj.getString("message");
                    MerchantID = jobj.getString("MerchantID");
                    PartnerID = jobj.getString("PartnerID");
                    if (!(MerchantID == null || PartnerID == null)) {
                        try {
                            // Passes the application context; the outcome comes back later as a
                            // message to handler.
                            new AccountValidator(this.context.getApplicationContext()).accountActivation(this.handler, MerchantID, PartnerID);
                            return;
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    Toast.makeText(this.context, "Enter the key", 0).show();
                    return;
                }
                this.progressDialog.dismiss();
                // On any other STATUS, the server's message text is shown in the failure dialog.
                MerchantID = jobj.getString("message");
                CommonUtils.showFaliedDialog(this.context, MerchantID);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else {
            this.progressDialog.dismiss();
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.context, "Connection Problem!!Please try After some Time..", 0).show();
        }
    }

    /**
     * Reaches the outer task's context; message codes other than the two below are ignored.
     */
    private class ActivationHandler extends Handler {
        private ActivationHandler() {
        }

        public void handleMessage(Message msg) {
            // 1018: account activation succeeded
            if (msg.what == 1018) {
                ActivationTask.this.context.startActivity(new Intent(ActivationTask.this.context, MpossActivity.class));
            }
            // 1019: account activation failed, obj holds the message
            if (msg.what == 1019) {
                CommonUtils.showFaliedDialog(ActivationTask.this.context, (String) msg.obj);
            }
        }
    }
}
