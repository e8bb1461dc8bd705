package com.mobile.mobilepay.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/** Raises a dispute with its reason against one recharge (its invoice number) and shows the answer. */
public class DisputeTask extends AsyncTask<String, Void, String> {
    Context context;
    String id, reason;

    public DisputeTask(Context context, String id, String reason) {
        this.context = context;
        this.id = id;
        this.reason = reason;
    }

    @Override
    protected String doInBackground(String... params) {
        StringBuffer sb = new StringBuffer();
        String json = null;
        HttpURLConnection httpcon = null;
        try {
            String reason1 = URLEncoder.encode(reason, "UTF-8").replace("+", "%20");
            URL url = new URL(ServerUtils.AXY0012 + ServerUtils.DisputeUrl + "Idno=" + URLEncoder.encode(id, "UTF-8") + "&Reason=" + reason1);
            httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setRequestMethod("POST");
            httpcon.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(httpcon.getInputStream())));
            String line1;
            while ((line1 = reader.readLine()) != null) {
                sb.append(line1);
            }
            json = sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (httpcon != null) {
                httpcon.disconnect();
            }
        }
        return json;
    }

    @Override
    protected void onPostExecute(String s) {
        if (s != null) {
            try {
                JSONObject jsonRootObject = new JSONObject(s);
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                sweetAlertDialog.setTitleText("Dispute");
                sweetAlertDialog.setContentText(jsonRootObject.getString("Message"));
                sweetAlertDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
