/*
 * Drives an expandable list of operators. Each group row shows the operator's name, code and
 * commission, plus an active or inactive icon chosen by its status, and each child row shows one
 * string. Groups are looked up in a SparseArray by key, using the group position as the key. So
 * the keys must be exactly 0 to size−1 for positions and counts to line up. Group rows switch
 * between a highlighted background with white text when expanded and a light background with grey
 * text when collapsed.
 */
package com.mobile.mobilepay.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.GroupReport;

public class OperatorStatusAdapter extends BaseExpandableListAdapter {
    public Activity activity;
    /**
     * The array is read with get(key), not valueAt(index). A missing key such as a gap in
     * 0..size−1 returns null, and getChildrenCount or getGroupView would then throw a
     * NullPointerException.
     */
    private SparseArray<GroupReport> groups;
    public LayoutInflater inflater;
    /**
     * These fields are reassigned on every getGroupView call, so afterwards they hold the icons of
     * the most recently drawn group.
     */
    ImageView activeIcon,inactiveIcon;

    public OperatorStatusAdapter(Activity activity, SparseArray<GroupReport> groups) {       //constructor
        this.activity = activity;
        this.groups = groups;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's children field is read directly. getChildView later casts each child to
        // String.
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0, which is consistent only because hasStableIds returns
        // false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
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
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The cast throws ClassCastException if a child is anything other than a String.
        String child = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.op_single_item, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.textView2);
        textView.setText(child);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child rows are never selectable, so child click listeners on the list are not fired.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.operator_status_listrow_group, parent, false);
        }

        GroupReport group = (GroupReport) getGroup(groupPosition);

        // Both branches set every color and the background because convertView may be a recycled
        // row from the other state.
        if (isExpanded) { // expanded group gets highlighted background and white text
            ((TextView)convertView.findViewById(R.id.txt_operator_name)).setTextColor(Color.WHITE);
            ((TextView)convertView.findViewById(R.id.txt_operator_code)).setTextColor(Color.WHITE);
            ((TextView)convertView.findViewById(R.id.txt_commision)).setTextColor(Color.WHITE);
            convertView.setBackgroundResource(R.drawable.bg_key);
        }else{
            convertView.setBackgroundResource(R.drawable.dealer_retailer_background);
            ((TextView)convertView.findViewById(R.id.txt_operator_name)).setTextColor(Color.parseColor("#616161"));
            ((TextView)convertView.findViewById(R.id.txt_operator_code)).setTextColor(Color.parseColor("#616161"));
            ((TextView)convertView.findViewById(R.id.txt_commision)).setTextColor(Color.parseColor("#616161"));
        }

        TextView operatorName=(TextView)convertView.findViewById(R.id.txt_operator_name) ;
        operatorName.setText(group.getOperatorName());

        TextView operatorCode = (TextView)convertView.findViewById(R.id.txt_operator_code);
        operatorCode.setText(group.getOperatorCode());

        TextView commission = (TextView)convertView.findViewById(R.id.txt_commision);
        commission.setText(group.getCommision());


        activeIcon = (ImageView)convertView.findViewById(R.id.status_1);
        inactiveIcon = (ImageView)convertView.findViewById(R.id.status_2);

        try {
            // Any case of "Y" shows the active icon, and every other value shows the inactive one.
            // A null status throws inside the try. It is caught and printed, leaving the icons as
            // the layout or the recycled row had them.
            if (group.getOperatorStatus().equalsIgnoreCase("Y")) {
                inactiveIcon.setVisibility(View.GONE);
                activeIcon.setVisibility(View.VISIBLE);
            } else {
                activeIcon.setVisibility(View.GONE);
                inactiveIcon.setVisibility(View.VISIBLE);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        return convertView;
    }
}
