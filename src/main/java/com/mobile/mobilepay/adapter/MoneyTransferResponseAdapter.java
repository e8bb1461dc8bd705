/*
 * Binds each MoneyResponseModel in the list to a money_transfer_response_row, in list order, with
 * item ids equal to positions. Only the list drives what is shown.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.MoneyResponseModel;

import java.util.ArrayList;

/**
 * The rows of a transfer's result: one per part the server sent, with amount, status and bank
 * reference.
 */
public class MoneyTransferResponseAdapter extends BaseAdapter {
    Context context;
    MoneyResponseModel last;
    ArrayList<MoneyResponseModel> models;

    public MoneyTransferResponseAdapter(Context context, MoneyResponseModel last, ArrayList<MoneyResponseModel> models) {
        this.context = context;
        this.last = last;
        this.models = models;
    }

    @Override
    public int getCount() {
        // The row count comes only from the list; the separate last model is not shown as a row.
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so all three text views are set on every call to overwrite the
        // previous entry's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.money_transfer_response_row, parent, false);
        }
        MoneyResponseModel model = models.get(position);
        ((TextView) convertView.findViewById(R.id.res_amount)).setText(model.getAmount());
        ((TextView) convertView.findViewById(R.id.res_status)).setText(model.getStatus());
        ((TextView) convertView.findViewById(R.id.res_bankrefid)).setText(model.getBankRefId());
        return convertView;
    }
}
