/*
 * Supplies ExpandableReportFragment with one report's parts: its title, the fixed operator status
 * URL, a parser that turns each JSON entry into a GroupReport, and the adapter that shows the
 * collected groups. It returns false from dated().
 */
package com.mobile.mobilepay.fragment;

import android.util.SparseArray;
import android.widget.ExpandableListAdapter;

import com.mobile.mobilepay.adapter.OperatorStatusAdapter;
import com.mobile.mobilepay.model.GroupReport;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Operators with the dealer's commission and whether each is up (OperatorStatusAdapter).
 */
public class OperatorStatusFragment extends ExpandableReportFragment {

    @Override
    String title() {
        return "Operator Status";
    }

    @Override
    String url(String from, String to) {
        // from and to are ignored, because the status list always comes from one fixed address.
        return ServerUtils.DealerOperatorStatusUrl;
    }

    @Override
    boolean dated() {
        return false;
    }

    @Override
    GroupReport row(JSONObject json) throws JSONException {
        GroupReport group = new GroupReport();
        group.setOperatorName(json.getString("OperatorName"));
        group.setOperatorCode(json.getString("OperatorCode"));
        group.setCommision(json.getString("Commission"));
        group.setOperatorStatus(json.getString("Status"));
        group.children.add("Service : " + json.getString("Service"));
        // A Status of "Y" in any letter case reads Up. Any other value, including an empty one,
        // reads Down. The raw value is still stored on the group.
        group.children.add("Status : " + (json.getString("Status").equalsIgnoreCase("Y") ? "Up" : "Down"));
        return group;
    }

    @Override
    ExpandableListAdapter adapter(SparseArray<GroupReport> groups) {
        return new OperatorStatusAdapter(getActivity(), groups);
    }
}
