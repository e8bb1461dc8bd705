/*
 * Sends the OTP for a newly added beneficiary to the confirm endpoint with Action=add. When
 * ADDINFO's statuscode is TXN, it hides the OTP prompt, shows updatedialog and starts
 * SendMobileTask with the same mobile, lists, IFSC, dialog and fragment, so the reload follows the
 * confirmation. Any other code shows a fixed mismatch message. The request id arrives through the
 * constructor, while the beneficiary code is read from ImpsAddRecipientFragment's static field.
 */
package com.mobile.mobilepay.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ImpsAddRecipientFragment;
import com.mobile.mobilepay.fragment.ImpsLoginFragment;
import com.mobile.mobilepay.model.BeneficiaryHolder;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms a beneficiary with the OTP the user typed; on success reloads the beneficiary list
 * through SendMobileTask, which then shows ImpsListFragment.
 */
public class sendOTP extends AsyncTask<String, Void, String> {
    Context context;
    SweetAlertDialog progress, updatedialog;
    /**
     * impsReqId is the add step's request id, and it is sent back as RequestId.
     */
    String impsReqId, userMob, otp, ifscCode;
    TextView enterOTPTv;
    ArrayList<BeneficiaryHolder> beneficiaryList;
    ArrayList<String> beneficiaryCodeList;
    ImpsAddRecipientFragment impsAddRecipientFragment;

    public sendOTP(Context context, SweetAlertDialog progress, String impsReqId, TextView enterOTPTv, String userMob, String otp, ArrayList<BeneficiaryHolder> beneficiaryList, ArrayList<String> beneficiaryCodeList, String ifscCode, SweetAlertDialog updatedialog, ImpsAddRecipientFragment impsAddRecipientFragment) {
        this.context = context;
        this.progress = progress;
        this.impsReqId = impsReqId;
        this.enterOTPTv = enterOTPTv;
        this.userMob = userMob;
        this.otp = otp;
        this.beneficiaryList = beneficiaryList;
        this.beneficiaryCodeList = beneficiaryCodeList;
        this.ifscCode = ifscCode;
        this.updatedialog = updatedialog;
        this.impsAddRecipientFragment = impsAddRecipientFragment;
    }

    @Override
    protected String doInBackground(String... strings) {
        // remitterid is read from ImpsLoginFragment and beneficiaryid from
        // ImpsAddRecipientFragment, both static fields.
        return ImpsRequest.post(ImpsRequest.channel(ServerUtils.IMPSSendOTPURL1, ServerUtils.IMPSSendOTPURL)
                + "&Mobile=" + ImpsRequest.encode(userMob) + "&OTP=" + ImpsRequest.encode(otp)
                + "&RequestId=" + ImpsRequest.encode(impsReqId) + "&remitterid=" + ImpsRequest.encode(ImpsLoginFragment.remitterid)
                + "&beneficiaryid=" + ImpsRequest.encode(ImpsAddRecipientFragment.beneficiaryCode) + "&Action=add", null);
    }

    @Override
    protected void onPostExecute(String s) {
        // Dismissed before any early return so the spinner never stays up.
        if (progress.isShowing()) {
            progress.dismiss();
        }
        // A null reply means the request failed.
        if (s == null) {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject addinfo = new JSONObject(s).getJSONObject("ADDINFO");
            if (addinfo.getString("statuscode").equalsIgnoreCase("TXN")) {
                // The prompt view is optional and may be null.
                if (enterOTPTv != null) {
                    enterOTPTv.setVisibility(View.INVISIBLE);
                }
                // The dialog is shown before the reload starts, and the same dialog is handed to
                // SendMobileTask.
                updatedialog.show();
                new SendMobileTask(context, userMob, beneficiaryList, beneficiaryCodeList, ifscCode, updatedialog, impsAddRecipientFragment).execute();
            } else {
                // Any non-TXN statuscode gets this fixed text, not the server's status.
                CommonUtils.showFaliedDialog(context, "OTP Mismatch");
            }
        } catch (JSONException e) {
            // A malformed reply is only logged, and no reload starts.
            e.printStackTrace();
        }
    }
}
