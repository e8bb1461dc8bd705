/*
 * Feeds an expandable ledger list in which each group is a GroupReport row showing request id,
 * amount, balance, particular, credit, debit and date. Each child is a plain string from that
 * report's children list. Groups are looked up in the SparseArray using the position as the key,
 * so the array is expected to hold keys 0 to size-1. Group rows switch between an expanded style
 * (white fields, black captions, bg_key background) and a collapsed style (grey fields, blue
 * captions, dealer_retailer_background). Children are display only.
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

public class LedgerReportAdapter extends BaseExpandableListAdapter {

    public Activity activity;
    /**
     * Keyed by group position; SparseArray.get returns null for a missing key, and the accessors
     * below dereference the result directly.
     */
    private SparseArray<GroupReport> groups;
    public LayoutInflater inflater;

    public LedgerReportAdapter(Activity act, SparseArray<GroupReport> groups) {
        activity = act;
        this.groups = groups;
        // Taken from the Activity once and reused for every group and child row.
        inflater = act.getLayoutInflater();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are stored as Strings; getChildView casts the result back to String.
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child id is 0; hasStableIds returns false, so the list is told not to rely on
        // these ids.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View view, ViewGroup parent) {
        String children = (String) getChild(groupPosition, childPosition);
        TextView text = null;
        // A recycled view is reused when one is given; only its text changes per child, so nothing
        // else needs resetting.
        if (view == null) {
            view = inflater.inflate(R.layout.ledger_child_single_item, parent, false);
        }
            text = (TextView) view.findViewById(R.id.textView2);
            text.setText(children);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Size of this group's children list, which must be non-null for every group.
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Counts entries in the sparse array, which matches the positions only when the keys run 0
        // to size-1.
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
        // One layout serves both states, so a recycled view may still carry the other state's
        // look; each branch below sets every colour and the background.
        if (view == null) {
            view = inflater.inflate(R.layout.lederreport_single_item, parent, false);
        }
            group = (GroupReport) getGroup(groupPosition);
            // isExpanded comes from the list: open groups get white field text and black captions
            // on bg_key.
            if (isExpanded) {
                ((TextView) view.findViewById(R.id.ladger_requestID)).setTextColor(Color.WHITE);
                ((TextView) view.findViewById(R.id.ledger_amount)).setTextColor(Color.WHITE);
                ((TextView) view.findViewById(R.id.ledger_balance)).setTextColor(Color.WHITE);
                ((TextView) view.findViewById(R.id.ledger_particular)).setTextColor(Color.WHITE);
                ((TextView) view.findViewById(R.id.ledger_credit)).setTextColor(Color.WHITE);
                ((TextView) view.findViewById(R.id.ledger_debit)).setTextColor(Color.WHITE);
                ((TextView) view.findViewById(R.id.ledger_date)).setTextColor(Color.WHITE);

                ((TextView) view.findViewById(R.id.text_date)).setTextColor(Color.BLACK);
                ((TextView) view.findViewById(R.id.text_date1)).setTextColor(Color.BLACK);
                ((TextView) view.findViewById(R.id.text_date2)).setTextColor(Color.BLACK);
                ((TextView) view.findViewById(R.id.text_date3)).setTextColor(Color.BLACK);

                view.setBackgroundResource(R.drawable.bg_key);
            } else {
                // Collapsed groups go back to #616161 field text and #0066B8 captions on the
                // default background.
                view.setBackgroundResource(R.drawable.dealer_retailer_background);
                ((TextView) view.findViewById(R.id.ladger_requestID)).setTextColor(Color.parseColor("#616161"));
                ((TextView) view.findViewById(R.id.ledger_amount)).setTextColor(Color.parseColor("#616161"));
                ((TextView) view.findViewById(R.id.ledger_balance)).setTextColor(Color.parseColor("#616161"));
                ((TextView) view.findViewById(R.id.ledger_particular)).setTextColor(Color.parseColor("#616161"));
                ((TextView) view.findViewById(R.id.ledger_credit)).setTextColor(Color.parseColor("#616161"));
                ((TextView) view.findViewById(R.id.ledger_debit)).setTextColor(Color.parseColor("#616161"));
                ((TextView) view.findViewById(R.id.ledger_date)).setTextColor(Color.parseColor("#616161"));

                ((TextView) view.findViewById(R.id.text_date)).setTextColor(Color.parseColor("#0066B8"));
                ((TextView) view.findViewById(R.id.text_date1)).setTextColor(Color.parseColor("#0066B8"));
                ((TextView) view.findViewById(R.id.text_date2)).setTextColor(Color.parseColor("#0066B8"));
                ((TextView) view.findViewById(R.id.text_date3)).setTextColor(Color.parseColor("#0066B8"));


            }


            ((TextView) view.findViewById(R.id.ladger_requestID)).setText(group.getRequestId());
            ((TextView) view.findViewById(R.id.ledger_amount)).setText(group.getAmount());
            ((TextView) view.findViewById(R.id.ledger_balance)).setText(group.getBalance());
            ((TextView) view.findViewById(R.id.ledger_particular)).setText(group.getParticular());
            ((TextView) view.findViewById(R.id.ledger_credit)).setText(group.getCredit());
            ((TextView) view.findViewById(R.id.ledger_debit)).setText(group.getDebit());
            ((TextView) view.findViewById(R.id.ledger_date)).setText(group.getDate());





        return view;
    }

    @Override
    public boolean hasStableIds() {
        // All ids are 0, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Children cannot be selected or clicked; expanded details are read only.
        return false;
    }
}
