/*
 * Requests a fresh OTP for a beneficiary and then puts the OTP dialog on screen. A RESULT of "1"
 * stops with a failure dialog. Otherwise the new OTP reference, the beneficiary id and the
 * remitter id go into static fields that the submit step later reads. A resend started from the
 * dialog runs this same task again, which re-stores the reference and leaves the open dialog in
 * place.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.New_IMPSActivity;
import com.mobile.mobilepay.fragment.ImpsAddRecipientFragment;
import com.mobile.mobilepay.fragment.ImpsLoginFragment;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for a new OTP for an unconfirmed beneficiary and opens the OTP dialog. The
 * add-recipient screen wires that dialog itself; the beneficiary list hands over a dialog with
 * no handlers and a fragment that is not shown, so this task wires submit, resend and cancel.
 */
public class ResendOtpForVerifyBeneficiaryTask extends AsyncTask<String, Void, String> {
    Context context;
    String beneficiaryCode, remitterid, userMob;
    SweetAlertDialog progress, updatedialog;
    TextInputLayout otplayout;
    Dialog otpDialog;
    ImpsAddRecipientFragment impsAddRecipientFragment;

    public ResendOtpForVerifyBeneficiaryTask(Context context, String beneficiaryCode, String remitterid, String userMob, SweetAlertDialog progress, SweetAlertDialog updatedialog, TextInputLayout otplayout, Dialog otpDialog, ImpsAddRecipientFragment impsAddRecipientFragment) {
        this.context = context;
        this.beneficiaryCode = beneficiaryCode;
        this.remitterid = remitterid;
        this.userMob = userMob;
        this.progress = progress;
        this.updatedialog = updatedialog;
        this.otplayout = otplayout;
        this.otpDialog = otpDialog;
        this.impsAddRecipientFragment = impsAddRecipientFragment;
    }

    @Override
    protected String doInBackground(String... strings) {
        // ImpsRequest.channel is given both resend addresses and returns the base that the
        // parameters are appended to; the ids and the mobile number are encoded with
        // ImpsRequest.encode.
        return ImpsRequest.post(ImpsRequest.channel(ServerUtils.IMPSVerifyBeneficiaryResendOtp1, ServerUtils.IMPSVerifyBeneficiaryResendOtp)
                + "&beneficiaryid=" + ImpsRequest.encode(beneficiaryCode) + "&remitterid=" + ImpsRequest.encode(remitterid)
                + "&Mobile=" + ImpsRequest.encode(userMob), null);
    }

    @Override
    protected void onPostExecute(String s) {
        // The progress alert is dismissed only if it is showing, because a resend tapped in the
        // OTP dialog runs without showing it.
        if (progress.isShowing()) {
            progress.dismiss();
        }
        if (s == null) {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getString("RESULT").equalsIgnoreCase("1")) {
                CommonUtils.showFaliedDialog(context, jsonObject.getString("ADDINFO"));
                return;
            }
            // The reference is kept in the shared CommonUtils.impsReqId, and the submit handler
            // reads it at tap time, so it always uses the reference saved by the latest resend.
            CommonUtils.impsReqId = jsonObject.getJSONObject("ADDINFO").getJSONObject("data").getString("otpReference");
            ImpsAddRecipientFragment.beneficiaryCode = beneficiaryCode;
            ImpsLoginFragment.remitterid = remitterid;
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply returns before the dialog is touched, so no OTP dialog opens.
            return;
        }
        if (!impsAddRecipientFragment.isAdded()) {
            final EditText edtOtp = (EditText) otpDialog.findViewById(R.id.edt_otp);
            // setOnClickListener replaces any earlier listener, so each resend rewires these
            // buttons instead of stacking handlers.
            otpDialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String otp = edtOtp.getText().toString().trim();
                    // A blank OTP only puts an error on the input layout and keeps the dialog
                    // open.
                    if (otp.equalsIgnoreCase("")) {
                        otplayout.setError("Please Enter Your OTP");
                        return;
                    }
                    progress.show();
                    new sendOTP(context, progress, CommonUtils.impsReqId, null, userMob, otp, New_IMPSActivity.beneficiaryList,
                            New_IMPSActivity.beneficiaryCodeList, null, updatedialog, impsAddRecipientFragment).execute();
                    // The field is cleared and the dialog closed right after sendOTP starts, so a
                    // reopened dialog begins empty.
                    edtOtp.setText("");
                    otpDialog.dismiss();
                }
            });
            ((Button) otpDialog.findViewById(R.id.resend)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A resend runs a new task with the same arguments; its onPostExecute rewires
                    // these buttons again.
                    new ResendOtpForVerifyBeneficiaryTask(context, beneficiaryCode, remitterid, userMob, progress, updatedialog, otplayout, otpDialog, impsAddRecipientFragment).execute();
                }
            });
            otpDialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otpDialog.dismiss();
                }
            });
        }
        // The dialog is shown only if it isn't already showing, so a resend started from inside it
        // keeps the same dialog open.
        if (!otpDialog.isShowing()) {
            otpDialog.show();
        }
    }
}
