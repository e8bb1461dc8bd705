package com.mobile.mobilepay.AsyncTask;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the KYC status for the PAN and shows it in a dialog.
 */
public class Kyc_Screening_Task extends AsyncTask<String, Void, String> {
    FragmentActivity activity;
    String pan;
    ACProgressFlower progressFlower;

    public Kyc_Screening_Task(FragmentActivity activity, String pan) {
        this.activity = activity;
        this.pan = pan;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressFlower = new ACProgressFlower.Builder(activity)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .text("Please wait...")
                .build();
        progressFlower.show();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerUtils.Kyc_Screening_url + "pan=" + URLEncoder.encode(pan, "UTF-8")).openConnection();
            connection.setRequestMethod("GET");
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
        progressFlower.dismiss();
        if (s == null) {
            Toast.makeText(activity, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getString("Response").equalsIgnoreCase("Success")) {
                new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("KYC Screening")
                        .setContentText(jsonObject.getString("Message"))
                        .show();
            } else {
                CommonUtils.showFaliedDialog(activity, jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
