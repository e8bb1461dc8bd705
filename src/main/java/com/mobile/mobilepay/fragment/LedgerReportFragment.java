/*
 * Ledger variant of ExpandableReportFragment: a title, a URL for a date range, a mapping of each
 * JSON ledger entry to a GroupReport with its credit, debit, date and three detail lines, and a
 * LedgerReportAdapter over the collected groups.
 */
package com.mobile.mobilepay.fragment;

import android.util.SparseArray;
import android.widget.ExpandableListAdapter;

import com.mobile.mobilepay.adapter.LedgerReportAdapter;
import com.mobile.mobilepay.model.GroupReport;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dealer's ledger: every credit and debit of the balance in a date range (LedgerReportAdapter).
 */
public class LedgerReportFragment extends ExpandableReportFragment {

    @Override
    String title() {
        return "Ledger Report";
    }

    @Override
    String url(String from, String to) {
        // The dates are appended unencoded, so the base URL must end where a query parameter can
        // start.
        return ServerUtils.LedgerReportUrl + "txt_frm_date=" + from + "&txt_to_date=" + to;
    }

    @Override
    GroupReport row(JSONObject json) throws JSONException {
        GroupReport group = new GroupReport();
        group.setRequestId(json.getString("RequestId"));
        group.setAmount(json.getString("Amount"));
        group.setBalance(json.getString("Balance"));
        group.setParticular(json.getString("Particular"));
        group.setCredit(json.getString("Credit"));
        group.setDebit(json.getString("Debit"));
        group.setDate(json.getString("Date"));
        // Balance is stored both as a group field and as a child line, while OldBalance appears
        // only as a child. Any absent key throws JSONException out of row.
        group.children.add("Particular : " + json.getString("Particular"));
        group.children.add("Old Balance : " + json.getString("OldBalance"));
        group.children.add("Balance : " + json.getString("Balance"));
        return group;
    }

    @Override
    ExpandableListAdapter adapter(SparseArray<GroupReport> groups) {
        return new LedgerReportAdapter(getActivity(), groups);
    }
}
