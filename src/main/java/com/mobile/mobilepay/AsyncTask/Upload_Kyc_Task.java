package com.mobile.mobilepay.AsyncTask;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one KYC document (the Base64 JPEG in the form body) for the profile's PAN and shows
 * the result.
 */
public class Upload_Kyc_Task extends AsyncTask<String, Void, String> {
    FragmentActivity activity;
    ACProgressFlower progressFlower;
    String docId, fileName, image;
    TextView tvpan;

    public Upload_Kyc_Task(FragmentActivity activity, ACProgressFlower progressFlower, String docId, TextView tvpan, String fileName, String image) {
        this.activity = activity;
        this.progressFlower = progressFlower;
        this.docId = docId;
        this.tvpan = tvpan;
        this.fileName = fileName;
        this.image = image;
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
            String form = "docid=" + URLEncoder.encode(String.valueOf(docId), "UTF-8")
                    + "&pan=" + URLEncoder.encode(tvpan.getText().toString().trim(), "UTF-8")
                    + "&filename=" + URLEncoder.encode(fileName, "UTF-8")
                    + "&image=" + URLEncoder.encode(image, "UTF-8");
            connection = (HttpURLConnection) new URL(ServerUtils.Upload_kyc_url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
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
                CommonUtils.showSuccessDialog(activity, jsonObject.getString("Message"));
            } else {
                CommonUtils.showFaliedDialog(activity, jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
