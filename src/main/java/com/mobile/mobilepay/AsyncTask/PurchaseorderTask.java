/*
 * Sends one purchase order as a POST form through TokenRequestTask, which asks this class for the
 * path, the method and the form body. The form is encoded once, in the constructor. onPostExecute
 * reads Response to choose a success or a warning alert and shows Message as its text.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Sends a purchase order (a request to top up the wallet, paid by cash or on credit, to the admin
 * or the distributor) and shows the server's answer.
 */
public class PurchaseorderTask extends TokenRequestTask {
    Context context;
    ProgressDialog progressDialog;
    String form;

    public PurchaseorderTask(Context context, String purchaseOrderTo, String orderType, String type, String slipNo, String details, String amount,
                             String toAccountNumber, String panCard, String branchName, String depositCharge, String thirdPartyAccount,
                             String accountHolderName, String fromAccountNumber, ProgressDialog progressDialog, String toAccountDealer) {
        this.context = context;
        this.progressDialog = progressDialog;
        // names and values are parallel arrays: the value at each index is sent under the name at
        // that index. Adding a field means adding to both arrays at the same position.
        String[] names = {"PurchaseOrderTo", "OrderType", "Type", "SlipNo", "Details", "Amount", "ToAccountNumber", "PanCard", "BranchName",
                "DepositCharge", "ThirdPartyAccount", "AccountHolderName", "FromAccountNumber", "ToAccountDealer"};
        String[] values = {purchaseOrderTo, orderType, type, slipNo, details, amount, toAccountNumber, panCard, branchName,
                depositCharge, thirdPartyAccount, accountHolderName, fromAccountNumber, toAccountDealer};
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < names.length; i++) {
                // Each value is URL-encoded as UTF-8, and null is sent as empty. For example,
                // Amount "500" and Details "cash deposit" give
                // "...&Details=cash+deposit&Amount=500". The first pair gets no leading ampersand.
                sb.append(i == 0 ? "" : "&").append(names[i]).append('=').append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
        form = sb.toString();
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    @Override
    protected String path() {
        return ServerUtils.PurchaseOrderUrl;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected String form() {
        return form;
    }

    @Override
    protected void onPostExecute(String s) {
        progressDialog.dismiss();
        if (s == null) {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(s);
            // Only a Response of "Success", in any letter case, counts as success; any other value
            // shows the warning alert with the server's Message.
            boolean ok = json.getString("Response").equalsIgnoreCase("Success");
            new SweetAlertDialog(context, ok ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(ok ? "Success" : "Failed")
                    .setContentText(json.getString("Message"))
                    .show();
        } catch (Exception e) {
            // A malformed reply, or one missing Response or Message, is logged and no alert
            // appears.
            e.printStackTrace();
        }
    }
}
