/*
 * Posts the document code, the image text and the sender's mobile as a form to the money-KYC
 * upload URL, then hands the reply to ImpsRequest.showResult.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.mobile.mobilepay.utils.ServerUtils;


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
        // The three fields go in the form body, each passed through ImpsRequest.encode, in the
        // order code, image, Mobile.
        return ImpsRequest.post(ServerUtils.ApiBaseUrl + ServerUtils.UploadMoneyKycUrl, "code=" + ImpsRequest.encode(docCode)
                + "&image=" + ImpsRequest.encode(image) + "&Mobile=" + ImpsRequest.encode(userMob));
    }

    @Override
    protected void onPostExecute(String s) {
        // There is no isShowing or null check here, so progressDialog must be non-null.
        progressDialog.dismiss();
        // A null reply is passed on as well; showResult decides what the user sees.
        ImpsRequest.showResult(context, s);
    }
}
