/*
 * Feeds an ExpandableListView from a SparseArray of GroupReport rows: each group row shows one
 * fund receipt, and each child row shows one string from that group's children list. The framework
 * asks getGroupCount and getChildrenCount for sizes, then calls getGroupView and getChildView to
 * build rows, and both look items up by position through getGroup and getChild. Group rows use one
 * of two layouts, chosen by CommonUtils.role, so one adapter serves both master and other roles.
 * The SparseArray is held by reference and shared with the code that passed it in.
 */
package com.mobile.mobilepay.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.GroupReport;
import com.mobile.mobilepay.utils.CommonUtils;

public class FundReceiveExpandableListAdapter extends BaseExpandableListAdapter {

    public LayoutInflater inflater;
    public Activity activity;

    /**
     * Keyed by group position. getGroupCount returns size() while getGroup looks up by key, so the
     * keys must run from 0 to size-1 with no gaps. A missing key makes get return null, and
     * binding that row then throws.
     */
    private SparseArray<GroupReport> groups;

    public FundReceiveExpandableListAdapter(Activity activity, SparseArray<GroupReport> groups) {
        this.activity = activity;
        this.groups = groups;
        inflater = activity.getLayoutInflater();

    }

    /**
     * Empties the caller's own SparseArray, because the constructor stored only the reference. No
     * observers are notified here, so the caller must notify the adapter for the list to redraw.
     */
    public void clear() {
        this.groups.clear();
    }

    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The cast needs every entry in a group's children list to be a String.
        String children = (String) getChild(groupPosition, childPosition);
        TextView text = null;
        // A recycled row is reused as is, and only its text is rewritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listrow_details, parent, false);
        }

        text = (TextView) convertView.findViewById(R.id.textView2);
        text.setText(children);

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

    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupReport group = (GroupReport) getGroup(groupPosition);
        TextView text = null;


        // CommonUtils.role must not be null here. Case is ignored, so "MASTER" or "Master" also
        // selects the master layout. A recycled view is reused without checking which layout it
        // came from.
        if (CommonUtils.role.equalsIgnoreCase("master")) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fund_receive_list_master, parent, false);
            }

            // In the master layout the custno view shows getOldRemain and the status view shows
            // getNewRemain, going by the calls below.
            text = (TextView) convertView.findViewById(R.id.req);
            text.setText(group.getReceiveFrom());

            text = (TextView) convertView.findViewById(R.id.custno);
            text.setText(group.getOldRemain());

            text = (TextView) convertView.findViewById(R.id.amount);
            text.setText(group.getAmount());

            text = (TextView) convertView.findViewById(R.id.status);
            text.setText(group.getNewRemain());


            text = (TextView) convertView.findViewById(R.id.date);
            text.setText(group.getDate());
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fund_receive_listrow_group, parent, false);
            }

            text = (TextView) convertView.findViewById(R.id.req);
            text.setText(group.getReceiveFrom());

            text = (TextView) convertView.findViewById(R.id.oAm);
            text.setText(group.getOldRemain());

            text = (TextView) convertView.findViewById(R.id.amount);
            text.setText(group.getAmount());

            text = (TextView) convertView.findViewById(R.id.nAm);
            text.setText(group.getNewRemain());


            text = (TextView) convertView.findViewById(R.id.date);
            text.setText(group.getDate());

            // Non-master rows alternate two backgrounds by group parity: positions 0 and 2 get the
            // first, and 1 and 3 get the second. Both cases set a colour on every call, so a
            // recycled view never keeps the shade of its earlier position. The master branch sets
            // no background.
            if (groupPosition % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor("#efeded"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#e0dede"));
            }
        }

        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int arg0, int arg1) {
        return false;
    }
}
