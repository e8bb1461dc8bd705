/*
 * Renders a dealer's wallet unload history from a SparseArray of GroupReport entries, one row per
 * entry with ten text fields. getCount gives the array size; getView inflates a new row, sets
 * ChangColorFragment's shared preferences to "MyPrefs", fetches the entry and copies its values
 * in.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.model.GroupReport;

public class WalletUnloadReportAdapter extends BaseAdapter {
    Context context;
    SparseArray<GroupReport> groups;


    public WalletUnloadReportAdapter(Context context, SparseArray<GroupReport> groups) {
        this.context = context;
        this.groups = groups;

    }


    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other adapters here, getItem gives null and getItemId gives 0 for every
        // position, so list click handlers get no item or distinct id from the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        convertView = inflater.inflate(R.layout.dealer_wallet_unload_history_layout, parent, false);
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // groups is keyed, not indexed: position must be an existing key, or get returns null.
        GroupReport group= groups.get(position);
        TextView req = (TextView) convertView.findViewById(R.id.req);
        TextView re_nane = (TextView) convertView.findViewById(R.id.re_nane);
        TextView firm_name = (TextView) convertView.findViewById(R.id.firm_name);
        TextView amount = (TextView) convertView.findViewById(R.id.amount);
        TextView charge = (TextView) convertView.findViewById(R.id.charge);
        TextView custno = (TextView) convertView.findViewById(R.id.custno);
        TextView status = (TextView) convertView.findViewById(R.id.status);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView old_bal = (TextView) convertView.findViewById(R.id.old_remain);
        TextView new_bal = (TextView) convertView.findViewById(R.id.new_remain);

        // Fields are placed by getter, not by view name: re_nane gets the account number,
        // firm_name the IFSC code, custno and status the two remain values, and old_remain and
        // new_remain the balance type and status.
        req.setText(group.getName());
        re_nane.setText(group.getAccountNumber());
        firm_name.setText(group.getIfscCode());
        amount.setText(group.getAmount());
        charge.setText(group.getCommision());
        custno.setText(group.getRemain_pre());
        status.setText(group.getRemain_pos());
        date.setText(group.getDate());
        old_bal.setText(group.getBalance_type());
        new_bal.setText(group.getStatus());

        return convertView;
    }
}
