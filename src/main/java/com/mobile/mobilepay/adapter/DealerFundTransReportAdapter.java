package com.mobile.mobilepay.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.GroupReport;

/**
 * Fund transfers sent to retailers (or, for the master, to dealers): a row per transfer (receiver,
 * amount, type), its details as child rows. Keys run 0..n-1.
 */
public class DealerFundTransReportAdapter extends GroupReportListAdapter {

    public DealerFundTransReportAdapter(Activity activity, SparseArray<GroupReport> groups) {
        super(activity, groups);
    }

    @Override
    void bindGroup(View row, GroupReport group) {
        setText(row, R.id.req, group.getReceiveFrom());
        setText(row, R.id.custno, "");
        setText(row, R.id.status, group.getType());
    }
}
