package com.mobile.mobilepay.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.GroupReport;

/**
 * The dealer's recharge history as an expandable list: a row per recharge (request id, customer
 * number, amount, status), its details as child rows. Keys run 0..n-1.
 */
public class DealerExpandableListAdapter extends GroupReportListAdapter {

    public DealerExpandableListAdapter(Activity activity, SparseArray<GroupReport> groups) {
        super(activity, groups);
    }

    @Override
    void bindGroup(View row, GroupReport group) {
        setText(row, R.id.req, group.getRequestId());
        setText(row, R.id.custno, group.getCustomerNo());
        setText(row, R.id.status, group.getStatus());
    }
}
