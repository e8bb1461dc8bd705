/*
 * Asks the KYC screening URL about one PAN while the base class's flower is shown. A Success reply
 * opens a plain dialog with the Message, and any other Response gets the base failure dialog.
 */
package com.mobile.mobilepay.AsyncTask;

import android.support.v4.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.utils.ServerUtils;

import java.net.URLEncoder;

/**
 * Looks up the KYC status for the PAN and shows it in a dialog.
 */
public class Kyc_Screening_Task extends AepsHttpTask {
    String pan;

    public Kyc_Screening_Task(FragmentActivity activity, String pan) {
        super(activity, true);
        this.pan = pan;
    }

    @Override
    String url() throws Exception {
        // A null pan makes the encoder throw inside doInBackground, so the task ends with the
        // no-connection toast.
        return ServerUtils.Kyc_Screening_url + "pan=" + URLEncoder.encode(pan, "UTF-8");
    }

    @Override
    String method() {
        return "GET";
    }

    @Override
    void onSuccess(String message) {
        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("KYC Screening")
                .setContentText(message)
                .show();
    }
}
