/*
 * Reloads the sender's details after a transfer by posting the mobile to the IMPS login endpoint.
 * It writes CardDetail's Balance and RemitLimitAvailable into two TextViews, then always starts
 * NEWBALANCETASK to refresh the retailer's balance in tvBalance1.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After a transfer: reloads the sender's consumed and remaining limits into the header, then the
 * retailer's own balance.
 */
public class updateBalanceTask extends AsyncTask<String, Void, String> {
    Context context;
    TextView anotherTransactionTv, tvBalance1, balancetv, remBalancetv;
    String usermob;
    SweetAlertDialog myProgressdialog;
    ProgressDialog pd;

    public updateBalanceTask(Context context, TextView anotherTransactionTv, TextView tvBalance1, TextView balancetv, TextView remBalancetv, String usermob, SweetAlertDialog myProgressdialog, ProgressDialog pd) {
        this.context = context;
        this.anotherTransactionTv = anotherTransactionTv;
        this.tvBalance1 = tvBalance1;
        this.balancetv = balancetv;
        this.remBalancetv = remBalancetv;
        this.usermob = usermob;
        this.myProgressdialog = myProgressdialog;
        this.pd = pd;
    }

    @Override
    protected String doInBackground(String... strings) {
        // The login endpoint pair is reused, with sender_number as the form body.
        return ImpsRequest.post(ImpsRequest.channel(ServerUtils.IMPSLoginURL1, ServerUtils.IMPSLoginURL),
                "sender_number=" + ImpsRequest.encode(usermob));
    }

    @Override
    protected void onPostExecute(String s) {
        if (myProgressdialog.isShowing()) {
            myProgressdialog.dismiss();
        }
        // The view is hidden on every outcome, even when the reply is null.
        anotherTransactionTv.setVisibility(View.GONE);
        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // RESULT must be exactly "0"; any other value leaves both texts unchanged.
                if (jsonObject.getString("RESULT").equals("0")) {
                    JSONObject cardDetail = jsonObject.getJSONObject("ADDINFO").getJSONObject("CardDetail");
                    balancetv.setText(cardDetail.getString("Balance"));
                    remBalancetv.setText(cardDetail.getString("RemitLimitAvailable"));
                }
            } catch (JSONException e) {
                // A parse failure is only logged, and the texts keep their old values.
                e.printStackTrace();
            }
        }
        // This runs after every outcome, including a null or unparsable reply, so the retailer's
        // balance refresh does not depend on the sender lookup.
        new NEWBALANCETASK(context, pd, tvBalance1).execute();
    }
}
