package com.mobile.mobilepay.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.GroupReport;

/**
 * Fund transfers sent to retailers (or, for the master, to dealers): a row per transfer (receiver,
 * amount, type), its details as child rows. Keys run 0..n-1.
 */
public class DealerFundTransReportAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final SparseArray<GroupReport> groups;

    public DealerFundTransReportAdapter(Activity activity, SparseArray<GroupReport> groups) {
        this.groups = groups;
        inflater = activity.getLayoutInflater();
    }

    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listrow_details, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView2)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupReport group = (GroupReport) getGroup(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listrow_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.req)).setText(group.getReceiveFrom());
        ((TextView) convertView.findViewById(R.id.custno)).setText("");
        ((TextView) convertView.findViewById(R.id.amount)).setText(group.getAmount());
        ((TextView) convertView.findViewById(R.id.status)).setText(group.getType());
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
