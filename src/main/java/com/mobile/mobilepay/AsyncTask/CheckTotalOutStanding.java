/*
 * Fetches the dealer's outstanding and credit balances and lists them in a spinner. doInBackground
 * sends an authorised GET to the dealer outstanding endpoint and returns the response body, or
 * null on any failure. onPostExecute, on the UI thread, reads three balance fields from the JSON
 * object and turns them into three rows of a spinner adapter, or shows a toast when nothing was
 * received. The credentials come from static CommonUtils fields, which must be filled before the
 * task runs.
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

public class CheckTotalOutStanding extends AsyncTask<String, Void, String> {
    Context context;
    Spinner spinner;
    String outStandingType;
    ListView listView;
    TextView credit_type;

    public CheckTotalOutStanding(Context context, Spinner spinner, String outStandingType,ListView listView,TextView credit_type) {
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
            // The URL is built from the API base URL and the outstanding path; arguments given to
            // execute are ignored.
            URL url = new URL(ServerUtils.ApiBaseUrl + ServerUtils.DealerTotalOutstandingUrl);
                //Connect
                httpcon = (HttpURLConnection) url.openConnection();
                httpcon.setRequestMethod("GET");
                httpcon.setRequestProperty("Authorization",  CommonUtils.type+" "+ CommonUtils.access_token);

                // For 4xx and 5xx status codes getInputStream throws, the catch handles it, and
                // the task returns null.
                BufferedInputStream buin = new BufferedInputStream(httpcon.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(buin));
                String line;
                // Lines are concatenated without separators, which does not affect JSON parsing.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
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
    protected void onPostExecute(String s){
        if (s != null) {
            try {
                List<String> rows = new ArrayList<>();
                // Balances are read as strings and shown exactly as sent, with no numeric parsing;
                // a value such as 1500.00 appears as the text after its label.
                JSONObject jsonRootObject = new JSONObject(s);
                // If any of the three keys is missing, getString throws and the spinner keeps
                // whatever adapter it had before.
                String retailerOutstanding = jsonRootObject.getString("RetailerCreditbal");
                String masterCredit = jsonRootObject.getString("MasterCreditbal");
                String adminCredit = jsonRootObject.getString("AdminCreditbal");

                rows.add("Retailer's Outstanding:     "+ retailerOutstanding);
                rows.add("My Credit From Master:      "+ masterCredit);
                rows.add("My Credit From Admin:       "+ adminCredit);
                // toArray fills the presized array, and the dropdown shows the rows in the order
                // they were added: retailer, master, then admin.
                String[] rowArray = new String[rows.size()];
                rows.toArray(rowArray);
                ArrayAdapter<String> rowAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item,  rowArray);
                spinner.setAdapter(rowAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // Reached when doInBackground returned null because of a network error or an error
            // status.
            Toast.makeText(context, "Connection Problem!!Please try After some Time..", Toast.LENGTH_SHORT).show();
        }
    }
}
