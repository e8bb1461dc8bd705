/*
 * Asks the server to delete a beneficiary, and the server answers with an OTP reference. On
 * statuscode TXN the reference is kept in the static deleteReqId and ImpsListFragment's OTP dialog
 * opens, where SendOTPforDeleteTask finishes the delete; otherwise the server's status text is
 * shown.
 */
package com.mobile.mobilepay.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.New_IMPSActivity;
import com.mobile.mobilepay.fragment.ImpsListFragment;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts deleting a beneficiary: the server sends an OTP, and the list screen's OTP dialog
 * confirms it through SendOTPforDeleteTask.
 */
public class deleteBeneficiaryTask extends AsyncTask<String, Void, String> {
    /** The OTP request of the last delete started, which SendOTPforDeleteTask sends back. */
    public static String deleteReqId;
    Context context;
    ImpsListFragment impsListFragment;
    String userMob, ifscCode, beneficiaryCode;
    SweetAlertDialog progress;

    public deleteBeneficiaryTask(Context context, ImpsListFragment impsListFragment, String userMob, String ifscCode, String beneficiaryCode, String deleteReqId, SweetAlertDialog progress) {
        this.context = context;
        this.impsListFragment = impsListFragment;
        this.userMob = userMob;
        this.ifscCode = ifscCode;
        this.beneficiaryCode = beneficiaryCode;
        this.progress = progress;
    }

    @Override
    protected String doInBackground(String... strings) {
        // ImpsRequest.channel chooses the endpoint; remitterid comes from New_IMPSActivity's
        // static field.
        return ImpsRequest.post(ImpsRequest.channel(ServerUtils.IMPSDeleteRecipient1, ServerUtils.IMPSDeleteRecipient)
                + "&Mobile=" + ImpsRequest.encode(userMob) + "&beneficiaryid=" + ImpsRequest.encode(beneficiaryCode)
                + "&remitterid=" + ImpsRequest.encode(New_IMPSActivity.remitterid), null);
    }

    @Override
    protected void onPostExecute(String s) {
        // Dismissed first so every outcome below clears the spinner.
        if (progress.isShowing()) {
            progress.dismiss();
        }
        // A null reply means the call failed.
        if (s == null) {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject addinfo = new JSONObject(s).getJSONObject("ADDINFO");
            if (addinfo.getString("statuscode").equalsIgnoreCase("TXN")) {
                // The reference is stored before the dialog opens so the confirm task can read it;
                // a later delete overwrites it.
                deleteReqId = addinfo.getJSONObject("data").getString("otpReference");
                impsListFragment.showOTPDialog();
            } else {
                // Unlike the confirm step, this failure path shows the server's own status text.
                CommonUtils.showFaliedDialog(context, addinfo.getString("status"));
            }
        } catch (JSONException e) {
            // A parse failure is only logged: no dialog opens and deleteReqId keeps its previous
            // value.
            e.printStackTrace();
        }
    }
}
