/*
 * Sends a request to move an amount from a wallet to the bank and reports the server's answer. The
 * amount and wallet type go in the query string of a POST that carries the shared authorization
 * header. doInBackground returns the raw body, or null. onPostExecute shows a success or error
 * SweetAlertDialog with the server's Message, or a connection toast when nothing came back.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletUnloadTask extends AsyncTask<String, Void, String> {
    Context context;
    String amount,walletType;
    ProgressDialog progressDialog;

    /**
     * amount and walletType are sent exactly as passed, as the Amount and Type query values.
     */
    public WalletUnloadTask(Context context,ProgressDialog progressDialog, String amount, String walletType) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.amount=amount;
        this.walletType=walletType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // The dialog can't be cancelled, so it stays until onPostExecute dismisses it.
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection conn = null;
        StringBuffer sb = new StringBuffer();

        String result = null;

        try {

            URL url = new URL(ServerUtils.ApiBaseUrl + "api/data/AddWalletToBankRequest?Amount="+amount+"&Type="+walletType);


            conn = (HttpURLConnection) url.openConnection();

            // POST with no body written; the values travel only in the URL.
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);

            // An HTTP error status or a failed connection throws here, so null reaches
            // onPostExecute and the connection toast appears.
            BufferedInputStream stream = new BufferedInputStream(conn.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String inputStr;
            while ((inputStr = reader.readLine()) != null)
                sb.append(inputStr);
            result = sb.toString();
            // Reads the stream again to its end and discards the characters; result is already
            // set.
            InputStream in = conn.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } finally {
            if (conn != null) conn.disconnect();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        if (s != null) {
            // Dismissed before parsing, so the progress dialog closes even if the body turns out
            // not to be valid JSON.
            progressDialog.dismiss();
            try {
                JSONObject jObj = new JSONObject(s);

                String Response=jObj.getString("Response");
                // Response is compared ignoring case, so "success" and "SUCCESS" both count. Any
                // other value, for example "Failed", takes the error branch, and both branches
                // read Message.
                if (Response.equalsIgnoreCase("Success")){
                    String message=jObj.getString("Message");
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                    sweetAlertDialog.setContentText(message);
                    sweetAlertDialog.setTitleText("Success!!");
                    sweetAlertDialog.show();
                }else{
                    progressDialog.dismiss();
                    String message=jObj.getString("Message");
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setContentText(message);
                    sweetAlertDialog.setTitleText("Failed!!");
                    sweetAlertDialog.show();
                }

            } catch (JSONException e) {
                // A body without Response or Message lands here after the progress dialog is
                // closed, and no dialog or toast is shown.
                e.printStackTrace();
            }
        } else {
            progressDialog.dismiss();
            Toast.makeText(context, "Connection Problem!!Please try After some Time..", Toast.LENGTH_SHORT).show();
        }
    }
}
