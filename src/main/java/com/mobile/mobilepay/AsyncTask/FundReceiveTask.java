/*
 * Requests a date-range receive report from the URL that matches CommonUtils.role and shows each
 * row as one expandable group. Each group holds five summary values plus three child lines (name,
 * type, remark) and is keyed by its row index.
 */
package com.mobile.mobilepay.AsyncTask;

import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;

import com.mobile.mobilepay.adapter.FundReceiveExpandableListAdapter;
import com.mobile.mobilepay.model.GroupReport;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * Loads the funds the user received in a date range (retailer, dealer or master, by role) into
 * an expandable list: sender, balance before, amount, balance after, date.
 */
public class FundReceiveTask extends TokenRequestTask {
    FragmentActivity activity;
    String from, to;
    ExpandableListView listView;
    ErrorView historyError;

    public FundReceiveTask(FragmentActivity context, String from, String to, FundReceiveExpandableListAdapter adapter, ExpandableListView listView, FragmentActivity activity, ErrorView historyError) {
        this.activity = activity;
        this.from = from;
        this.to = to;
        this.listView = listView;
        this.historyError = historyError;
    }

    @Override
    protected String path() {
        String url = ServerUtils.BalanceReceiveReportUrl;
        // Dealer and master (in any case) have their own reports, and any other role uses the
        // default one. The from and to dates go in unencoded.
        if (CommonUtils.role.equalsIgnoreCase("Dealer"))
            url = ServerUtils.DealerBalanceReceiveReportUrl;
        else if (CommonUtils.role.equalsIgnoreCase("master"))
            url = ServerUtils.MasterBalanceReceiveReportUrl;
        return url + "txt_frm_date=" + from + "&txt_to_date=" + to;
    }

    @Override
    protected void onPostExecute(String s) {
        SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
        try {
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                GroupReport group = new GroupReport();
                group.setReceiveFrom(json.getString("ReceiveFrom"));
                group.setOldRemain(json.getString("OldRemain"));
                group.setAmount(json.getString("Amount"));
                group.setNewRemain(json.getString("NewRemain"));
                group.setDate(json.getString("Date"));
                group.children.add("Name : " + json.getString("Name"));
                group.children.add("Type : " + json.getString("Type"));
                group.children.add("Remark : " + json.getString("Remark"));
                // Keys run 0 to n-1 in reply order, so the adapter sees the rows in the server's
                // order.
                groups.append(i, group);
            }
        } catch (Exception e) {
            // A failure keeps the groups parsed before it. A null or unparsable reply leaves none,
            // so the error view is shown below with an empty list.
            e.printStackTrace();
        }
        historyError.setVisibility(groups.size() == 0 ? View.VISIBLE : View.GONE);
        // Each run sets a new adapter in place of the old one. setGroupIndicator(null) removes the
        // default expand arrow.
        listView.setAdapter(new FundReceiveExpandableListAdapter(activity, groups));
        listView.setGroupIndicator(null);
    }
}
