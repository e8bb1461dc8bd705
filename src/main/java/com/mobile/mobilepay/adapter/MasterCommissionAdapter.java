/*
 * Drives an expandable commission list backed by an ArrayList of GroupReport, indexed directly by
 * group position. The static CommonUtils.role picks the group row layout: the master slab layout
 * when it equals "master" ignoring case, otherwise the money transfer report row. Both layouts
 * show the report's sender number, account number and amount. Expanded groups get white text on
 * bg_key, and collapsed ones get #424242 text on a background that depends on the role. Children
 * are strings drawn in white, in bold only when the text is "Success".
 */
package com.mobile.mobilepay.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.GroupReport;
import com.mobile.mobilepay.utils.CommonUtils;

import java.util.ArrayList;

public class MasterCommissionAdapter extends BaseExpandableListAdapter {

    public Activity activity;
    /**
     * Indexed by position, so every position passed in must be below its size.
     */
    private ArrayList<GroupReport> groups;
    public LayoutInflater inflater;

    public MasterCommissionAdapter(Activity act, ArrayList<GroupReport> groups) {
        activity = act;
        this.groups = groups;
        inflater = act.getLayoutInflater();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View view, ViewGroup parent) {
        String children = (String) getChild(groupPosition, childPosition);
        TextView text = null;
        if (view == null) {
            // Only inflated when no recycled view is supplied; the text and typeface are set on
            // every call after that.
            view = inflater.inflate(R.layout.master_commission_schild_item, parent, false);
        }
            text = (TextView) view.findViewById(R.id.textView2);
            text.setText(children);


            // The comparison ignores case, so "SUCCESS" also turns bold. The other branch resets
            // to NORMAL because a recycled view may still be bold from an earlier child.
            if (groups.get(groupPosition).children.get(childPosition).equalsIgnoreCase("Success")) {
                text.setTypeface(null, Typeface.BOLD);
                text.setTextColor(Color.WHITE);

            } else {
                text.setTypeface(null, Typeface.NORMAL);
                text.setTextColor(Color.WHITE);

            }


        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's children list must be non-null.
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
        // Every group id is 0; hasStableIds returns false to match.
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupReport group;



        // CommonUtils.role must be set before the list draws, since equalsIgnoreCase is called on
        // it; the role also decides which layout a new row is inflated from.
        if (CommonUtils.role.equalsIgnoreCase("master")) {
            if (view == null) {
                view = inflater.inflate(R.layout.master_single_retailer_slab_1, parent, false);
            }
        group = (GroupReport) getGroup(groupPosition);
            // Expanded master rows get white text on bg_key; collapsed ones return to #424242 on
            // dealer_retailer_background, so recycled views lose the expanded look.
            if (isExpanded) {
                ((TextView) view.findViewById(R.id.operator_name)).setTextColor(Color.WHITE);
                ((TextView) view.findViewById(R.id.txt_commision_master)).setTextColor(Color.WHITE);
                ((TextView) view.findViewById(R.id.txt_commision_money)).setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.bg_key);
            } else {
                view.setBackgroundResource(R.drawable.dealer_retailer_background);

                ((TextView) view.findViewById(R.id.operator_name)).setTextColor(Color.parseColor("#424242"));
                ((TextView) view.findViewById(R.id.txt_commision_master)).setTextColor(Color.parseColor("#424242"));
                ((TextView) view.findViewById(R.id.txt_commision_money)).setTextColor(Color.parseColor("#424242"));
            }
        ((TextView) view.findViewById(R.id.operator_name)).setText(group.getSenderNumber());
        ((TextView) view.findViewById(R.id.txt_commision_master)).setText(group.getAccountNumber());
        ((TextView) view.findViewById(R.id.txt_commision_money)).setText(group.getAmount());
    }

        else
        {
            // Non-master roles use the money transfer report row, whose amount view shares the id
            // txt_commision_money with the master layout.
            if (view == null) {
                view = inflater.inflate(R.layout.dealersinglerow_money_transfer_report, parent, false);
            }
            group = (GroupReport) getGroup(groupPosition);
            // Same expanded and collapsed styling as above, except that the collapsed background
            // is background_with_shadow.
            if (isExpanded) {
                ((TextView) view.findViewById(R.id.txt_operator_name_money)).setTextColor(Color.WHITE);
                ((TextView) view.findViewById(R.id.txt_operator_code_money)).setTextColor(Color.WHITE);
                ((TextView) view.findViewById(R.id.txt_commision_money)).setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.bg_key);
            } else {
                view.setBackgroundResource(R.drawable.background_with_shadow);

                ((TextView) view.findViewById(R.id.txt_operator_name_money)).setTextColor(Color.parseColor("#424242"));
                ((TextView) view.findViewById(R.id.txt_operator_code_money)).setTextColor(Color.parseColor("#424242"));
                ((TextView) view.findViewById(R.id.txt_commision_money)).setTextColor(Color.parseColor("#424242"));
            }
            ((TextView) view.findViewById(R.id.txt_operator_name_money)).setText(group.getSenderNumber());
            ((TextView) view.findViewById(R.id.txt_operator_code_money)).setText(group.getAccountNumber());
            ((TextView) view.findViewById(R.id.txt_commision_money)).setText(group.getAmount());
        }


        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Children only display text and cannot be selected.
        return false;
    }
}
