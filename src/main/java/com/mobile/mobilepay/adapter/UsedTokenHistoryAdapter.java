/*
 * Shows each GroupReport in a SparseArray as a row of six text fields in a used-token history
 * list. getCount sizes the list from the array, and getView inflates a fresh row, points the
 * shared ChangColorFragment preferences at "MyPrefs", then copies the entry's fields into the row.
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

public class UsedTokenHistoryAdapter  extends BaseAdapter {
    Context context;
    SparseArray<GroupReport> groups;


    public UsedTokenHistoryAdapter(Context context, SparseArray<GroupReport> groups) {
        this.context = context;
        this.groups = groups;

    }


    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position as the item, and getItemId below returns it as the id, rather
        // than the GroupReport.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        convertView = inflater.inflate(R.layout.used_token_history_layout, parent, false);
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The value stored under "Name" is read with 0 as the default when nothing has been saved.
        int color=ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (color==0)
        {
            String colo="#0080ff";
            int colorlest= Color.parseColor(colo);
        }

        // Looked up by key: each position must be a key in groups, or get returns null.
        GroupReport group = groups.get(position);
        TextView retailer_id = (TextView) convertView.findViewById(R.id.retailer_id);
        TextView created = (TextView) convertView.findViewById(R.id.created);
        TextView token_id = (TextView) convertView.findViewById(R.id.token_id);
        TextView rem_pre = (TextView) convertView.findViewById(R.id.rem_pre);
        TextView rem_pre1 = (TextView) convertView.findViewById(R.id.rem_pre1);
        TextView time = (TextView) convertView.findViewById(R.id.time);

        // View ids and getters differ: retailer_id shows getEmail, created shows getBalance_type
        // and token_id shows getJoin_date.
        retailer_id.setText(group.getEmail());
        created.setText(group.getBalance_type());
        token_id.setText(group.getJoin_date());
        rem_pre.setText(group.getRemain_pre());
        rem_pre1.setText(group.getRemain_pos());
        time.setText(group.getDate());

        return convertView;
    }
}
