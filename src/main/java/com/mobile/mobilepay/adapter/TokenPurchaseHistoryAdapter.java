/*
 * Turns a SparseArray of GroupReport entries into list rows, one per entry, each showing the
 * entry's name, its two remain values and its date. getView inflates the row layout, points the
 * shared colour preferences at "MyPrefs", looks the entry up by position and fills four TextViews.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.model.GroupReport;

public class TokenPurchaseHistoryAdapter extends BaseAdapter {
    Context context;
    SparseArray<GroupReport> groups;




    public TokenPurchaseHistoryAdapter(Context context, SparseArray<GroupReport> groups) {
        this.context = context;
        this.groups = groups;

    }


    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the GroupReport; callers read groups to get the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, so the passed-in convertView is replaced rather
        // than reused.
        convertView = inflater.inflate(R.layout.token_purchase_history_layout, parent, false);
        // Reassigns the static preferences field of ChangColorFragment to the "MyPrefs" file each
        // time a row is built.
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int color=ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (color==0)
        {
            String colo="#0080ff";
            int colorlest= Color.parseColor(colo);
        }

        // SparseArray.get looks up by key, not by index, so each position from 0 to getCount()-1
        // must be a key; a missing key gives null.
        GroupReport group = groups.get(position);
        TextView token = (TextView) convertView.findViewById(R.id.token);
        TextView remain_pre = (TextView) convertView.findViewById(R.id.remain_pre);
        TextView remain_pos = (TextView) convertView.findViewById(R.id.remain_pos);
        TextView time = (TextView) convertView.findViewById(R.id.time);

        token.setText(group.getName());
        remain_pre.setText(group.getRemain_pre());
        remain_pos.setText(group.getRemain_pos());
        time.setText(group.getDate());

        return convertView;
    }
}
