/*
 * Implements BaseExpandableListAdapter over a SparseArray of GroupReport, using each group
 * position directly as the key. getGroupView fills the amount column, then calls the subclass's
 * bindGroup on the same row. Child rows show each child string in textView2. Both kinds of row are
 * recycled through convertView.
 */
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
 * The shared body of the dealer's and master's expandable reports on SparseArray&lt;GroupReport&gt;:
 * a listrow_group row per group (the amount column filled here, req, custno and status by the
 * subclass in bindGroup), its children as listrow_details rows. Keys run 0..n-1.
 */
public abstract class GroupReportListAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final SparseArray<GroupReport> groups;

    public GroupReportListAdapter(Activity activity, SparseArray<GroupReport> groups) {
        this.groups = groups;
        inflater = activity.getLayoutInflater();
    }

    /** Fills the req, custno and status columns of a group row. */
    abstract void bindGroup(View row, GroupReport group);

    /**
     * Subclasses use this to set each column the same way; the id must name a TextView in the row.
     */
    static void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    /**
     * Ids are always 0, consistent with hasStableIds returning false.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Children must be Strings; the cast in the text line fails on any other type.
     */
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
        setText(convertView, R.id.amount, group.getAmount());
        // Because rows are reused, bindGroup has to set every column on each call. That is why
        // subclasses write "" rather than skip a column they don't use.
        bindGroup(convertView, group);
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * No child is selectable by default; a subclass overrides this to make children tappable.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
