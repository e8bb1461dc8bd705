/*
 * Lists a bill as label and value pairs, one ViewBillModel per row, from an ArrayList whose size
 * sets the row count. Each getView inflates a new row, resets ChangColorFragment's shared
 * preferences to "MyPrefs" and fills the two TextViews from the model at that position.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.model.ViewBillModel;

import java.util.ArrayList;

public class ViewBillAdapter extends BaseAdapter {
    Context context ;
    ArrayList<ViewBillModel> viewBillModels;
    ListView listView;

    public ViewBillAdapter(Context context, ArrayList<ViewBillModel> viewBillModels, ListView listView) {
        this.context = context;
        this.viewBillModels = viewBillModels;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return viewBillModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as the item, and getItemId returns it as the id; the model itself
        // stays in viewBillModels.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so the inflater does not apply the row layout's own root
        // layout parameters.
        convertView=inflater.inflate(R.layout.view_bill_customer_info_layout1,null,false);
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int color=ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (color==0)
        {
            int colorlest= Color.parseColor("#0080ff");
        }

        // ArrayList.get throws IndexOutOfBoundsException if the list shrinks without a
        // notifyDataSetChanged call.
        ViewBillModel viewBillModel =viewBillModels.get(position);

        TextView label =(TextView)convertView.findViewById(R.id.label);
        TextView value =(TextView)convertView.findViewById(R.id.value);

        label.setText(viewBillModel.getLabel());
        value.setText(viewBillModel.getValue());

        return convertView;
    }

}
