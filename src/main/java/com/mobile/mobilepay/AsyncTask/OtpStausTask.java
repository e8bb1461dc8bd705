package com.mobile.mobilepay.AsyncTask;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.RadioButton;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads whether login asks for an OTP and shows it: ON or OFF checked, and the matching icon.
 */
public class OtpStausTask extends AsyncTask<String, Void, String> {
    FragmentActivity activity;
    ACProgressFlower progressFlower;
    RadioButton on, off;
    ImageView otp_security;

    public OtpStausTask(FragmentActivity activity, ACProgressFlower progressFlower, RadioButton on, RadioButton off, ImageView otp_security) {
        this.activity = activity;
        this.progressFlower = progressFlower;
        this.on = on;
        this.off = off;
        this.otp_security = otp_security;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerUtils.AXY0012 + ServerUtils.Otp_Status_Url).openConnection();
            connection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if (progressFlower != null) {
            progressFlower.dismiss();
        }
        if (s == null) {
            return;
        }
        try {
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
