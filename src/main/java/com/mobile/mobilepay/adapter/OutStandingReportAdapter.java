/*
 * Lists outstanding-balance entries from a SparseArray, inflating a new row per position with
 * email, name, firm name, remaining balance, balance type, credit and date. The email, name and
 * credit lines are tinted with the color saved under "Name" in "MyPrefs", or #0080ff when nothing
 * is saved. Positions are used as SparseArray keys, so the keys must run 0 to size−1.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.model.GroupReport;

public class OutStandingReportAdapter extends BaseAdapter {
    FragmentActivity activity;
    SparseArray<GroupReport> groups;
    int themeColor,themeColorLight;

    public OutStandingReportAdapter(FragmentActivity activity,
                                    SparseArray<GroupReport> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the GroupReport.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // The passed-in view is ignored, so a fresh row is inflated on every call.
        View vi = LayoutInflater.from(activity).inflate(R.layout.outstandingreport_layout, null, false);

        // A lookup by key: a missing key yields null, and the first getter call below would then
        // throw a NullPointerException.
        final GroupReport group = groups.get(position);

        ChangColorFragment.colorPreferences = activity.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        themeColorLight = themeColor + 30;
        // A saved value of 0, or no saved value at all, falls back to the blue pair. Without this,
        // the tinted texts would be fully transparent.
        if (themeColor == 0) {

            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }
        TextView email = (TextView) vi.findViewById(R.id.email_id);
        email.setTextColor(themeColor);
        email.setText(group.getEmail());

        TextView name = (TextView) vi.findViewById(R.id.name);
        name.setTextColor(themeColor);
        name.setText(group.getName());

        TextView farmname = (TextView) vi.findViewById(R.id.fr_name);
        farmname.setText(group.getFarmName());

        TextView last_bal = (TextView) vi.findViewById(R.id.l_b);
        last_bal.setText(group.getRemain_pos());

        TextView balance_type = (TextView) vi.findViewById(R.id.bal_type);
        balance_type.setText(group.getBalance_type());

        TextView credit = (TextView) vi.findViewById(R.id.l_cr);
        credit.setTextColor(themeColor);
        credit.setText(group.getCredit());

        TextView date = (TextView) vi.findViewById(R.id.date);
        date.setText(group.getDate());

        return vi;
    }
}
