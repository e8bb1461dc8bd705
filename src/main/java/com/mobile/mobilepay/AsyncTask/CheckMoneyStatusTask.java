/*
 * Asks the server whether the user's money transfer service can be used and sends the user on
 * according to the answer. doInBackground sends an authorised request and returns the raw JSON
 * body, or null on failure. onPostExecute dismisses the progress dialog passed in by the caller
 * and reads the Response and Message fields. On success it opens New_IMPSActivity, one specific
 * message offers to buy the paid service through PaidServiceTask, and any other failure shows
 * CommonUtils' failure dialog. A null body produces a toast.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.activity.New_IMPSActivity;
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

public class CheckMoneyStatusTask extends AsyncTask<String, Void, String> {
    Context context;
    ProgressDialog progressDialog;

    public CheckMoneyStatusTask(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(String... params) {
        StringBuffer sb = new StringBuffer();
        String json = null;
        HttpURLConnection httpcon = null;
        try {
            // No request method is set, so HttpURLConnection uses its default, GET.
            URL url = new URL(ServerUtils.ApiBaseUrl + ServerUtils.CheckMoneyTransferStatus);
            httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setRequestProperty("Authorization",CommonUtils.type + " " + CommonUtils.access_token);

            // For 4xx and 5xx status codes getInputStream throws, the catch below handles it, and
            // the task returns null.
            BufferedInputStream buin = new BufferedInputStream(httpcon.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(buin));
            String line1;
            while ((line1 = reader.readLine()) != null) {
                sb.append(line1);
            }
            json = sb.toString();
            // drain whatever is left on the stream
            InputStream in = httpcon.getInputStream();
            InputStreamReader streamReader = new InputStreamReader(in);
            int datas = streamReader.read();
            while (datas != -1) {
                datas = streamReader.read();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (httpcon != null) {
                httpcon.disconnect();
            }
        }
        return json;
    }


    @Override
    protected void onPostExecute(String s) {
        if (s != null) {
            // The dialog is dismissed before parsing, so it still closes when the JSON turns out
            // to be malformed.
            progressDialog.dismiss();
            try {
                JSONObject jsonRootObject = new JSONObject(s);
                String response = jsonRootObject.getString("Response");
                String msg = jsonRootObject.getString("Message");
                // The comparison ignores case, so "SUCCESS" also counts; any other value falls
                // through to the message checks.
                if(response.equalsIgnoreCase("Success")){
                    Intent intent = new Intent(context, New_IMPSActivity.class);
                    context.startActivity(intent);
                }else {
                    progressDialog.dismiss();
                    // The server text must match this sentence exactly apart from case. Any change
                    // in wording or punctuation sends the user to the generic failure dialog
                    // instead of the purchase offer.
                    if(msg.equalsIgnoreCase("Your Paid Service is Not Active but Your DMT Status is On.")){
                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(msg)
                                .setContentText("Do You Want To purchase this Service??")
                                .setConfirmText("Yes,Purchase!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // This starts a separate background request with the same
                                        // context. The alert closes straight away without waiting
                                        // for that request to finish.
                                        new PaidServiceTask(context).execute();
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }else {
                        // Shows the server's Message text as it was received.
                        CommonUtils.showFaliedDialog(context,msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            progressDialog.dismiss();
            // A null result covers both an unreachable server and an error status code.
            Toast.makeText(context, "Connection Problem!!Please try After some Time..", Toast.LENGTH_SHORT).show();
        }
    }
}
