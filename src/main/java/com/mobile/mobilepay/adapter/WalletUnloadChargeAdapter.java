package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.model.WalletUnloadChargeModel;

import java.util.ArrayList;

/**
 * Each row shows two charge tiers from one model. The general tier uses the from, to, charge and
 * time views. The Tatkal tier uses the same ids ending in 1.
 */
public class WalletUnloadChargeAdapter extends BaseAdapter {
    Context context;
    ArrayList<WalletUnloadChargeModel> walletUnloadCharges;

    public WalletUnloadChargeAdapter(Context context, ArrayList<WalletUnloadChargeModel> walletCharges) {
        this.context = context;
        this.walletUnloadCharges = walletCharges;
    }

    @Override
    public int getCount() {
        // A null list throws here, so it must be set before the adapter is attached.
        return walletUnloadCharges.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.walletunloadchargelayout,parent,false);
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int color=ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (color==0)
        {
            String colo="#0080ff";
            int colorlest= Color.parseColor(colo);
        }

        WalletUnloadChargeModel model = walletUnloadCharges.get(position);

        // The variable names do not match the views. They hold the general tier's from, to, charge
        // and time fields in that order.
        TextView n_fjoin_date =(TextView)convertView.findViewById(R.id.from);
        TextView n_firm_name =(TextView)convertView.findViewById(R.id.to);
        TextView distribuor_code =(TextView)convertView.findViewById(R.id.charge);
        TextView distr_name =(TextView)convertView.findViewById(R.id.time);


        n_fjoin_date.setText(model.getAmtFromGeneral());
        n_firm_name.setText(model.getAmtToGeneral());
        distribuor_code.setText(model.getChargeGeneral());
        distr_name.setText(model.getTimeTakesGeneral());

        // The same four fields for the Tatkal tier.
        TextView n_fjoin_date1 =(TextView)convertView.findViewById(R.id.from1);
        TextView n_firm_name1 =(TextView)convertView.findViewById(R.id.to1);
        TextView distribuor_code1 =(TextView)convertView.findViewById(R.id.charge1);
        TextView distr_name1 =(TextView)convertView.findViewById(R.id.time1);


        n_fjoin_date1.setText(model.getAmtFromTatkal());
        n_firm_name1.setText(model.getAmtToTatkal());
        distribuor_code1.setText(model.getChargeTatkal());
        distr_name1.setText(model.getTimeTakesTatkal());

        return convertView;
    }
}
