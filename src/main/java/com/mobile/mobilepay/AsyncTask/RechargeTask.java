/*
 * Posts one recharge to the recharge address with every field sent as a query parameter, then
 * reports the result. The reply's Status picks the alert: SUCCESS or PENDING shows a success alert
 * with the transaction and operator ids, and anything else shows an error alert with Message.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.ServerUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one recharge or bill payment (mobile, DTH or any bill kind) for the retailer. The server's
 * answer is shown in a success or an error alert, and the balance it leaves goes into tvBalance.
 */
public class RechargeTask extends AsyncTask<String, Void, String> {
    Context context;
    String retailerId, number, amount, operatorCode, processingCycle, billUnit, account, commission, offer;
    TextView tvBalance;
    ProgressDialog progressDialog;

    public RechargeTask(Context context, String retailerId, TextView tvBalance, String number, String amount,
                        String operatorCode, ProgressDialog progressDialog, String processingCycle, String billUnit,
                        String account, String commission, String offer) {
        this.context = context;
        this.retailerId = retailerId;
        this.tvBalance = tvBalance;
        this.number = number;
        this.amount = amount;
        this.operatorCode = operatorCode;
        this.progressDialog = progressDialog;
        this.processingCycle = processingCycle;
        this.billUnit = billUnit;
        this.account = account;
        this.commission = commission;
        this.offer = offer;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait..");
        // The user can't dismiss the dialog with back or an outside tap, so the screen stays
        // blocked until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // Each value passes through enc, so a null field is sent empty; for example, amount
            // "100" and a null offer give "...&amount=100...&offer=". Any failure while building
            // or sending the request is logged and turned into null, which onPostExecute reports
            // as a connection problem.
            return TokenRequestTask.request(ServerUtils.ApiBaseUrl + ServerUtils.RechargeUrl + "remid=" + enc(retailerId)
                    + "&number=" + enc(number) + "&amount=" + enc(amount) + "&Operator=" + enc(operatorCode)
                    + "&ProcessingCycle=" + enc(processingCycle) + "&billunit=" + enc(billUnit)
                    + "&acno=" + enc(account) + "&commission=" + enc(commission) + "&offer=" + enc(offer), "POST", null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    @Override
    protected void onPostExecute(String s) {
        progressDialog.dismiss();
        if (s == null) {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jObj = new JSONObject(s);
            String status = jObj.getString("Status");
            String message = jObj.getString("Message");
            // RemainBal is applied before the status is checked, so the balance also updates on
            // failed recharges. It is applied only when the reply carries it and a balance view
            // was given.
            if (jObj.has("RemainBal") && tvBalance != null) {
                tvBalance.setText(jObj.getString("RemainBal"));
            }
            if (status.equalsIgnoreCase("SUCCESS") || status.equalsIgnoreCase("PENDING")) {
                // A PENDING recharge appears in this same success alert, titled with the status
                // itself. Request_ID and Operatorid must be present here; if either is missing,
                // getString throws and the catch below logs it without showing any alert.
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(status)
                        .setContentText(message + "\nTxn Id: " + jObj.getString("Request_ID")
                                + "\nOperator Id: " + jObj.getString("Operatorid"))
                        .show();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Failed!!")
                        .setContentText(message)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
