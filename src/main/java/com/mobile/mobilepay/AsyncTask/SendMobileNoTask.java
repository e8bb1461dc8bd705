/*
 * Sends a sender mobile number to the IMPS login URL while a modal progress dialog is shown, then
 * closes the dialog. doInBackground builds a GET request from ServerUtils.IMPSLoginURL and the
 * encoded number, adds the token held in CommonUtils, and returns the whole body as one string, or
 * null on any failure. onPostExecute only checks whether that string is null, and shows a network
 * toast when it is.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class SendMobileNoTask extends AsyncTask<String, Void, String> {
    Context context;
    String usermobile;
    String sessionToken;
    String requestCode;
    ProgressDialog progressDialog;
    Adapter adapter;
    ListView listView;
    Button goto1;
    LinearLayout nameLay, balLay;
    TextView balancetv, remainBaltv, changenotv;
    String id;
    String status;
    String lastResponse, callbackTag, pendingId;
    Activity activity;

    /**
     * Only the context, the number, the dialog and the passed views are stored. The dialog must be
     * non-null because onPreExecute uses it at once.
     */
    public SendMobileNoTask(Context context, String usermobile, ProgressDialog progressDialog, LinearLayout nameLay, TextView balancetv, TextView remainBaltv, Button goto1, TextView changenotv, LinearLayout balLay) {
        this.context = context;
        this.usermobile = usermobile;
        this.nameLay = nameLay;
        this.balancetv = balancetv;
        this.remainBaltv = remainBaltv;
        this.goto1 = goto1;
        this.progressDialog = progressDialog;
        this.changenotv = changenotv;
        this.balLay = balLay;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog cannot be cancelled by the user. onPostExecute dismisses it whether or not
        // a response body arrived.
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        StringBuffer response = new StringBuffer();
        HttpURLConnection con = null;
        String str = null;
        try {
            // The parameter starts with '&', so ServerUtils.IMPSLoginURL must already hold a query
            // string. Encoding keeps a '+' from being read as a space, e.g. "+12" is sent as
            // "%2B12".
            con = (HttpURLConnection) new URL(ServerUtils.IMPSLoginURL + "&sender_number=" + encodeParam(usermobile)).openConnection();
            // The header value is the token type, a space, then the token, e.g. "Bearer abc".
            con.setRequestProperty("Authorization",  CommonUtils.type + " " +CommonUtils.access_token);

            BufferedInputStream in = new BufferedInputStream(con.getInputStream());
            BufferedReader rd = new BufferedReader(new InputStreamReader(in));
            String inputLine;

            // readLine drops line breaks, so a body of several lines is joined into one string.
            while ((inputLine = rd.readLine()) != null) {
                response.append(inputLine);
            }
            str = response.toString();
            // drain whatever is left on the connection's stream
            InputStream in1 = con.getInputStream();
            InputStreamReader isw = new InputStreamReader(in1);
            for (int data = isw.read(); data != -1; data = isw.read()) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return str;
    }

    /**
     * A null value is sent as the literal text "null", not as an empty parameter.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return value == null ? "null" : URLEncoder.encode(value, "UTF-8");
    }

    @Override
    protected void onPostExecute(String result) {
        // The content of the body is not checked here; any non-null result counts as success.
        if (result != null) {
            progressDialog.dismiss();

        } else {
            progressDialog.dismiss();
            Toast.makeText(context, "Something went wrong: Please check your network connection", Toast.LENGTH_SHORT).show();
        }
    }
}
