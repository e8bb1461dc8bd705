/*
 * Supplies the GST-specific parts of an ExpandableReportFragment report: a title, the request URL
 * for a from/to date pair, how one JSON record becomes a GroupReport, and the adapter that draws
 * the collected groups. Each override handles only its own piece of that work, so a change to the
 * server's field names or to the report's display is made here.
 */
package com.mobile.mobilepay.fragment;

import android.util.SparseArray;
import android.widget.ExpandableListAdapter;

import com.mobile.mobilepay.adapter.GstReportAdapter;
import com.mobile.mobilepay.model.GroupReport;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dealer's GST report for a date range (GstReportAdapter).
 */
public class GSTFragment extends ExpandableReportFragment {

    @Override
    String title() {
        return "GST Report";
    }

    @Override
    String url(String from, String to) {
        // The dates are appended without URL encoding, so they must already be in a form the
        // server accepts. Because "txt_frm_date=" follows directly, the base URL must end where a
        // query parameter can start.
        return ServerUtils.GSTReportUrl + "txt_frm_date=" + from + "&txt_to_date=" + to;
    }

    @Override
    GroupReport row(JSONObject json) throws JSONException {
        GroupReport group = new GroupReport();
        group.setRequestId(json.getString("RequestId"));
        group.setAmount(json.getString("Amount"));
        group.setBalance(json.getString("Balance"));
        group.setParticular(json.getString("Particular"));
        group.setState(json.getString("State"));
        // GstReportAdapter shows CGST, SGST and IGST from the credit, debit and date fields.
        group.setCredit(json.getString("CGST"));
        group.setDebit(json.getString("SGST"));
        group.setDate(json.getString("IGST"));
        // getString throws JSONException for any absent key, and that exception leaves row to its
        // caller, so one record missing any of these fields never yields a group.
        group.children.add("Date : " + json.getString("Date"));
        group.children.add("Particular : " + json.getString("Particular"));
        group.children.add("GST Type : " + json.getString("State"));
        return group;
    }

    @Override
    ExpandableListAdapter adapter(SparseArray<GroupReport> groups) {
        return new GstReportAdapter(getActivity(), groups);
    }
}
