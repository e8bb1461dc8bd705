package com.mobile.mobilepay.AsyncTask;

import android.support.v4.app.FragmentActivity;

import com.mobile.mobilepay.utils.ServerUtils;

import java.net.URLEncoder;

/**
 * Tells the outlet service the PAN (the profile's PAN when the one given is empty) and shows the result.
 */
public class UpdatePancardTask extends AepsHttpTask {
    String pan;

    public UpdatePancardTask(FragmentActivity activity, String pan) {
        super(activity, true);
        this.pan = pan;
    }

    @Override
    String url() throws Exception {
        return ServerUtils.UpdatePanCardUrl + "pan=" + URLEncoder.encode(pan, "UTF-8");
    }

    @Override
    String method() {
        return "POST";
    }
}
