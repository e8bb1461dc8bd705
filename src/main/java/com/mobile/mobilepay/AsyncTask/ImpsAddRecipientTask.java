/*
 * Sends the add-beneficiary request on the channel chosen by CommonUtils.moneyType and reads the
 * reply on the UI thread. On success the OTP reference goes to CommonUtils.impsReqId and the
 * beneficiary id to ImpsAddRecipientFragment.beneficiaryCode. Those static fields, not this task's
 * fields, carry the values on to the OTP step.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ImpsAddRecipientFragment;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a beneficiary to the sender on the chosen channel. The server answers with the new
 * beneficiary's id and sends an OTP, which the OTP dialog opened here confirms.
 */
public class ImpsAddRecipientTask extends AsyncTask<String, Void, String> {
    Context context;
    SweetAlertDialog progress, updatedialog;
    String impsReqId, beneficiaryCode, recipientName, accNo, ifscCode, recipientMob, userMob, remitterid, ifscOrignal;
    Dialog otpDialog;
    TextView enterOTPTv;

    public ImpsAddRecipientTask(Context context, SweetAlertDialog progress, String impsReqId, String beneficiaryCode, Dialog otpDialog, TextView enterOTPTv, String recipientName, String accNo, String ifscCode, String recipientMob, String userMob, String remitterid, SweetAlertDialog updatedialog, String ifscOrignal) {
        this.context = context;
        this.progress = progress;
        this.impsReqId = impsReqId;
        this.beneficiaryCode = beneficiaryCode;
        this.otpDialog = otpDialog;
        this.enterOTPTv = enterOTPTv;
        this.recipientName = recipientName;
        this.accNo = accNo;
        this.ifscCode = ifscCode;
        this.recipientMob = recipientMob;
        this.userMob = userMob;
        this.remitterid = remitterid;
        this.updatedialog = updatedialog;
        this.ifscOrignal = ifscOrignal;
    }

    /**
     * ifscOrignal takes priority over ifscCode when it is set. RecipientMobile is left out when
     * null, while any other null encoded value goes in as the text "null".
     */
    @Override
    protected String doInBackground(String... strings) {
        // The name comes with its spaces already written as %20, so it goes in as it is.
        return ImpsRequest.post(ImpsRequest.channel(ServerUtils.IMPSAddRecipient1, ServerUtils.IMPSAddRecipient)
                + "&Mobile=" + ImpsRequest.encode(userMob) + "&remitterid=" + ImpsRequest.encode(remitterid)
                + "&Name=" + recipientName + "&AccountNo=" + ImpsRequest.encode(accNo)
                + "&IFSC=" + ImpsRequest.encode(ifscOrignal != null ? ifscOrignal : ifscCode)
                + (recipientMob != null ? "&RecipientMobile=" + ImpsRequest.encode(recipientMob) : ""), null);
    }

    @Override
    protected void onPostExecute(String s) {
        // The progress dialog is closed first, so it never stays up behind the toast or the result
        // dialogs.
        if (progress.isShowing()) {
            progress.dismiss();
        }
        if (s == null) {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            // RESULT "1" marks a failure, and ADDINFO then holds the reason as text. Any other
            // RESULT is read as success, and ADDINFO is then an object.
            if (jsonObject.getString("RESULT").equalsIgnoreCase("1")) {
                CommonUtils.showFaliedDialog(context, jsonObject.getString("ADDINFO"));
                return;
            }
            // A success reply missing data, otpReference or beneficiary.id throws, is logged and
            // opens no OTP dialog. If only beneficiary.id is missing, CommonUtils.impsReqId has
            // already been replaced.
            JSONObject data = jsonObject.getJSONObject("ADDINFO").getJSONObject("data");
            CommonUtils.impsReqId = data.getString("otpReference");
            ImpsAddRecipientFragment.beneficiaryCode = data.getJSONObject("beneficiary").getString("id");
            // The OTP entry link is made visible together with opening the dialog.
            enterOTPTv.setVisibility(View.VISIBLE);
            otpDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
