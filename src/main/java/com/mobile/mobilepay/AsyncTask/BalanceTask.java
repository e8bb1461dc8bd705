/*
 * Runs one authenticated GET in the background whose path and id parameter depend on the signed-in
 * role, then on the UI thread dismisses the caller's progress dialog and, when hosted by
 * MainActivity, asks it to refresh its history.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.mobile.mobilepay.activity.MainActivity;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the balance for CommonUtils.role, shows it in tvBalance and keeps the last value in
 * balance.
 */
public class BalanceTask extends AsyncTask<String, Void, String> {
    Context context;
    public String balance;
    TextView tvBalance;
    ProgressDialog progressDialog;
    public BalanceTask(Context context, TextView tvbalance, ProgressDialog progressDialog) {
        this.context = context;
        this.tvBalance=tvbalance;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(String... params) {
        StringBuffer buffer = new StringBuffer();
        HttpURLConnection urlConnection = null;
        String data = null;

        try {
            URL url = null;
            // Dealer, Retailer and master each use their own endpoint and parameter name (dlmid,
            // remid, ID) with the same user id; for any other role url stays null, openConnection
            // throws, and the catch makes the result null.
            if(CommonUtils.role.equalsIgnoreCase("Dealer")) {
                url = new URL(ServerUtils.ApiBaseUrl + ServerUtils.DealerBalanceUrl + "dlmid=" + CommonUtils.userId);
            }else if(CommonUtils.role.equalsIgnoreCase("Retailer")) {
                url = new URL(ServerUtils.ApiBaseUrl + ServerUtils.RetailerBalanceUrl + "remid=" + CommonUtils.userId);
            }else if (CommonUtils.role.equalsIgnoreCase("master")){
                url = new URL(ServerUtils.ApiBaseUrl + ServerUtils.MasterBalanceUrl + "ID=" + CommonUtils.userId);
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization",CommonUtils.type+" "+CommonUtils.access_token);

            BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
            data = buffer.toString();
            InputStream responseStream = urlConnection.getInputStream();
            InputStreamReader responseStreamReader = new InputStreamReader(responseStream);
            int in = responseStreamReader.read();
            while(in != -1){
                in = responseStreamReader.read();
            }

            return data;
        } catch(Exception e){
            e.printStackTrace();
        }
        finally {
            if(urlConnection!=null){
                urlConnection.disconnect();
            }
        }
        return data;
    }

    @Override
    protected void onPostExecute(String s) {
        // Dismissed first so the dialog closes even when the request failed.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }

        if(s!=null){
            try {
                JSONObject jsonObject = new JSONObject(s);
                // The balance text is shown exactly as sent; a missing RemainBal key leaves
                // balance and the TextView unchanged.
                balance = jsonObject.getString("RemainBal");
                tvBalance.setText(balance);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This sits outside the try, so the history refresh runs for any non-null body, even
            // one that failed to parse; a null body skips both the refresh and any message.
            if (context instanceof MainActivity ){
                ((MainActivity) context).updateHistory();
            }
        }
    }

}
