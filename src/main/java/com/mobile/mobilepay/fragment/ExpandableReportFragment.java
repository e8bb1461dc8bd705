/*
 * Holds the screen logic for reports that show one expandable group per element of a JSON array.
 * Subclasses supply the title, the request path built from the two dates, the mapping from one
 * element to a GroupReport, and the adapter. onCreateView themes the bar and Search button, fills
 * the dates and calls load() once. load() starts a ReportTask for the current dates when a network
 * is active, and its onPostExecute rebuilds the groups and resets the list's adapter. dated() only
 * hides the date row; url() still receives the field texts.
 */
package com.mobile.mobilepay.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.mobilepay.AsyncTask.TokenRequestTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.model.GroupReport;
import com.mobile.mobilepay.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cn.pedant.SweetAlert.SweetAlertDialog;
import tr.xip.errorview.ErrorView;

/**
 * The shell the dealer's and master's expandable reports share (GST, ledger, login info, operator
 * status, commission): theme bar with back, a from/to date range with Search, and an expandable
 * list filled from one GET call whose JSON array gives one group per element.
 */
public abstract class ExpandableReportFragment extends Fragment implements View.OnClickListener {
    ExpandableListView listView;
    ErrorView historyError;
    EditText edt_date_from, edt_date_to;
    ProgressDialog progressDialog;
    /**
     * Keyed by array index 0..n-1 and cleared before each reload, so results never mix across
     * searches.
     */
    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    /**
     * Holds the saved theme color, or the fixed fallback when the store holds 0 or nothing.
     */
    int ssw;

    /** The title shown in the bar. */
    abstract String title();

    /** The call's path after the base URL, with the dates where the report takes them. */
    abstract String url(String from, String to);

    /** One group of the list from one element of the reply. */
    abstract GroupReport row(JSONObject json) throws JSONException;

    /**
     * Called after each reload with the rebuilt groups, so the adapter shows what this map holds.
     */
    abstract ExpandableListAdapter adapter(SparseArray<GroupReport> groups);

    /** False for the reports that take no dates. */
    boolean dated() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expandable_report, container, false);
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ssw = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (ssw == 0) {
            ssw = Color.parseColor("#0080ff");
        }
        ((LinearLayout) view.findViewById(R.id.bndl1)).setBackgroundColor(ssw);
        ((TextView) view.findViewById(R.id.report_title)).setText(title());
        listView = (ExpandableListView) view.findViewById(R.id.listReport);
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view);
        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        Button btn_search = (Button) view.findViewById(R.id.search_button);
        ((GradientDrawable) btn_search.getBackground()).setColor(ssw);
        progressDialog = new ProgressDialog(getActivity());
        dateRange(edt_date_from, edt_date_to);
        view.findViewById(R.id.date_row).setVisibility(dated() ? View.VISIBLE : View.GONE);
        btn_search.setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The first load runs with the default range, before the user presses Search.
        load();
        return view;
    }

    void load() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null) {
            // The dates are read from the fields at call time, so a search after a new pick uses
            // the new range.
            new ReportTask(url(edt_date_from.getText().toString(), edt_date_to.getText().toString())).execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }

    /** Sets the range to today and tomorrow; a tap on either field picks its date as yyyy-MM-dd. */
    static void dateRange(EditText from, EditText to) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        from.setText(dateFormat.format(calendar.getTime()));
        // Adding one day rolls over month and year ends, as Calendar does.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        to.setText(dateFormat.format(calendar.getTime()));
        View.OnClickListener pick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today, whatever the field holds.
                Calendar calendar = Calendar.getInstance();
                final EditText field = (EditText) v;
                new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // month is 0-based, so month + 1 is written and padded when month < 9, as
                        // 8 gives "09". Days above 9 stay as they are, and 7 gives "07".
                        field.setText("" + year + "-" + (month < 9 ? ("0" + (month + 1)) : (month + 1)) + "-" + (day > 9 ? day : "0" + day));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
            }
        };
        // One listener serves both fields and writes to the view it was called with.
        from.setOnClickListener(pick);
        to.setOnClickListener(pick);
    }

    @Override
    public void onClick(View v) {
        // An empty field stops the search with a warning; otherwise load() reads both dates again.
        if (edt_date_from.getText().toString().equalsIgnoreCase("")) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date From").setTitleText("Select Date").show();
        } else if (edt_date_to.getText().toString().equalsIgnoreCase("")) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date To").setTitleText("Select Date").show();
        } else {
            load();
        }
    }

    /**
     * Runs the GET through TokenRequestTask with the path built at construction, and receives the
     * reply as a string in onPostExecute.
     */
    class ReportTask extends TokenRequestTask {
        final String path;

        ReportTask(String path) {
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait..");
            progressDialog.show();
        }

        @Override
        protected String path() {
            return path;
        }

        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();
            // A null reply is treated as a network failure: a dialog shows and the list keeps its
            // previous contents.
            if (response == null) {
                CommonUtils.showFaliedDialog(getActivity(), "Network Problem!!\nPlease Try Again!!");
                return;
            }
            // Cleared before parsing, so a new search replaces the list rather than extending it.
            groups.clear();
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    // A JSONException from parsing or from row() ends the loop, and the groups
                    // already added stay and are shown.
                    groups.append(i, row(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The error view appears when the reply had no elements or when its first element
            // failed to parse.
            historyError.setVisibility(groups.size() == 0 ? View.VISIBLE : View.GONE);
            listView.setAdapter(adapter(groups));
            listView.setGroupIndicator(null);
            // A new listener is set on each load, so previousItem starts at -1 again. Expanding a
            // different group collapses the one opened last, which keeps at most one group open.
            listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                int previousItem = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    if (groupPosition != previousItem)
                        listView.collapseGroup(previousItem);
                    previousItem = groupPosition;
                }
            });
        }
    }
}
