/*
 * Lists plan offers, with each row showing a plan's name and amount. A heading view and a bordered
 * box in each row are tinted with the theme colour saved in shared preferences.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.model.PlanOfferModel;

import java.util.ArrayList;

public class JioPlanAdapter extends BaseAdapter {
    String jioplanid, jioplandiscription, jioplanamount, jioplanname;
    Context context;
    StatusModel model;
    ArrayList<PlanOfferModel> planOfferModels;

    public JioPlanAdapter(Context context, ArrayList<PlanOfferModel> planOfferModels) {
        this.context = context;
        this.planOfferModels = planOfferModels;
    }

    @Override
    public int getCount() {
        return planOfferModels.size();
    }

    @Override
    public Object getItem(int position) {
        return planOfferModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyviewHolder myviewHolder;
        if (convertView == null) {
            myviewHolder = new MyviewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The theme colour is read only when a row is first inflated. Recycled rows keep the
            // tint they got then, so a changed colour shows only on newly made rows. A saved 0
            // falls back to the default, the same as an unset value.
            ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
            if (themeColor == 0) {
                themeColor = Color.parseColor("#0080ff");
            }
            convertView = inflater.inflate(R.layout.jioplan_singleitem, parent, false);
            myviewHolder.textView = (TextView) convertView.findViewById(R.id.txt_jioplan_name);
            myviewHolder.textView1 = (TextView) convertView.findViewById(R.id.txt_jioaplan_amount);
            myviewHolder.textView3 = (TextView) convertView.findViewById(R.id.txt_jioplan_name1);
            myviewHolder.textView3.setTextColor(themeColor);
            myviewHolder.img = (ImageView) convertView.findViewById(R.id.imgrs);
            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.l2);
            // The cast needs the background of l2 to be a GradientDrawable, otherwise it throws.
            // The stroke drawn is 1 pixel wide in the theme colour.
            GradientDrawable drawable = (GradientDrawable) linearLayout.getBackground();
            drawable.setStroke(1, themeColor);


            convertView.setTag(myviewHolder);
        } else {
            myviewHolder = (MyviewHolder) convertView.getTag();
        }
        // Only the name and amount are rebound for each position. Everything set above stays as it
        // was when the row was first built.
        PlanOfferModel planOfferModel = planOfferModels.get(position);
        jioplanamount = planOfferModel.getAmount();


        jioplanname = planOfferModel.getPlanName();

        myviewHolder.textView.setText(jioplanname);


        myviewHolder.textView1.setText(jioplanamount);


        return convertView;
    }


    /**
     * Cached as each row's tag, so recycled rows reuse these view lookups instead of searching the
     * layout again.
     */
    private class MyviewHolder {
        public TextView textView;
        public TextView textView1, textView2;
        public TextView textView3;
        public ImageView img;

    }
}
