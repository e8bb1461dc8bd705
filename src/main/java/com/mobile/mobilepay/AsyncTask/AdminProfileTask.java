/*
 * Fetches the admin profile with an authorised GET and fills seven caller-supplied TextViews from
 * the JSON reply. doInBackground returns the raw body, or null on any failure. onPostExecute runs
 * on the UI thread, copies eight string fields into public fields and then shows each one, putting
 * "Not available" in place of empty or null values. A null reply shows the check-internet toast,
 * and no progress dialog is used.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.mobilepay.R;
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

public class AdminProfileTask extends AsyncTask<String, Void, String> {
    Context context;
    /**
     * These public fields are filled only in onPostExecute after a parse succeeds; before that, or
     * after a failed fetch, they stay null.
     */
    public String mobile;
    public String address;
    public String Pin;
    public String Email;
    public String pan;
    public String aadhar;
    public String firmName;
    public String joinDate;
    public String name;
    public String state;
    public String gst;
    public String district;
    Activity activity;
TextView tvAddress;
TextView tvMobile;
TextView tvfirmname;
TextView tvemail;
TextView tvpan;
TextView tvaadhar;
TextView tvgst;

    /**
     * The TextView parameter order (firm name, mobile, email, address, PAN, Aadhar, GST) differs
     * from the order the fields are assigned, so callers must follow this signature. The activity
     * is stored, but no code here reads it.
     */
    public AdminProfileTask(Activity activity, Context context,TextView tvfirmname,TextView tvMobile,TextView tvemail,TextView tvAddress,TextView tvpan,TextView tvaadhar,TextView tvgst) {
        this.context = context;
        this.tvAddress=tvAddress;
        this.tvMobile=tvMobile;
        this.tvfirmname=tvfirmname;
        this.tvemail=tvemail;
        this.tvpan=tvpan;
        this.tvaadhar=tvaadhar;
        this.tvgst=tvgst;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        StringBuffer response = new StringBuffer();
        HttpURLConnection urlConnection = null;
        String responses = null;
        try {
            URL url = new URL(ServerUtils.ApiBaseUrl + ServerUtils.AdminProfileUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The token comes from static CommonUtils fields, which must be set before execute.
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            // read the response
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            while ((inputLine = reader.readLine()) != null)
                response.append(inputLine);
            responses = response.toString();
            InputStream inputStream = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(inputStream);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }
        } catch (Exception e) {
            // Any exception, such as an HTTP error status making getInputStream throw, leaves
            // responses null, and onPostExecute then shows the toast.
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return responses;
    }

    @Override
    protected void onPostExecute(String result) {

        if (result != null) {
            JSONObject jb = null;

            try {
                // All eight getString calls run before any setText, so a single missing key throws
                // JSONException and leaves every view unchanged.
                jb = new JSONObject(result);

                mobile= jb.getString("Mobile");
                address=jb.getString("Address");
                firmName=jb.getString("firmName");
                // PIN is stored only in the public Pin field and no view shows it, yet a missing
                // PIN key still stops the whole update.
                Pin=jb.getString("PIN");
                Email=jb.getString("Email");
                pan=jb.getString("PAN");
                aadhar=jb.getString("Aadhar");
                gst=jb.getString("GST");

                // An empty or whitespace-only value, or a JSON null (which getString gives as
                // "null"), shows "Not available". The same holds for each field below.
                if (address.trim().isEmpty() || address.equals("null")){
                    tvAddress.setText("Not available");
                }
                else {
                    tvAddress.setText(address);
                }

                if (mobile.trim().isEmpty() || mobile.equals("null")){
                    tvMobile.setText("Not available");
                }
                else {
                    tvMobile.setText(mobile);
                }


                if (firmName.trim().isEmpty() || firmName.equals("null")){
                    tvfirmname.setText("Not available");
                }
                else {
                    tvfirmname.setText(firmName);
                }


                if (Email.trim().isEmpty() || Email.equals("null")){
                    tvemail.setText("Not available");
                }
                else {
                    tvemail.setText(Email);
                }

                if (pan.trim().isEmpty() || pan.equals("null")){
                    tvpan.setText("Not available");
                }
                else {
                    tvpan.setText(pan);
                }

                if (aadhar.trim().isEmpty() || aadhar.equals("null")){
                    tvaadhar.setText("Not available");
                }
                else {
                    tvaadhar.setText(aadhar);
                }


                if (gst.trim().isEmpty() || gst.equals("null")){
                    tvgst.setText("Not available");
                }
                else {
                    tvgst.setText(gst);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Null here means the request or the read failed; it does not mean the server sent an
            // empty profile.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
