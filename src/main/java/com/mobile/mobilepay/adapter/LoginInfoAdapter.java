/*
 * Supplies an expandable list of login records. Each group is a GroupReport showing id, retailer
 * id, the getRemain_pre value in the txt_ip view, last login and current login. Each child is one
 * string from that report's children list. Group rows alternate between two grey backgrounds by
 * position. clear empties the SparseArray the caller passed in, because the adapter holds that
 * same instance.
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

public class LoginInfoAdapter extends BaseExpandableListAdapter {

    public Activity activity;
    private SparseArray<GroupReport> groups;
    public LayoutInflater inflater;

    public LoginInfoAdapter(Activity act, SparseArray<GroupReport> groups) {
        activity = act;
        this.groups = groups;
        inflater = act.getLayoutInflater();
    }

    /**
     * Removes every group from the shared array; the list still has to be notified before it
     * redraws without them.
     */
    public void clear() {
        groups.clear();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looked up by key in the SparseArray, so group positions must match keys 0 to size-1.
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View view, ViewGroup parent) {
        String child = (String) getChild(groupPosition, childPosition);
        TextView text = null;
        // Recycled child views are reused, and only their text is replaced.
        if (view == null) {
            view = inflater.inflate(R.layout.listrow_details, parent, false);
        }
            text = (TextView) view.findViewById(R.id.textView2);
            text.setText(child);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupReport group;
        if (view == null) {
            view = inflater.inflate(R.layout.login_info_single_item, parent, false);
        }
            // All five fields are set on each call, so a recycled row shows this group's values
            // rather than an earlier group's.
            group = (GroupReport) getGroup(groupPosition);
            ((TextView) view.findViewById(R.id.txt_id)).setText(group.getId());
            ((TextView) view.findViewById(R.id.txt_Retailer_id)).setText(group.getRetailerId());
            ((TextView) view.findViewById(R.id.txt_ip)).setText(group.getRemain_pre());
            ((TextView) view.findViewById(R.id.text_last_login)).setText(group.getLastLogin());
            ((TextView) view.findViewById(R.id.txt_current_login)).setText(group.getCurrentLogin());

        // Even positions get #F5F5F5 and odd ones #EEEEEE; for example, position 3 gives 3 % 2 = 1
        // and the darker shade. Both branches set a colour, so recycled rows are always repainted.
        if(groupPosition%2 == 0){
            view.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }else {
            view.setBackgroundColor(Color.parseColor("#EEEEEE"));
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Children are display only and cannot be selected.
        return false;
    }
}
