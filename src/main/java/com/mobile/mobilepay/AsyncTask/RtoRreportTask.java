/*
 * Fetches the retailer-to-retailer transfer report and shows it in an expandable list. Each reply
 * item becomes a group row (other retailer, direction, amount, date) with four detail lines (name,
 * old balance, new balance, remark). The error view is shown whenever no groups result, whether
 * the reply was an empty list or failed to parse at its first item.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;

import com.mobile.mobilepay.adapter.RtoRFundTransferReportAdapter;
import com.mobile.mobilepay.model.GroupReport;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

import tr.xip.errorview.ErrorView;

/**
 * Loads the retailer's transfers to and from other retailers in a date range, optionally for one
 * other retailer (empty or null means all).
 */
public class RtoRreportTask extends TokenRequestTask {
    FragmentActivity activity;
    String retailerId, from, to;
    ExpandableListView listView;
    ProgressDialog progressDialog;
    ErrorView historyError;

    public RtoRreportTask(FragmentActivity activity, String retailerId, String from, String to, RtoRFundTransferReportAdapter adapter, ExpandableListView listView, ProgressDialog progressDialog, ErrorView historyError) {
        this.activity = activity;
        // A null or blank id becomes "ALL", and any other id is trimmed, so " R1 " is sent as
        // "R1".
        this.retailerId = retailerId == null || retailerId.trim().isEmpty() ? "ALL" : retailerId.trim();
        this.from = from;
        this.to = to;
        this.listView = listView;
        this.progressDialog = progressDialog;
        this.historyError = historyError;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected String path() throws IOException {
        // Only the retailer id is URL-encoded; the from and to dates are appended as given.
        return ServerUtils.RtoRreportListUrl + "remid=" + URLEncoder.encode(retailerId, "UTF-8")
                + "&txt_frm_date=" + from + "&txt_to_date=" + to;
    }

    @Override
    protected void onPostExecute(String s) {
        progressDialog.dismiss();
        // Groups are keyed by their position in the reply, so the adapter sees them in server
        // order.
        SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
        try {
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                GroupReport group = new GroupReport();
                group.setReceiveFrom(json.getString("OtherRetailer"));
                group.setType(json.getString("Direction"));
                group.setAmount(json.getString("Amount"));
                group.setDate(json.getString("Date"));
                group.children.add("Name : " + json.getString("Name"));
                group.children.add("Old Balance : " + json.getString("OldBal"));
                group.children.add("New Balance : " + json.getString("NewBal"));
                group.children.add("Remark : " + json.getString("Remark"));
                groups.append(i, group);
            }
        } catch (Exception e) {
            // A parse failure or a missing key keeps the groups built before it, so a partly read
            // reply still shows its earlier rows.
            e.printStackTrace();
        }
        historyError.setVisibility(groups.size() == 0 ? View.VISIBLE : View.GONE);
        // A new adapter is set even when nothing loaded, which replaces any earlier report in the
        // list. A null group indicator hides the default expand arrow.
        listView.setAdapter(new RtoRFundTransferReportAdapter(activity, groups));
        listView.setGroupIndicator(null);
    }
}
