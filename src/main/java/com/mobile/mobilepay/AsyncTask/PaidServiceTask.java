/*
 * Activates the paid money-transfer service: a progress alert is shown on the UI thread, the
 * background step posts to the paid-service address with no body, and once the alert is dismissed
 * the raw reply goes to ImpsRequest.showResult.
 */
package com.mobile.mobilepay.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;


/**
 * Buys the money-transfer paid service for the logged-in user, as CheckMoneyStatusTask offers.
 */
public class PaidServiceTask extends AsyncTask<String, Void, String> {
    Context context;
    SweetAlertDialog progressDialog;

    public PaidServiceTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = CommonUtils.getProgressDialog(context, "Activating the service...");
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Only the fixed address is sent; any strings passed to execute are ignored.
        return ImpsRequest.post(ServerUtils.ApiBaseUrl + ServerUtils.PaidServiceUrl, null);
    }

    @Override
    protected void onPostExecute(String s) {
        progressDialog.dismiss();
        ImpsRequest.showResult(context, s);
    }
}
