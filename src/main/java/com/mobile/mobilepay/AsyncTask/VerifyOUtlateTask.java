package com.mobile.mobilepay.AsyncTask;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.InputType;
import android.widget.EditText;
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
 * Verifies the retailer's outlet by mobile number. An outlet not yet registered gets an OTP on
 * that mobile; the OTP typed here registers the outlet with the profile's details.
 */
public class VerifyOUtlateTask extends AsyncTask<String, Void, String> {
    Context context;
    String mobile, name, firmName, pincode, email, address, pan;
    Dialog dialog;
    String otp;
    ACProgressFlower progressFlower;

    public VerifyOUtlateTask(Context context, String mobile, Dialog dialog, String name, String firmName, String pincode, String email, String address, String pan) {
        this.context = context;
        this.mobile = mobile;
        this.dialog = dialog;
        this.name = name;
        this.firmName = firmName;
        this.pincode = pincode;
        this.email = email;
        this.address = address;
        this.pan = pan;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .text("Please wait...")
                .build();
        progressFlower.show();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            if (otp == null) {
                connection = (HttpURLConnection) new URL(ServerUtils.AXY0012 + ServerUtils.VerifyOutletUrl + "mobile=" + URLEncoder.encode(mobile, "UTF-8")).openConnection();
                connection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            } else {
                String form = "mobile=" + URLEncoder.encode(mobile, "UTF-8") + "&otp=" + URLEncoder.encode(otp, "UTF-8")
                        + "&name=" + URLEncoder.encode(name, "UTF-8") + "&firmName=" + URLEncoder.encode(firmName, "UTF-8")
                        + "&pin=" + URLEncoder.encode(pincode, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8")
                        + "&address=" + URLEncoder.encode(address, "UTF-8") + "&pan=" + URLEncoder.encode(pan, "UTF-8");
                connection = (HttpURLConnection) new URL(ServerUtils.RagisterOutlateUrl).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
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
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            String response = jsonObject.getString("Response");
            String message = jsonObject.getString("Message");
            if (response.equalsIgnoreCase("OTP")) {
                askOtp(message);
            } else if (response.equalsIgnoreCase("Success")) {
                CommonUtils.showSuccessDialog(context, message);
            } else {
                CommonUtils.showFaliedDialog(context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Asks for the OTP the server sent, then registers the outlet with it. */
    void askOtp(String message) {
        final EditText otpText = new EditText(context);
        otpText.setInputType(InputType.TYPE_CLASS_NUMBER);
        otpText.setHint(R.string.aeps_otp);
        new AlertDialog.Builder(context)
                .setTitle("Outlet Registration")
                .setMessage(message)
                .setView(otpText)
                .setPositiveButton(R.string.aeps_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VerifyOUtlateTask register = new VerifyOUtlateTask(context, mobile, dialog, name, firmName, pincode, email, address, pan);
                        register.otp = otpText.getText().toString().trim();
                        register.execute();
                    }
                })
                .show();
    }
}
