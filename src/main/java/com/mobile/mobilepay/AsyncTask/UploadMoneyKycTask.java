package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a sender's KYC document (its code and the picture as base64 JPEG).
 */
public class UploadMoneyKycTask extends AsyncTask<String, Void, String> {
    Context context;
    String docCode, image, userMob;
    ProgressDialog progressDialog;

    public UploadMoneyKycTask(Context context, String docCode, String image, String userMob, ProgressDialog progressDialog) {
        this.context = context;
        this.docCode = docCode;
        this.image = image;
        this.userMob = userMob;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(String... strings) {
        return ImpsRequest.post(ServerUtils.AXY0012 + ServerUtils.UploadMoneyKycUrl, "code=" + ImpsRequest.encode(docCode)
                + "&image=" + ImpsRequest.encode(image) + "&Mobile=" + ImpsRequest.encode(userMob));
    }

    @Override
    protected void onPostExecute(String s) {
        progressDialog.dismiss();
        if (s == null) {
            Toast.makeText(context, "Connection Problem!!Please try After some Time..", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getString("Response").equalsIgnoreCase("Success")) {
                CommonUtils.showSuccessDialog(context, jsonObject.getString("Message"));
            } else {
                CommonUtils.showFaliedDialog(context, jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
