/*
 * Lays out wallet unload charge tables, one WalletUnloadChargeModel per row, each row holding two
 * tiers side by side: a general tier and a tatkal tier. For each tier the row shows the amount
 * range as from and to, the charge and the time taken. getView inflates a fresh row, resets
 * ChangColorFragment's shared preferences to "MyPrefs" and copies eight getter values into eight
 * TextViews.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.model.WalletUnloadChargeModel;

import java.util.ArrayList;

public class WalletUnloadChargeAdapter extends BaseAdapter {
    Context context;
    ArrayList<WalletUnloadChargeModel> walletUnloadCharges;

    public WalletUnloadChargeAdapter(Context context, ArrayList<WalletUnloadChargeModel> walletCharges) {
        this.context = context;
        this.walletUnloadCharges = walletCharges;
    }

    @Override
    public int getCount() {
        return walletUnloadCharges.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives the position back as the item; read walletUnloadCharges for the model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against parent without attaching, so the layout's root parameters fit the list
        // while the ListView adds the row itself.
        convertView = inflater.inflate(R.layout.walletunloadchargelayout,parent,false);
        // Only sets the shared static field; no colour is read from it here.
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        WalletUnloadChargeModel model = walletUnloadCharges.get(position);

        // The general tier's from, to, charge and time fields.
        TextView general_from =(TextView)convertView.findViewById(R.id.from);
        TextView general_to =(TextView)convertView.findViewById(R.id.to);
        TextView general_charge =(TextView)convertView.findViewById(R.id.charge);
        TextView general_time =(TextView)convertView.findViewById(R.id.time);


        general_from.setText(model.getAmtFromGeneral());
        general_to.setText(model.getAmtToGeneral());
        general_charge.setText(model.getChargeGeneral());
        general_time.setText(model.getTimeTakesGeneral());

        // The tatkal tier uses the same fields with a 1 suffix on their ids, so both sets of ids
        // must exist in walletunloadchargelayout.
        TextView tatkal_from =(TextView)convertView.findViewById(R.id.from1);
        TextView tatkal_to =(TextView)convertView.findViewById(R.id.to1);
        TextView tatkal_charge =(TextView)convertView.findViewById(R.id.charge1);
        TextView tatkal_time =(TextView)convertView.findViewById(R.id.time1);


        tatkal_from.setText(model.getAmtFromTatkal());
        tatkal_to.setText(model.getAmtToTatkal());
        tatkal_charge.setText(model.getChargeTatkal());
        tatkal_time.setText(model.getTimeTakesTatkal());

        return convertView;
    }
}
