/*
 * Fetches the wallet unload report for a from/to date range and shows it as a list. The dates go
 * into the query as given. onPostExecute closes the progress dialog, when there is one, before
 * anything else. It then shows the ErrorView for a null or "[]" body, or builds one GroupReport
 * per Report entry, keyed by position, and sets a new WalletUnloadReportAdapter over them.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.WalletUnloadReportAdapter;
import com.mobile.mobilepay.model.GroupReport;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

public class WalletUnloadHistoryTask extends AsyncTask<String, Void, String> {
    Context context;
    String date_from,date_to;
    ProgressDialog progressDialog;
    WalletUnloadReportAdapter adapter;
    ListView listView;
    /**
     * Keys are the entry positions 0 to n-1 from the Report array, appended in order, so for three
     * entries the keys are 0, 1 and 2.
     */
    SparseArray<GroupReport> groups = new SparseArray<>();
    ErrorView historyError;


    /**
     * The adapter passed in is replaced after parsing. historyError is toggled to show when there
     * is nothing to list.
     */
    public WalletUnloadHistoryTask(Context context, ProgressDialog progressDialog, String date_from,String date_to, WalletUnloadReportAdapter adapter, ListView listView, ErrorView historyError) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.date_from=date_from;
        this.date_to=date_to;
        this.adapter = adapter;
        this.listView = listView;
        this.historyError = historyError;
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

        HttpURLConnection conn = null;
        StringBuffer sb = new StringBuffer();

        String result = null;

        try {

            // Uses BaseUrl rather than ApiBaseUrl. date_from and date_to are sent as txt_frm_date
            // and txt_to_date.
            URL url = new URL(ServerUtils.BaseUrl + "api/data/WalletUnloadReport?&txt_frm_date="+date_from+"&txt_to_date="+date_to);

            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);

            // An HTTP error status or a failed connection throws here and leaves result null.
            BufferedInputStream stream = new BufferedInputStream(conn.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String inputStr;
            while ((inputStr = reader.readLine()) != null)
                sb.append(inputStr);
            result = sb.toString();

            // Reads the stream again to its end and discards what it reads; result is already set.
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
        // Closed first, before any branch, so every outcome, including a JSON error, removes the
        // progress dialog.
        if (progressDialog != null)
            progressDialog.dismiss();
        // A null body, from a network or HTTP failure, and a bare "[]" body are both treated as no
        // data. Either one shows the error view along with the connectivity toast.
        if (s == null || s.equalsIgnoreCase("[]")) {
            historyError.setVisibility(View.VISIBLE);

            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Hidden before parsing. If the body is not an object with a Report array, the
                // catch leaves the view hidden and the list unchanged.
                historyError.setVisibility(View.GONE);
                JSONObject jObj = new JSONObject(s);
                JSONArray reportArray = jObj.getJSONArray("Report");
                Log.d("dd", String.valueOf(reportArray));
                // An empty Report prints as "[]", so this shows the error view. The loop then runs
                // zero times, and an empty adapter is still set.
                if (String.valueOf(reportArray).equalsIgnoreCase("[]")) {
                    historyError.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < reportArray.length(); i++) {
                    JSONObject jObj1 = reportArray.getJSONObject(i);
                    GroupReport groupReport = new GroupReport();
                    // Every listed field is required. A missing one throws, stops the loop and
                    // skips setting the adapter for all rows.
                    groupReport.setName(jObj1.getString("BankName"));
                    groupReport.setAccountNumber(jObj1.getString("BankAccount"));
                    groupReport.setIfscCode(jObj1.getString("IfscCode"));
                    groupReport.setAmount(jObj1.getString("Amount"));
                    groupReport.setCommision(jObj1.getString("ProcessingCharge"));
                    groupReport.setBalance_type(jObj1.getString("TransferType"));
                    groupReport.setStatus(jObj1.getString("Status"));
                    groupReport.setRemain_pre(jObj1.getString("RemPre"));
                    groupReport.setRemain_pos(jObj1.getString("RemPost"));
                    // replace turns every "T" in the value into a space, so an ISO-style date-time
                    // separator becomes a space; the value is otherwise kept as text.
                    groupReport.setDate(jObj1.getString("RequestDate").replace("T", " "));
                    groups.append(i, groupReport);

                }
                adapter = new WalletUnloadReportAdapter(context, groups);
                // notifyDataSetChanged runs before the adapter is attached; setAdapter then gives
                // the ListView the full data.
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
