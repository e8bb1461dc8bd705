/*
 * Fetches the OTP status with the base class's default GET while the caller's flower is shown,
 * then sets the radio buttons and the icon. It parses the reply itself rather than going through
 * onReply.
 */
package com.mobile.mobilepay.AsyncTask;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.RadioButton;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads whether login asks for an OTP and shows it: ON or OFF checked, and the matching icon.
 */
public class OtpStausTask extends AepsHttpTask {
    RadioButton on, off;
    ImageView otp_security;

    public OtpStausTask(FragmentActivity activity, ACProgressFlower progressFlower, RadioButton on, RadioButton off, ImageView otp_security) {
        super(activity, false);
        this.progressFlower = progressFlower;
        this.on = on;
        this.off = off;
        this.otp_security = otp_security;
    }

    @Override
    String url() {
        return ServerUtils.ApiBaseUrl + ServerUtils.Otp_Status_Url;
    }

    @Override
    protected void onPostExecute(String s) {
        if (progressFlower != null) {
            progressFlower.dismiss();
        }
        // Unlike the base class, no reply ends silently without the toast and leaves the controls
        // as they were.
        if (s == null) {
            return;
        }
        try {
            // Only "true" (in any case) counts as on; any other Status value, such as "false" or
            // "", checks OFF. A reply without Status is logged and changes nothing.
            if (new JSONObject(s).getString("Status").equalsIgnoreCase("true")) {
                on.setChecked(true);
                otp_security.setImageResource(R.drawable.ic_launcher_camera_seurity);
            } else {
                off.setChecked(true);
                otp_security.setImageResource(R.drawable.ic_launcher_camera);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
