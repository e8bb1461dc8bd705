/*
 * Asks the server whether AEPS is active for the logged-in user and opens RdserviceActivity if it
 * is. A modal progress dialog covers the authorised GET. doInBackground returns the raw body, or
 * null on any failure. onPostExecute reads "Response" and "Message" and shows a failure dialog
 * with the message when the status is not "Success".
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.mobile.mobilepay.activity.RdserviceActivity;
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

public class AepsActivationTask extends AsyncTask<String, Void, String> {

    Activity activity;
    String status;
    ProgressDialog progressDialog;

    /**
     * The FragmentActivity is stored as a plain Activity and serves as the context for the intent,
     * the dialogs and the toast.
     */
    public AepsActivationTask(FragmentActivity activity, ProgressDialog progressDialog) {

        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... param) {
        StringBuffer response = new StringBuffer();
        HttpURLConnection urlConnection = null;
        String responses = null;
        try {
            // With no method set this is a GET, and the Authorization header needs
            // CommonUtils.type and access_token to be populated first.
            URL url = new URL(ServerUtils.ApiBaseUrl + ServerUtils.CheckAepsUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            // read the response
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            while ((inputLine = reader.readLine()) != null)
                response.append(inputLine);
            responses = response.toString();
            InputStream inputStream = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(inputStream);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }
        } catch (Exception e) {
            // Any failure, an HTTP error status included, returns null, and the caller sees the
            // connection-problem toast.
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return responses;
    }

    @Override
    protected void onPostExecute(String result) {

        if (result != null) {
            // The dialog is dismissed before parsing, so a JSONException still leaves it closed.
            progressDialog.dismiss();
            JSONObject jb = null;
            try {
                jb = new JSONObject(result);

                // Both keys are read before branching, so a success reply that lacks "Message"
                // throws and RdserviceActivity is not started.
                status = jb.getString("Response");
                String Message = jb.getString("Message");

                // "Success" is matched ignoring case, so a status of "success" or "SUCCESS" also
                // opens RdserviceActivity.
                if (status.equalsIgnoreCase("Success")) {
                    Intent rdservicePg = new Intent(activity, RdserviceActivity.class);
                    activity.startActivity(rdservicePg);

                } else {
                    progressDialog.dismiss();
                    CommonUtils.showFaliedDialog(activity, Message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            progressDialog.dismiss();
            Toast.makeText(activity, "Connection Problem!!Please try After some Time..", Toast.LENGTH_SHORT).show();
        }
    }
}
