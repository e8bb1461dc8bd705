/*
 * Binds a list of income summary models to list rows, inflating one income report row per model.
 * Each row is tinted from the theme colour saved in the private "MyPrefs" preferences, then filled
 * with the model's type and its total, success, failed and pending figures.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.mobilepay.AsyncTask.IncomeTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ChangColorFragment;

import java.util.ArrayList;

public class MyIncomeAdapter extends BaseAdapter {

    Context context;
    /**
     * Read by position in getView; its size sets the row count.
     */
    ArrayList<IncomeTask.MyIncomeModel> myIncomeModels;
    /**
     * Recomputed from preferences on every getView call; kept in fields only between those steps.
     */
    int themeColor;
    int themeColorLight;

    public MyIncomeAdapter(Context context, ArrayList<IncomeTask.MyIncomeModel> myIncomeModels) {
        this.context = context;
        this.myIncomeModels = myIncomeModels;
    }

    @Override
    public int getCount() {
        return myIncomeModels.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call and convertView is never reused, so every scroll
        // builds fresh views.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View viewChild = inflater.inflate(R.layout.income_report_layout, null);


        // Also writes the preferences into the static field of ChangColorFragment, so other code
        // reading that field sees this instance.
        ChangColorFragment.colorPreferences=context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // The light shade is the stored colour int plus 50. A missing key reads as 0, and a stored
        // 0 reads the same way; either one switches to the fixed blue pair below.
        themeColorLight=themeColor+50;
        if (themeColor==0){
            themeColor=Color.parseColor("#0080ff");
            themeColorLight=Color.parseColor("#00bfff");

        }

        LinearLayout il1=viewChild.findViewById(R.id.il1);
        LinearLayout il2=viewChild.findViewById(R.id.il2);
        LinearLayout il3=viewChild.findViewById(R.id.il3);
        LinearLayout il4=viewChild.findViewById(R.id.il4);
        // The four strips alternate dark, light, dark, light.
        il1.setBackgroundColor(themeColor);
        il2.setBackgroundColor(themeColorLight);
        il3.setBackgroundColor(themeColor);
        il4.setBackgroundColor(themeColorLight);


        TextView ty = viewChild.findViewById(R.id.ty);
        TextView total_income = viewChild.findViewById(R.id.total_income);
        TextView total_success = viewChild.findViewById(R.id.total_success);
        TextView total_fail = viewChild.findViewById(R.id.total_failed);
        TextView total_pending = viewChild.findViewById(R.id.total_pending);

        IncomeTask.MyIncomeModel model = myIncomeModels.get(position);


        ty.setText(model.type);
        total_income.setText(model.totalIncome);
        total_success.setText(model.totalSuccess);
        total_fail.setText(model.totalFaild);
        total_pending.setText(model.totalPending);

        return viewChild;
    }
}
