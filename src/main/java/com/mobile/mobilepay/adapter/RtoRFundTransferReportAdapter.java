package com.mobile.mobilepay.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.GroupReport;

/**
 * Retailer-to-retailer transfers: a row per transfer (other retailer, amount, date), its details
 * as child rows. Keys run 0..n-1.
 */
public class RtoRFundTransferReportAdapter extends GroupReportListAdapter {

    public RtoRFundTransferReportAdapter(Activity activity, SparseArray<GroupReport> groups) {
        super(activity, groups);
    }

    @Override
    void bindGroup(View row, GroupReport group) {
        setText(row, R.id.req, group.getReceiveFrom());
        setText(row, R.id.custno, group.getType());
        setText(row, R.id.status, group.getDate());
    }
}
