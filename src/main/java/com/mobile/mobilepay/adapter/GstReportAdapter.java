/*
 * Feeds an ExpandableListView of ledger-style GST rows from a SparseArray of GroupReport, with one
 * group per report and one text child per string in its children list. getGroupView fills one item
 * layout with request id, amount, balance and particular. It then shows either the cgst/sgst pair
 * or the igst column, depending on the group's state, and recolours the row by whether the group
 * is expanded. getChildView shows each child string in a separate child layout. Every group and
 * child reports id 0, and hasStableIds returns false.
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

public class GstReportAdapter extends BaseExpandableListAdapter {
    /**
     * Scratch references that each getGroupView call rebinds to the current row's views. They are
     * fields shared across calls, so they only point at whichever row was bound last.
     */
    TextView cgst;
    TextView sgst;
    TextView igst;
    public LayoutInflater inflater;
    public Activity activity;

    /**
     * The keys must run from 0 to size-1, because getGroupCount returns size() while getGroup and
     * getChild look up by key. A missing key yields null, and the getState call below then throws.
     */
    private SparseArray<GroupReport> groups;

    public GstReportAdapter(Activity activity, SparseArray<GroupReport> groups) {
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

    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only the layout is inflated here. Visibility, text and colour are all set below on every
        // call, so a recycled view left in the other state or colour is fully reset.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gstreport_single_item, parent, false);
        }

        GroupReport group = (GroupReport) getGroup(groupPosition);
        cgst = (TextView) convertView.findViewById(R.id.cgst);
        sgst = (TextView) convertView.findViewById(R.id.sgst);
        igst = (TextView) convertView.findViewById(R.id.igst);


        // Only the exact state "CGST/SGST", ignoring case, shows the cgst/sgst columns. It hides
        // igst and its label text_date3. Any other state hides cgst, sgst and their labels
        // text_date1/text_date2 and shows igst again. getState() must not return null.
        if (group.getState().equalsIgnoreCase("CGST/SGST")) {

            cgst.setVisibility(View.VISIBLE);
            sgst.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.text_date1).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.text_date2).setVisibility(View.VISIBLE);
            igst.setVisibility(View.GONE);
            TextView text = (TextView) convertView.findViewById(R.id.text_date3);
            text.setVisibility(View.GONE);
            text = (TextView) convertView.findViewById(R.id.cgst);
            text.setText(group.getCredit());
            text = (TextView) convertView.findViewById(R.id.sgst);
            text.setText(group.getDebit());

        } else {

            // Any state other than CGST/SGST, including an empty string, lands in this branch.
            igst.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.text_date3).setVisibility(View.VISIBLE);
            cgst.setVisibility(View.GONE);
            sgst.setVisibility(View.GONE);
            TextView text = (TextView) convertView.findViewById(R.id.text_date1);
            text.setVisibility(View.GONE);
            text = (TextView) convertView.findViewById(R.id.text_date2);
            text.setVisibility(View.GONE);
            text = (TextView) convertView.findViewById(R.id.igst);
            text.setText(group.getDate());
        }


        // These four fields are filled the same way whichever column set is shown.
        TextView text = (TextView) convertView.findViewById(R.id.ladger_requestID);
        text.setText(group.getRequestId());

        text = (TextView) convertView.findViewById(R.id.ledger_amount);
        text.setText(group.getAmount());

        text = (TextView) convertView.findViewById(R.id.ledger_balance);
        text.setText(group.getBalance());

        text = (TextView) convertView.findViewById(R.id.ledger_particular);
        text.setText(group.getParticular());

        // The cgst, sgst and igst texts are written again after the branch, so a hidden column
        // still holds a value. cgst always gets getCredit, sgst gets getDebit and igst gets
        // getDate, whatever the state.
        text = (TextView) convertView.findViewById(R.id.cgst);
        text.setText(group.getCredit());

        text = (TextView) convertView.findViewById(R.id.sgst);
        text.setText(group.getDebit());


        text = (TextView) convertView.findViewById(R.id.igst);
        text.setText(group.getDate());


        // Expanded groups get white values, black labels and bg_key. Collapsed groups get grey
        // values and blue labels.
        if (isExpanded) {

            TextView text1 = (TextView) convertView.findViewById(R.id.ladger_requestID);
            text1.setTextColor(Color.WHITE);
            text1 = (TextView) convertView.findViewById(R.id.ledger_amount);
            text1.setTextColor(Color.WHITE);
            text1 = (TextView) convertView.findViewById(R.id.ledger_balance);
            text1.setTextColor(Color.WHITE);
            text1 = (TextView) convertView.findViewById(R.id.ledger_particular);
            text1.setTextColor(Color.WHITE);
            text1 = (TextView) convertView.findViewById(R.id.cgst);
            text1.setTextColor(Color.WHITE);
            text1 = (TextView) convertView.findViewById(R.id.sgst);
            text1.setTextColor(Color.WHITE);
            text1 = (TextView) convertView.findViewById(R.id.igst);
            text1.setTextColor(Color.WHITE);

            // text_date through text_date3 are the label views. The state check above never hides
            // text_date itself; it is only recoloured.
            text1 = (TextView) convertView.findViewById(R.id.text_date);
            text1.setTextColor(Color.BLACK);
            text1 = (TextView) convertView.findViewById(R.id.text_date1);
            text1.setTextColor(Color.BLACK);
            text1 = (TextView) convertView.findViewById(R.id.text_date2);
            text1.setTextColor(Color.BLACK);
            text1 = (TextView) convertView.findViewById(R.id.text_date3);
            text1.setTextColor(Color.BLACK);

            // Both branches replace the background, so a recycled view never keeps the drawable of
            // the other expansion state.
            convertView.setBackgroundResource(R.drawable.bg_key);
        } else {
            // Unlike the expanded branch, this one sets its background before the text colours.
            // Nothing here reads the background, so the order has no effect.
            convertView.setBackgroundResource(R.drawable.dealer_retailer_background);
            TextView text2 = (TextView) convertView.findViewById(R.id.ladger_requestID);
            text2.setTextColor(Color.parseColor("#616161"));
            text2 = (TextView) convertView.findViewById(R.id.ledger_amount);
            text2.setTextColor(Color.parseColor("#616161"));
            text2 = (TextView) convertView.findViewById(R.id.ledger_balance);
            text2.setTextColor(Color.parseColor("#616161"));
            text2 = (TextView) convertView.findViewById(R.id.ledger_particular);
            text2.setTextColor(Color.parseColor("#616161"));
            text2 = (TextView) convertView.findViewById(R.id.cgst);
            text2.setTextColor(Color.parseColor("#616161"));
            text2 = (TextView) convertView.findViewById(R.id.sgst);
            text2.setTextColor(Color.parseColor("#616161"));
            text2 = (TextView) convertView.findViewById(R.id.igst);
            text2.setTextColor(Color.parseColor("#616161"));

            text2 = (TextView) convertView.findViewById(R.id.text_date);
            text2.setTextColor(Color.parseColor("#0066B8"));
            text2 = (TextView) convertView.findViewById(R.id.text_date1);
            text2.setTextColor(Color.parseColor("#0066B8"));
            text2 = (TextView) convertView.findViewById(R.id.text_date2);
            text2.setTextColor(Color.parseColor("#0066B8"));
            text2 = (TextView) convertView.findViewById(R.id.text_date3);
            text2.setTextColor(Color.parseColor("#0066B8"));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Each child entry must be a String for this cast to succeed.
        String children = (String) getChild(groupPosition, childPosition);
        TextView text = null;
        // Children use ledger_child_single_item, which is a different layout from the group row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ledger_child_single_item, parent, false);
        }

        text = (TextView) convertView.findViewById(R.id.textView2);
        text.setText(children);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
