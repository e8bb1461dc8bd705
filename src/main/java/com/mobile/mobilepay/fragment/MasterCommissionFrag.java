/*
 * Commission report built on ExpandableReportFragment that takes no dates: url ignores its
 * arguments and dated returns false. Each JSON record is mapped into the GroupReport fields that
 * MasterCommissionAdapter reads, and the groups are copied into an ArrayList because that adapter
 * takes a list rather than a SparseArray.
 */
package com.mobile.mobilepay.fragment;

import android.util.SparseArray;
import android.widget.ExpandableListAdapter;

import com.mobile.mobilepay.adapter.MasterCommissionAdapter;
import com.mobile.mobilepay.model.GroupReport;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The master's commission per operator, with the dealers' share (MasterCommissionAdapter).
 */
public class MasterCommissionFrag extends ExpandableReportFragment {

    @Override
    String title() {
        return "Commission";
    }

    @Override
    String url(String from, String to) {
        // Both date arguments are ignored, so every call asks for the same URL.
        return ServerUtils.MasterCommissionDetailsUrl;
    }

    @Override
    boolean dated() {
        return false;
    }

    /**
     * SparseArray keeps its keys sorted, so valueAt walks the groups in ascending key order, e.g.
     * keys 0, 1, 2 give list positions 0, 1, 2. An empty array gives an empty list.
     */
    static ArrayList<GroupReport> list(SparseArray<GroupReport> groups) {
        ArrayList<GroupReport> list = new ArrayList<GroupReport>();
        for (int i = 0; i < groups.size(); i++) {
            list.add(groups.valueAt(i));
        }
        return list;
    }

    @Override
    GroupReport row(JSONObject json) throws JSONException {
        GroupReport group = new GroupReport();
        // MasterCommissionAdapter shows the operator, the master's and the dealer's commission
        // from the sender number, account number and amount fields.
        group.setSenderNumber(json.getString("OperatorName"));
        group.setAccountNumber(json.getString("MasterCommission"));
        group.setAmount(json.getString("DealerCommission"));
        // Operator code and service appear only in the expandable child lines, not in the group
        // row.
        group.children.add("Operator Code : " + json.getString("OperatorCode"));
        group.children.add("Service : " + json.getString("Service"));
        return group;
    }

    @Override
    ExpandableListAdapter adapter(SparseArray<GroupReport> groups) {
        return new MasterCommissionAdapter(getActivity(), list(groups));
    }
}
