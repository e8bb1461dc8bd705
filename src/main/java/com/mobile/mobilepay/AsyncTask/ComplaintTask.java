/*
 * Submits a complaint, with its subject and message, to the API and shows the server's reply.
 * onPreExecute shows the progress dialog passed in by the caller as a non-cancellable spinner.
 * doInBackground URL-encodes both texts into the query string of a POST request and returns the
 * body, or null on failure. onPostExecute dismisses the dialog and shows the Message field in a
 * success alert, or a toast if nothing came back.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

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

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintTask extends AsyncTask<String, Void, String> {
    Context context;
    ProgressDialog progressDialog;
    String subject,msg,replyMessage;

    public ComplaintTask(Context context, String subject, String msg,ProgressDialog progressDialog) {
        this.context =context;
        this.subject =subject;
        this.msg =msg;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        // Because the dialog cannot be cancelled, it blocks the screen until onPostExecute
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        StringBuffer sb = new StringBuffer();
        String json = null;
        HttpURLConnection httpcon = null;
        try {
            // encode the whole value, keeping spaces as %20
            String encodedSubject = URLEncoder.encode(subject, "UTF-8").replace("+","%20");
            String encodedMsg = URLEncoder.encode(msg, "UTF-8").replace("+","%20");
            // Both values travel in the query string; no request body is written even though the
            // method is POST.
            URL url = new URL(ServerUtils.ApiBaseUrl + ServerUtils.ComplaintUrl + "subject="+ encodedSubject+"&Complaint="+encodedMsg);
            httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setRequestMethod("POST");
            httpcon.setRequestProperty("Authorization",CommonUtils.type + " " + CommonUtils.access_token);
            // For 4xx and 5xx status codes getInputStream throws, the catch handles it, and the
            // method returns null.
            BufferedInputStream buin = new BufferedInputStream(httpcon.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(buin));
            String line1;
            while ((line1 = reader.readLine()) != null) {
                sb.append(line1);
            }
            json = sb.toString();
            // drain whatever is left on the stream
            InputStream in = httpcon.getInputStream();
            InputStreamReader streamReader = new InputStreamReader(in);
            int datas = streamReader.read();
            while (datas != -1) {
                datas = streamReader.read();
            }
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
        System.out.println("seifw-"+s);
        if (s != null) {
            // The dialog is dismissed before parsing, so the screen is freed even if a
            // JSONException follows.
            progressDialog.dismiss();
            try {
                JSONObject jsonRootObject = new JSONObject(s);
                // The success alert is shown whenever a Message key exists, whatever its text
                // says; a missing key only prints a stack trace.
                replyMessage = jsonRootObject.getString("Message");

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                sweetAlertDialog.setTitleText("Complaint");
                sweetAlertDialog.setContentText(replyMessage);
                sweetAlertDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            progressDialog.dismiss();
            // A null result covers both an unreachable server and an error status code.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
