/*
 * Buys a single e-commerce product by its ID and reports the outcome. onPreExecute shows the
 * passed progress dialog as non-cancelable. doInBackground POSTs the product ID with the stored
 * token and returns the body, or null if the request fails. onPostExecute dismisses the dialog and
 * reads Response and Message. It then shows either a success dialog whose confirm button opens
 * EcommerceActivity, or a failure dialog through CommonUtils. A null body or unparsable JSON shows
 * a connection-problem toast instead.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.EcommerceActivity;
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

public class BuyProductTask extends AsyncTask<String, Void, String> {

    Context context;
    String product_id;
    ProgressDialog progressDialog;

    public BuyProductTask(Context context, String product_id, ProgressDialog progressDialog) {
        this.context = context;
        this.product_id = product_id;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Not cancelable, so the user cannot leave it while the payment request is in flight.
        // Every path through onPostExecute dismisses it.
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {

        HttpURLConnection urlConnection = null;
        String line;
        String response = null;
        StringBuffer result = new StringBuffer();

        try {
            // Uses ApiBaseUrl rather than BaseUrl. product_id is appended without encoding, so it
            // must already be URL-safe.
            URL url = new URL(ServerUtils.ApiBaseUrl + "api/ECOMM/doSingleItemPayment?productID=" + product_id);
            urlConnection = (HttpURLConnection) url.openConnection();
            // POST with an empty body; the product ID travels only in the query string.
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            while ((line = reader.readLine()) != null) {
                result.append(line);
            }

            response = result.toString();

            // drain whatever is left of the response stream
            InputStream in2 = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in2);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }


        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (null != urlConnection) {
                urlConnection.disconnect();
            }
        }

        return response;
    }

    @Override
    protected void onPostExecute(String s) {

        if (s != null) {

            progressDialog.dismiss();

            try {

                JSONObject jsonObject = new JSONObject(s);

                String Response = jsonObject.getString("Response");

                // Response is compared with "Success" ignoring case. Any other value leads to the
                // failure dialog, which shows the server's Message.
                if (Response.equalsIgnoreCase("Success")) {

                    String msg = jsonObject.getString("Message");

                    // The server's Response text becomes the title, so it is displayed with
                    // whatever casing the server sent.
                    new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setTitleText(Response)
                            .setContentText(msg)
                            .setCustomImage(R.drawable.success_thumb)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                    // No FLAG_ACTIVITY_NEW_TASK is set, so context must be an
                                    // Activity for startActivity to succeed.
                                    Intent intent = new Intent(context, EcommerceActivity.class);
                                    context.startActivity(intent);
                                    sweetAlertDialog.dismiss();

                                }
                            }).show();

                } else {

                    progressDialog.dismiss();
                    String msg = jsonObject.getString("Message");
                    CommonUtils.showFaliedDialog(context, msg);

                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "Connection Problem!!Please try After some Time..", Toast.LENGTH_SHORT).show();
            }

        } else {
            progressDialog.dismiss();
            Toast.makeText(context, "Connection Problem!!Please try After some Time..", Toast.LENGTH_SHORT).show();
        }


    }
}
