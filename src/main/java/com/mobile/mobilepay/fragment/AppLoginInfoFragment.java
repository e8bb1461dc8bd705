/*
 * Supplies the login-info report to the shared expandable report shell: its title, a GET path
 * carrying the chosen date range, how each reply element becomes one group, and the adapter that
 * draws them. The shell calls url() on every load and row() once per array element.
 */
package com.mobile.mobilepay.fragment;

import android.util.SparseArray;
import android.widget.ExpandableListAdapter;

import com.mobile.mobilepay.adapter.LoginInfoAdapter;
import com.mobile.mobilepay.model.GroupReport;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logins of the dealer and its retailers: id, user, IP, last and current login (LoginInfoAdapter).
 */
public class AppLoginInfoFragment extends ExpandableReportFragment {

    @Override
    String title() {
        return "Login Info";
    }

    @Override
    String url(String from, String to) {
        return ServerUtils.LoginInfoUrl + "txt_frm_date=" + from + "&txt_to_date=" + to;
    }

    @Override
    GroupReport row(JSONObject json) throws JSONException {
        GroupReport group = new GroupReport();
        group.setId(json.getString("Id"));
        group.setRetailerId(json.getString("RetailerId"));
        // LoginInfoAdapter shows the IP address from the Remain_pre field.
        group.setRemain_pre(json.getString("IP"));
        group.setLastLogin(json.getString("LastLogin"));
        group.setCurrentLogin(json.getString("CurrentLogin"));
        // The device model becomes the group's only child line, seen when the group is expanded.
        group.children.add("Device : " + json.getString("ModelNo"));
        return group;
    }

    @Override
    ExpandableListAdapter adapter(SparseArray<GroupReport> groups) {
        return new LoginInfoAdapter(getActivity(), groups);
    }
}
