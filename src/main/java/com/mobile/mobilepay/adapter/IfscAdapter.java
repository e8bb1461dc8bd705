/*
 * Shows rows of name and code taken from StatusModel1 entries. getView reads whatever list
 * statusModels1 currently holds. The Filter builds a narrowed list off the UI thread, swaps it in
 * and notifies observers so the rows redraw.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mobile.mobilepay.R;

import java.util.ArrayList;

/**
 * List of name/code pairs with a filter on operatorName2.
 */
public class IfscAdapter extends BaseAdapter implements Filterable {
    Context context;
    /**
     * Scratch fields that every getView call overwrites, so they hold only the values of the last
     * row bound.
     */
    String operatorName, operatorCode;
    StatusModel model;
    ArrayList<StatusModel1> statusModels1;
    /**
     * Captured as the full list on the first filter run and never replaced after that, so each
     * later search scans all entries rather than the last result. With 10 entries, "ba" may keep
     * 3, and a later "b" searches all 10 again.
     */
    private ArrayList<StatusModel1> originalData = null;

    public IfscAdapter(Context context, ArrayList<StatusModel1> statusModels1) {
        this.context = context;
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
        MyviewHolder myviewHolder;
        if (convertView == null) {
            myviewHolder = new MyviewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ifsc_singlerow, parent, false);
            myviewHolder.textView = (TextView) convertView.findViewById(R.id.txt_id1);
            myviewHolder.textView1 = (TextView) convertView.findViewById(R.id.txt_code1);

            convertView.setTag(myviewHolder);
        } else {
            myviewHolder = (MyviewHolder) convertView.getTag();
        }

        StatusModel1 statusModel1 = statusModels1.get(position);
        operatorName = statusModel1.operatorName2;
        operatorCode = statusModel1.operatorCode2;

        myviewHolder.textView.setText(operatorName);
        myviewHolder.textView1.setText(operatorCode);

        return convertView;
    }


    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android's Filter runs this on the UI thread after performFiltering has run on a
                // worker thread.
                statusModels1 = (ArrayList<StatusModel1>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<StatusModel1> filteredArrayStrings = new ArrayList<StatusModel1>();

                if (originalData == null) originalData = statusModels1;

                // A null constraint filters nothing, so the full list comes back.
                if (constraint == null) {
                    results.values = originalData;
                    return results;
                }

                // An empty starting list gives an empty result. An empty constraint keeps every
                // entry, because every name contains the empty string. getOperatorName2 must not
                // return null.
                if ((originalData != null) && (originalData.size() > 0)) {
                    for (final StatusModel1 statusModel1 : originalData) {
                        // The lowercased constraint matches the lowercased name, so case does not
                        // matter: for "State Bank", "bank", "Bank" and "BANK" all match.
                        if (statusModel1.getOperatorName2().toLowerCase().contains(constraint.toString().toLowerCase()) || statusModel1.getOperatorName2().contains(constraint.toString())) {
                            filteredArrayStrings.add(statusModel1);
                        }
                    }
                }

                results.values = filteredArrayStrings;

                return results;
            }
        };

        return filter;
    }

    /**
     * Holds a row's two text views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    class MyviewHolder {
        public TextView textView;
        public TextView textView1;

    }

}
