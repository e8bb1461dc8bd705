/*
 * Loads a report from whatever full request path the caller supplies; path() returns it unchanged.
 * Each row's fields map one to one onto GroupReport setters, so subclasses such as the dealer fund
 * receive report only build a different path.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.mobile.mobilepay.adapter.OutStandingReportAdapter;
import com.mobile.mobilepay.model.GroupReport;

import org.json.JSONArray;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * Loads a credit, outstanding or fund-receive report (one row per party: name, email, firm, last
 * balance, balance type, credit, date) into a ListView with OutStandingReportAdapter.
 */
public class OutstandingReportTask extends TokenRequestTask {
    FragmentActivity activity;
    ListView listView;
    ProgressDialog progressDialog;
    ErrorView historyError;
    String url;

    public OutstandingReportTask(FragmentActivity activity, ListView listView, ProgressDialog progressDialog, ErrorView historyError, String url) {
        this.activity = activity;
        this.listView = listView;
        this.progressDialog = progressDialog;
        this.historyError = historyError;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        // The message is set before show so the dialog opens with its text.
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
    }

    @Override
    protected String path() {
        return url;
    }

    @Override
    protected void onPostExecute(String s) {
        // Dismissed before parsing, so the dialog closes even when the reply is null or malformed.
        progressDialog.dismiss();
        SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
        try {
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                GroupReport group = new GroupReport();
                group.setName(json.getString("Name"));
                group.setEmail(json.getString("Email"));
                group.setFarmName(json.getString("FirmName"));
                group.setRemain_pos(json.getString("Remain"));
                group.setBalance_type(json.getString("BalanceType"));
                group.setCredit(json.getString("Credit"));
                group.setDate(json.getString("Date"));
                // Keys are row indexes, which keeps the reply's order.
                groups.append(i, group);
            }
        } catch (Exception e) {
            // A failure keeps the rows parsed before it. A null reply leaves the list empty, and
            // the error view is shown.
            e.printStackTrace();
        }
        historyError.setVisibility(groups.size() == 0 ? View.VISIBLE : View.GONE);
        // Each run sets a new adapter in place of the previous one.
        listView.setAdapter(new OutStandingReportAdapter(activity, groups));
    }
}
