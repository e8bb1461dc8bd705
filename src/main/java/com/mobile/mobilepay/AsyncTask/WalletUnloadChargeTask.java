/*
 * Loads the wallet-to-bank transfer charge table and shows it in a ListView. onPreExecute shows a
 * progress dialog the user can't cancel. doInBackground sends an authorized GET and returns the
 * raw body, or null. onPostExecute turns each Report row into a WalletUnloadChargeModel holding
 * the general and tatkal amount ranges, charges and times, then sets a new adapter over them.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.mobile.mobilepay.adapter.WalletUnloadChargeAdapter;
import com.mobile.mobilepay.model.WalletUnloadChargeModel;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletUnloadChargeTask extends AsyncTask<String, Void, String> {
    Context context;
    ProgressDialog progressDialog;
    WalletUnloadChargeAdapter walletUnloadChargeAdapter;
    /**
     * Filled only in onPostExecute; a task instance runs once, so the list holds just this reply's
     * rows.
     */
    ArrayList<WalletUnloadChargeModel> walletUnloadCharges = new ArrayList<>();
    ListView listView;

    /**
     * The adapter passed in is replaced by a new one once the rows are parsed; listView is where
     * that new adapter is set.
     */
    public WalletUnloadChargeTask(Context context, ProgressDialog progressDialog, WalletUnloadChargeAdapter walletUnloadChargeAdapter,ListView listView) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.walletUnloadChargeAdapter = walletUnloadChargeAdapter;
        this.listView=listView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        // The dialog can't be cancelled, so it closes only in onPostExecute, which dismisses it on
        // both the reply path and the null path.
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    @Override
    protected String doInBackground(String... params) {

        HttpURLConnection conn = null;
        StringBuffer sb = new StringBuffer();

        String result = null;

        try {

            URL url = new URL(ServerUtils.ApiBaseUrl + "api/data/WalletToBankAmountTransfer");


            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("GET");
            conn.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);

            // An HTTP error status or a failed connection throws here, so null reaches
            // onPostExecute and the connection toast appears.
            BufferedInputStream stream = new BufferedInputStream(conn.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String inputStr;
            while ((inputStr = reader.readLine()) != null)
                sb.append(inputStr);
            result = sb.toString();

            // Reads the stream again to its end and discards the characters; result was already
            // set from the lines above.
            InputStream in = conn.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } finally {
            if (conn != null) conn.disconnect();
        }
        return result;

    }

    @Override
    protected void onPostExecute(String s) {
        if (s != null) {
            // Dismissed before parsing, so the progress dialog closes even when a JSONException
            // follows, though no list is set then.
            progressDialog.dismiss();
            try {
                JSONObject jObj = new JSONObject(s);
                JSONArray reportArray = jObj.getJSONArray("Report");
                for (int i = 0; i < reportArray.length(); i++) {
                    JSONObject jObj1 = reportArray.getJSONObject(i);
                    // All eight fields are required, and each is read as a string. If any one is
                    // missing, the call throws, the loop stops and no adapter is set, not even for
                    // rows already read.
                    String AmtFromGeneral=jObj1.getString("AmtFromGeneral");
                    String AmtToGeneral=jObj1.getString("AmtToGeneral");
                    String chargeGeneral=jObj1.getString("chargeGeneral");
                    String TimeTakesGeneral=jObj1.getString("TimeTakesGeneral");
                    String AmtFromTatkal=jObj1.getString("AmtFromTatkal");
                    String AmtToTatkal=jObj1.getString("AmtToTatkal");
                    String chargeTatkal=jObj1.getString("chargeTatkal");
                    String TimeTakesTatkal=jObj1.getString("TimeTakesTatkal");
                    walletUnloadCharges.add(new WalletUnloadChargeModel(AmtFromGeneral,AmtToGeneral,chargeGeneral,TimeTakesGeneral,AmtFromTatkal,AmtToTatkal,chargeTatkal,TimeTakesTatkal));

                }
                // A fresh adapter over the full list replaces the one passed in; an empty Report
                // gives an empty list.
                walletUnloadChargeAdapter = new WalletUnloadChargeAdapter(context, walletUnloadCharges);
                listView.setAdapter(walletUnloadChargeAdapter);



            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            progressDialog.dismiss();
            Toast.makeText(context, "Connection Problem!!Please try After some Time..", Toast.LENGTH_SHORT).show();
        }
    }
}
