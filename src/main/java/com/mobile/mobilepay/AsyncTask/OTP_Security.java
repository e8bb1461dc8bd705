package com.mobile.mobilepay.AsyncTask;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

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
 * Switches the OTP at login on ("true") or off ("false") and shows the server's message. A null
 * status sends nothing.
 */
public class OTP_Security extends AsyncTask<String, Void, String> {
    FragmentActivity activity;
    String status;
    ACProgressFlower progressFlower;

    public OTP_Security(FragmentActivity activity, String status, ACProgressFlower progressFlower) {
        this.activity = activity;
        this.status = status;
        this.progressFlower = progressFlower;
    }

    @Override
    protected String doInBackground(String... params) {
        if (status == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerUtils.AXY0012 + ServerUtils.Otp_Enable_Disable_Url + "status=" + status).openConnection();
            connection.setRequestMethod("POST");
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
            return "";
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
        if (s.isEmpty()) {
            Toast.makeText(activity, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Toast.makeText(activity, new JSONObject(s).getString("Message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
