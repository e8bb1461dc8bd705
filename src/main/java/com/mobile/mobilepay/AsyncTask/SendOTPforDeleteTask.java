/*
 * Sends the OTP that confirms a beneficiary delete and, when the server accepts it, drops that
 * beneficiary from the activity's shared lists. It must run after deleteBeneficiaryTask, because
 * that task's static deleteReqId is sent back as RequestId, so only the most recently started
 * delete can be confirmed. The reply's ADDINFO object decides the outcome: statuscode TXN removes
 * the row, and any other code shows a failure dialog.
 */
package com.mobile.mobilepay.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.New_IMPSActivity;
import com.mobile.mobilepay.adapter.BeneficiaryListAdapter;
import com.mobile.mobilepay.fragment.ImpsListFragment;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms a beneficiary delete with its OTP and takes the row out of the shared lists.
 */
public class SendOTPforDeleteTask extends AsyncTask<String, Void, String> {
    Context context;
    ImpsListFragment impsListFragment;
    SweetAlertDialog progress;
    TextInputLayout otplayout;
    int position;
    BeneficiaryListAdapter adapter;
    String userMob, otp, beneficiaryCode;

    public SendOTPforDeleteTask(Context context, ImpsListFragment impsListFragment, SweetAlertDialog progress, TextInputLayout otplayout, int position, BeneficiaryListAdapter adapter, String userMob, String otp, String beneficiaryCode) {
        this.context = context;
        this.impsListFragment = impsListFragment;
        this.progress = progress;
        this.otplayout = otplayout;
        this.position = position;
        this.adapter = adapter;
        this.userMob = userMob;
        this.otp = otp;
        this.beneficiaryCode = beneficiaryCode;
    }

    @Override
    protected String doInBackground(String... strings) {
        // This is the same endpoint pair as sendOTP's confirm step; Action=delete tells the two
        // apart, and remitterid comes from New_IMPSActivity's static field.
        return ImpsRequest.post(ImpsRequest.channel(ServerUtils.IMPSSendOTPURL1, ServerUtils.IMPSSendOTPURL)
                + "&Mobile=" + ImpsRequest.encode(userMob) + "&OTP=" + ImpsRequest.encode(otp)
                + "&RequestId=" + ImpsRequest.encode(deleteBeneficiaryTask.deleteReqId)
                + "&remitterid=" + ImpsRequest.encode(New_IMPSActivity.remitterid)
                + "&beneficiaryid=" + ImpsRequest.encode(beneficiaryCode) + "&Action=delete", null);
    }

    @Override
    protected void onPostExecute(String s) {
        // The dialog is dismissed before any early return, so the spinner never outlives a failed
        // call.
        if (progress.isShowing()) {
            progress.dismiss();
        }
        // A null reply means the request itself failed.
        if (s == null) {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject addinfo = new JSONObject(s).getJSONObject("ADDINFO");
            if (addinfo.getString("statuscode").equalsIgnoreCase("TXN")) {
                // The same position is removed from both static lists so names and codes stay
                // index-aligned; position must still match the row when the reply arrives.
                New_IMPSActivity.beneficiaryList.remove(position);
                New_IMPSActivity.beneficiaryCodeList.remove(position);
                adapter.notifyDataSetChanged();
                CommonUtils.showSuccessDialog(context, addinfo.getString("status"));
            } else {
                // Every non-TXN statuscode is reported as an OTP mismatch; the server's status
                // text is not shown.
                CommonUtils.showFaliedDialog(context, "OTP Mismatch");
            }
        } catch (JSONException e) {
            // A malformed reply is only logged: no dialog appears and the lists are unchanged.
            e.printStackTrace();
        }
    }
}
