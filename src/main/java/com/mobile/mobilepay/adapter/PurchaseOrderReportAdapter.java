package com.mobile.mobilepay.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.GroupReport;

/**
 * Purchase orders: a row per order (order no, amount, status), its details as child rows, which
 * can be tapped. Keys run 0..n-1.
 */
public class PurchaseOrderReportAdapter extends GroupReportListAdapter {

    public PurchaseOrderReportAdapter(Activity activity, SparseArray<GroupReport> groups) {
        super(activity, groups);
    }

    @Override
    void bindGroup(View row, GroupReport group) {
        setText(row, R.id.req, group.getId());
        setText(row, R.id.custno, "");
        setText(row, R.id.status, group.getStatus());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
