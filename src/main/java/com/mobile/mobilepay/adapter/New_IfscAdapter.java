/*
 * Lists operator name and code pairs in a list view with search-as-you-type filtering. Rows reuse
 * recycled views through a holder stored in each view's tag. The filter keeps the first list it
 * sees as the unfiltered source. On each query it replaces the displayed list with the models
 * whose name contains the query text, ignoring case, and then asks the view to redraw.
 */
package com.mobile.mobilepay.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mobile.mobilepay.R;

import java.util.ArrayList;

public class New_IfscAdapter extends BaseAdapter implements Filterable {
    Activity activity;
    /**
     * Currently displayed list. The filter swaps in each result, so getCount and getView follow
     * the latest query.
     */
    ArrayList<StatusModel1> statusModels1;
/**
 * Hold the values of the most recently bound row only.
 */
String operatorName,operatorCode;

    public New_IfscAdapter(Activity activity, ArrayList<StatusModel1> statusModels1) {
        this.activity = activity;
        this.statusModels1 = statusModels1;
    }

    @Override
    public int getCount() {
        return statusModels1.size();
    }

    @Override
    public Object getItem(int position) {
        return statusModels1.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyviewHolder myviewHolder ;
        View view;
        // The two text views are looked up and cached only when no recycled view is given;
        // otherwise the holder comes back from the view's tag.
        if(convertView == null)

        {
            myviewHolder = new MyviewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ifsc_singlerow, parent, false);

            myviewHolder.textView=view.findViewById(R.id.txt_id1);
            myviewHolder.textView1=view.findViewById(R.id.txt_code1);




            view.setTag(myviewHolder);
        }else

        {
            view=convertView;
            myviewHolder=(MyviewHolder)view.getTag();

        }

        StatusModel1 statusModel1=statusModels1.get(position);
        operatorName=statusModel1.operatorName2;
        operatorCode=statusModel1.operatorCode2;


        myviewHolder.textView.setText(operatorName);
        myviewHolder.textView1.setText(operatorCode);

        return view;
    }

    @Nullable
    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults oReturn = new FilterResults();
                final ArrayList<StatusModel1> results = new ArrayList<StatusModel1>();
                // Captures the full list on the first filtering pass, so later queries search
                // every model rather than the last result.
                if(null == orig) {
                    orig = statusModels1;
                }
                // An empty query matches every name, because every string contains the empty
                // string.
                if(null != constraint) {
                    if(null != orig && orig.size() > 0) {


                        for (final StatusModel1 statusModel1 : orig) {
                            if (statusModel1.getOperatorName2().toLowerCase()
                                    .contains(constraint.toString().toLowerCase()))
                                results.add(statusModel1);
                        }
                    }
                    oReturn.values = results;
                } else {
                    // A null constraint filters nothing, so the full list comes back.
                    oReturn.values = orig;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after filtering. The results replace the list reference
                // rather than its contents.
                statusModels1 = (ArrayList<StatusModel1>)results.values;
                notifyDataSetChanged();

            }


        };


    }
        /**
         * Unfiltered source list, set lazily by the filter.
         */
        public ArrayList<StatusModel1> orig;

    /**
     * Keeps a row's two text views so recycled rows skip the lookups.
     */
    private class MyviewHolder {
 public TextView textView,textView1;

  }

}
