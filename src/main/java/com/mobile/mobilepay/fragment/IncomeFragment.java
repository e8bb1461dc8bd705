/*
 * Income screen: paints the header and search button in the saved theme color, fills the two date
 * fields through ExpandableReportFragment.dateRange, and runs an IncomeTask once when the view
 * opens and again on each search tap. The task is given the list, progress dialog, error view and
 * both date strings, so loading, rendering and error display all happen there.
 */
package com.mobile.mobilepay.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.mobilepay.AsyncTask.IncomeTask;
import com.mobile.mobilepay.R;

import tr.xip.errorview.ErrorView;

/**
 * The dealer's or master's income per service in a date range (default today).
 */
public class IncomeFragment extends Fragment {
    EditText edt_date_from, edt_date_to;
    ListView listView;
    ErrorView historyError;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income, container, false);
        // This assigns the static ChangColorFragment.colorPreferences, so other code reading that
        // field sees this instance.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // 0 is read as "no color saved" and falls back to #0080ff. A stored color whose int value
        // is exactly 0 is treated the same way.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        ((LinearLayout) view.findViewById(R.id.bndl1)).setBackgroundColor(themeColor);
        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        listView = (ListView) view.findViewById(R.id.income_list);
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view);
        progressDialog = new ProgressDialog(getActivity());
        // This runs before the load call at the end of this method, so the first task reads dates
        // that are already filled in.
        ExpandableReportFragment.dateRange(edt_date_from, edt_date_to);
        Button btn_search = (Button) view.findViewById(R.id.search_button);
        ((GradientDrawable) btn_search.getBackground()).setColor(themeColor);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        load();
        return view;
    }

    void load() {
        // The date text is read each time load is called, so a search uses whatever the fields
        // hold at the moment of the tap.
        new IncomeTask(getActivity(), listView, progressDialog, historyError, edt_date_from.getText().toString(), edt_date_to.getText().toString()).execute();
    }
}
