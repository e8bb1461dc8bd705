/*
 * Fetches purchase-order requests for a date range and shows them in an expandable list.
 * doInBackground posts to the report URL with the auth header and returns the raw body, or null on
 * any failure. onPostExecute turns each element of "Report" into a GroupReport with an order
 * number, amount, status and nine labelled detail lines, then attaches a new adapter. The error
 * view is shown for a failed call, an empty report or bad JSON.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.mobile.mobilepay.adapter.PurchaseOrderReportAdapter;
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

public class PurchaseOrderReportTask extends AsyncTask<String, Void, String> {
    PurchaseOrderReportAdapter adapter;
    ExpandableListView listView;
    Activity activity;
    /**
     * Groups are keyed by their position in the response array, which is also their position in
     * the list.
     */
    SparseArray<GroupReport> groups = new SparseArray<>();
    String date_from, date_to, status;
    ProgressDialog progressDialog;
    Context context;
    ErrorView historyError;
    /**
     * The adapter argument is replaced in onPostExecute, so a fresh adapter is always built from
     * groups.
     */
    public PurchaseOrderReportTask(FragmentActivity context, String date_from, String date_to, PurchaseOrderReportAdapter adapter, ExpandableListView listView, FragmentActivity activity, ErrorView historyError, ProgressDialog progressDialog) {
        this.context=context;
        this.date_from=date_from;
        this.date_to=date_to;
        this.adapter=adapter;
        this.listView=listView;
        this.activity=activity;
        this.historyError=historyError;
        this.progressDialog=progressDialog;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is optional here, but onPostExecute dismisses it without a null check.
        if (progressDialog != null) {
            progressDialog.setMessage("Please wait..");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    @Override
    protected String doInBackground(String... args) {
        HttpURLConnection conn = null;
        final StringBuffer json = new StringBuffer();
        String jsonResponse = null;
        try {
            // The dates are added to the query exactly as given, without encoding. For example,
            // from "01/04" and to "30/04" add "&txt_frm_date=01/04&txt_to_date=30/04".
            URL url = new URL(ServerUtils.ApiBaseUrl +
                    ServerUtils.PurchaseOrderReportUrl+"&txt_frm_date="+date_from+"&txt_to_date="+date_to);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Authorization", CommonUtils.type+" "+CommonUtils.access_token);
            // For an HTTP error status, HttpURLConnection throws here, so the catch below returns
            // null.
            InputStream inputStream = conn.getInputStream();
            BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
            BufferedReader reader = new BufferedReader(new InputStreamReader(bufferedStream));
            String line = "";
            // Lines are joined without separators, which still leaves valid JSON text.
            while((line = reader.readLine()) != null) {
                json.append(line);
            }
            jsonResponse = json.toString();
            InputStream inputStream2 = conn.getInputStream();
            InputStreamReader reader1 = new InputStreamReader(inputStream2);
            int data = reader1.read();
            while(data != -1) {
                data = reader1.read();
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(conn != null)
                conn.disconnect();
        }
        return jsonResponse;
    }
    @Override
    protected void onPostExecute(String jsonResponse) {
        GroupReport group;
        if(jsonResponse != null) {
            progressDialog.dismiss();
            try {
                JSONObject jsonParentObject = new JSONObject(jsonResponse);
                // A missing "Report" key throws; the dialog is already dismissed, the list is left
                // unchanged and the error view is shown.
                JSONArray jsonArray = jsonParentObject.getJSONArray("Report");
                if (jsonArray.length() != 0) {
                    if(historyError.getVisibility() == View.VISIBLE)
                        historyError.setVisibility(View.GONE);
                    // Each element needs every key read below; one missing key throws after the
                    // earlier groups have been added.
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonChildObject = jsonArray.getJSONObject(i);
                        group = new GroupReport();
                        group.setId(jsonChildObject.getString("OrderNo"));
                        // The amount is shown as the server wrote it, paise included.
                        group.setAmount(jsonChildObject.getString("Amount"));
                        group.setStatus(jsonChildObject.getString("Status"));
                        group.children.add("From : "+jsonChildObject.getString("From"));
                        group.children.add("Payment Mode : "+jsonChildObject.getString("PayMentMode"));
                        group.children.add("UtrNo/SlipNo : "+jsonChildObject.getString("UtrNo_SlipNo"));
                        group.children.add("To Acc No : "+jsonChildObject.getString("ToAccNo"));
                        group.children.add("From Acc No : "+jsonChildObject.getString("FromAccNo"));
                        group.children.add("Bank Name : "+jsonChildObject.getString("BankName"));
                        group.children.add("Branch Name : "+jsonChildObject.getString("BranchName"));
                        group.children.add("Details : "+jsonChildObject.getString("Details"));
                        group.children.add("Request Date : "+jsonChildObject.getString("RequestDate"));
                        // append uses i as the key, so the keys run 0 to length-1 with no gaps.
                        groups.append(i, group);
                    }
                } else
                    historyError.setVisibility(View.VISIBLE);
                // The adapter is attached even for an empty report, so the list shows no rows
                // while the error view is visible.
                adapter = new PurchaseOrderReportAdapter(activity, groups);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                listView.setGroupIndicator(null);
                // Only one group stays open at a time. previousItem starts at -1, so the first
                // expand tries to collapse a position that does not exist, which has no effect. If
                // group 2 is expanded and then group 5, group 2 collapses.
                listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    int previousItem = -1;
                    public void onGroupExpand(int groupPosition) {
                        if(groupPosition != previousItem )
                            listView.collapseGroup(previousItem );
                        previousItem = groupPosition;
                    }
                });
                listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    // A child row is one of the labelled lines; tapping it shows the full text in
                    // a long toast, and returning true marks the click as handled.
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
                        String item = (String) adapter.getChild(groupPosition, childPosition);
                        Toast.makeText(activity, item, Toast.LENGTH_LONG).show();
                        return true;
                    }
                });
            }catch (JSONException e) {
                e.printStackTrace();
                historyError.setVisibility(View.VISIBLE);
            }
        }else {
            progressDialog.dismiss();
            historyError.setVisibility(View.VISIBLE);
        }
    }
}
