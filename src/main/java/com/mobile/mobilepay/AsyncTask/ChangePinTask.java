/*
 * Submits a PIN change and shows the server's Message text. doInBackground sends an authorized
 * POST with both PINs encoded into the query string and no body, and returns the response text or
 * null on any exception. onPostExecute closes the progress dialog, if one was given, and then
 * shows either the message or a connectivity toast.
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePinTask extends AsyncTask<String,Void,String> {

    Context context;
    String oldPin,newPin;
    ProgressDialog progressDialog;
    String status;
    public ChangePinTask(Context context, String oldPin, String newPin, ProgressDialog progressDialog) {
        this.context=context;
        this.oldPin=oldPin;
        this.newPin=newPin;
        this.progressDialog=progressDialog;

    }

    @Override
    protected String doInBackground(String... params) {
        StringBuffer sb = new StringBuffer();
        String response=null;
        HttpURLConnection urlConnection=null;
        try{
            // ChangePINUrl is joined directly with OldPIN=, so it must already end with the
            // character that starts or continues the query.
            URL url = new URL(ServerUtils.BaseUrl + ServerUtils.ChangePINUrl+"OldPIN="+encode(oldPin)+"&NewPIN="+encode(newPin));
            urlConnection=(HttpURLConnection)url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization",CommonUtils.type+" "+CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            InputStreamReader reader = new InputStreamReader(in);
            BufferedReader r=new BufferedReader(reader);
            String line;
            while ((line=r.readLine()) != null) {
                sb.append(line);
            }
            // Assigned before the drain, so a failure while draining still returns the body.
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
     * A null PIN becomes the text "null" through String.valueOf rather than causing an exception.
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    protected void onPostExecute(String result) {
        // Dismissed before the result is checked, so the dialog closes on success, failure and a
        // null body alike; nothing in this task shows it.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        if (result != null) {
            try {
                JSONObject jsonObject=new JSONObject(result);
                // Any text is passed to showMessage unchanged; a missing Message key is only
                // logged.
                status = jsonObject.getString("Message");
                CommonUtils.showMessage(context,status);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        else{
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }

    }

}
