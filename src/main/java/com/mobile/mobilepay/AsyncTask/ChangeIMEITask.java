/*
 * Sends a device-change request for a user and reports the server's answer in a dialog.
 * onPreExecute shows the caller's progress dialog on the UI thread. doInBackground posts the user
 * name, password, old IMEI and the current CommonUtils.IMEI as a URL-encoded form, and returns the
 * raw body, or null on any exception. onPostExecute dismisses the dialog and reads the MSG field
 * to choose a success or failure dialog; a null body shows a connectivity toast instead.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeIMEITask extends AsyncTask<String,Void,String> {
    Context context;
    String userName,pass,oldImei;
    ProgressDialog progressDialog;
    /**
     * Set in onPostExecute to the MSG value of the most recent response.
     */
    String status;

    public ChangeIMEITask(Context context,String userName,String pass,String oldImei, ProgressDialog progressDialog) {
        this.context=context;
        this.userName=userName;
        this.pass=pass;
        this.oldImei=oldImei;
        this.progressDialog=progressDialog;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        String response=null;
        try {
            URL url = new URL(ServerUtils.ApiBaseUrl + ServerUtils.ChangeImeiUrl);
            urlConnection=(HttpURLConnection)url.openConnection();
            // The password goes in a form body, not in the URL.
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
            // Each value passes through encode, so characters such as & or = in the password can't
            // split the form; the new IMEI is read from CommonUtils.IMEI when the request is sent,
            // not passed in.
            out.write("ud="+encode(userName)+"&pd="+encode(pass)+"&im="+encode(oldImei)+"&nim="+encode(CommonUtils.IMEI));
            out.flush();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            InputStreamReader reader = new InputStreamReader(in);
            BufferedReader r=new BufferedReader(reader);
            String line;
            while ((line=r.readLine()) != null) {
                sb.append(line);
            }
            // Assigned before the drain below, so an exception while draining still returns the
            // text already read.
            response=sb.toString();
            InputStream isx = urlConnection.getInputStream();
            InputStreamReader readerx = new InputStreamReader(isx);
            int inputStreamData = readerx.read();
            // drain whatever is left on the stream
            while (inputStreamData != -1) {
                inputStreamData = readerx.read();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if(urlConnection!=null) {
                urlConnection.disconnect();
            }

        }
        return response;
    }

    /**
     * String.valueOf turns a null field into the text "null" instead of throwing, so a missing
     * value is sent as that word.
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            progressDialog.dismiss();
            try {
                JSONObject jsonObject=new JSONObject(result);
                status = jsonObject.getString("MSG");
                // The match ignores case but needs the whole phrase; an MSG other than the two
                // handled here shows no dialog at all, and the progress dialog is already gone.
                if (status.equalsIgnoreCase("Update Success")) {
                    CommonUtils.showSuccessDialog(context,status);
                }
                else
                {
                    if (status.equalsIgnoreCase("Update Failed")) {
                        CommonUtils.showFaliedDialog(context,status);
                    }
               }

            } catch (JSONException e) {
                // A body that isn't JSON or has no MSG key is reported as a failed update.
                e.printStackTrace();
                CommonUtils.showFaliedDialog(context,"Update Failed");
            }

        }
        else{
            progressDialog.dismiss();
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();

        }


    }


}
