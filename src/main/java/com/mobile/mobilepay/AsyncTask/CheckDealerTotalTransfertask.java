/*
 * Fetches a dealer's transfer totals from the API on a background thread and shows them as entries
 * in a spinner. doInBackground sends an authorised GET and returns the raw response body, or null
 * on any failure. AsyncTask then passes that string to onPostExecute on the UI thread, which
 * parses it as a JSON object and builds the spinner adapter. The token type and access token are
 * read from static CommonUtils fields, so they must be set before execute is called.
 */
package com.mobile.mobilepay.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckDealerTotalTransfertask extends AsyncTask<String, Void, String> {
    Context context;
    Spinner spinner;
    String outStandingType;
    ListView listView;
    TextView credit_type;

    public CheckDealerTotalTransfertask(Context context, Spinner spinner, String outStandingType,ListView listView,TextView credit_type) {
        this.context = context;
        this.spinner = spinner;
        this.outStandingType = outStandingType;
        this.listView = listView;
        this.credit_type = credit_type;
    }

    @Override
    protected String doInBackground(String... params) {
        StringBuffer sb = new StringBuffer();
        String json = null;
        HttpURLConnection httpcon = null;
        try {
            // The endpoint is the API base URL joined with the dealer total transfer path; any
            // arguments given to execute are not used.
            URL url = new URL(ServerUtils.ApiBaseUrl + ServerUtils.DealerTotalTransferUrl);
            //Connect
            httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setRequestMethod("GET");
            // The header value is the token type, one space, then the access token.
            httpcon.setRequestProperty("Authorization",CommonUtils.type + " " + CommonUtils.access_token);

            // HttpURLConnection.getInputStream throws an IOException for 4xx and 5xx status codes,
            // so such a response lands in the catch and the task returns null.
            BufferedInputStream buin = new BufferedInputStream(httpcon.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(buin));
            String line1;
            // readLine drops line breaks, so a body spread over several lines is joined into one
            // string, which still parses as the same JSON.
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
        // Null here means no body was read, and onPostExecute reports that as a connection
        // problem.
        return json;
    }


    @Override
    protected void onPostExecute(String s) {
        if (s != null) {
            try {
                List<String> rows = new ArrayList<>();
                // getString throws JSONException if any of the three keys is absent; the spinner
                // then keeps its previous adapter and only a stack trace is printed.
                JSONObject jsonRootObject = new JSONObject(s);
                String dealerToRetailer = jsonRootObject.getString("DealerToRetailer");
                String masterToDealer = jsonRootObject.getString("MasterToDealer");
                String adminToDealer = jsonRootObject.getString("AdminToDealer");

                // Two rows are shown, master first and then admin, with the labels padded by
                // spaces before each value.
                rows.add("Receive From Master:      "+ masterToDealer);
                rows.add("Receive From Admin:       "+ adminToDealer);
                String[] rowArray = new String[rows.size()];
                rows.toArray(rowArray);
                ArrayAdapter<String> rowAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item,  rowArray);
                spinner.setAdapter(rowAdapter);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(context, "Connection Problem!!Please try After some Time..", Toast.LENGTH_SHORT).show();
        }
    }
}
