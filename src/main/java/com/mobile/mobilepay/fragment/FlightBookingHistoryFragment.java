/*
 * Shows a list of flight bookings for a chosen date range and booking status, loaded by
 * FlightHistoryTask into the list and error views. onCreateView sets the theme colors and wires
 * five date tabs and a status spinner, then starts the first load. onResume and swipe-to-refresh
 * run the same task again with the current date_from, date_to and status fields. Each tab click or
 * spinner choice only rewrites those fields before loading, so the last date tab and the last
 * status combine. Every load first checks for an active network and opens ErrorActivity when there
 * is none.
 */
package com.mobile.mobilepay.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.mobilepay.AsyncTask.FlightHistoryTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.activity.MainActivity;
import com.mobile.mobilepay.activity.MyCustomProgressDialog;
import com.mobile.mobilepay.adapter.Flight_history_adapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import tr.xip.errorview.ErrorView;

public class FlightBookingHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public static String history_type;
    /**
     * Static, so a value set by the spinner stays for later instances of this fragment; only the
     * spinner listener assigns it, and it is passed unchanged to every task.
     */
    public static String status;
    /**
     * Static; it starts as MainActivity's dialog and is replaced by a new dialog on each tab click
     * or spinner choice. The task receives whichever dialog is current at that moment.
     */
    public static ProgressDialog progressDialog;
    Context context;
    String[] Recharge_History = {"Recharge&Bill", "Money Transfer", "Financial", "Travel", "E Commerce"};
    /**
     * Spinner positions index this array directly in onItemSelected, so its order must match the
     * adapter built from it; position 0 is "ALL".
     */
    String[] Recharge_Status = {"ALL", "Success", "Pending", "Failed"};
    TextView txt1, txt2, txt3, txt4, txt5,history_name;
    String daycode;
    /**
     * Read from shared preferences, falling back to a fixed blue when the stored value is 0.
     */
    int themeColor;
    Spinner spinner1;
    SwipeRefreshLayout swipeRefreshLayout,swipeError;
    ListView listView;
    Flight_history_adapter flight_history_adapter;
    LinearLayout linearLayout;
    ErrorView historyError;
    Dialog dialog;
    /**
     * Both hold dates as four-digit year, two-digit month and two-digit day, joined by dashes, and
     * are sent to every load as the range bounds.
     */
    String date_from, date_to;
    DateFormat dateFormat;
    String date_yesterday;
    String date_from1;
    String opcode, statuscode;

    /**
     * Builds the view, tints the header and tab texts, computes the first range from today to
     * tomorrow, and wires the tabs and spinner before starting the first load.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate this fragments resources.
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        context = getActivity();
        // Writes ChangColorFragment's static preferences field as well as reading it, so both
        // classes share the same "MyPrefs" object afterwards.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // getInt returns 0 when the key is missing, so 0 counts as "no color chosen"; a stored
        // color that is exactly 0 would also be replaced.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        historyError = view.findViewById(R.id.historyerror_view);
        linearLayout = view.findViewById(R.id.l1);
        linearLayout.setBackgroundColor(themeColor);

        spinner1 = view.findViewById(R.id.spinner_recharge_status);
        listView = view.findViewById(R.id.new_history_item);
        swipeRefreshLayout = view.findViewById(R.id.Ri_hist_sw);
        swipeRefreshLayout.setOnRefreshListener(this);
        history_name = view.findViewById(R.id.his_name);
        history_name.setText("Flight Booking History");
        txt1 = view.findViewById(R.id.txt1);
        txt1.setTextColor(themeColor);
        txt2 = view.findViewById(R.id.txt2);
        txt2.setTextColor(themeColor);
        txt3 = view.findViewById(R.id.txt3);
        txt3.setTextColor(themeColor);
        txt4 = view.findViewById(R.id.txt4);
        txt4.setTextColor(themeColor);
        txt5 = view.findViewById(R.id.txt5);
        txt5.setTextColor(themeColor);
        // This inherited dialog is the one used by the first load, by onResume and by onRefresh
        // until a click or selection replaces it.
        progressDialog = MainActivity.progressDialog;
        Calendar c = Calendar.getInstance();
        int sysdate = c.get(Calendar.DATE);
        // Tint the selected-tab border with the theme color
        LayerDrawable selectedBorder = (LayerDrawable) getResources().getDrawable(R.drawable.history_border1);
        // The shape layer with id grid_item_color is the part of the border drawable that shows
        // the tab highlight.
        GradientDrawable shape = (GradientDrawable) selectedBorder.findDrawableByLayerId(R.id.grid_item_color);
        shape.setColor(themeColor);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Today's date is " + dateFormat.format(c.getTime()));
        Calendar calendar = Calendar.getInstance();
        // Calendar.add normalizes across month and year ends, so on the last day of a month this
        // gives the first day of the next one.
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        // date_to is tomorrow's date and is computed only here. Tab clicks move only the start
        // (date_from), so every range ends one day after the day the view was created.
        this.date_to = dateFormat.format(calendar.getTime());
        date_from = dateFormat.format(c.getTime());
        // c is moved back only after date_from has been read from it, so swapping these lines
        // would make the start date yesterday.
        c.add(Calendar.DATE, -1);
        System.out.println("Yesterday's date was " + dateFormat.format(c.getTime()));
        date_yesterday = dateFormat.format(c.getTime());

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getContext(), R.layout.spinner_single_item2, Recharge_Status);
        // attaching data adapter to spinner
        spinner1.setAdapter(dataAdapter1);
        // The tab sets its own background to the selected border and the other four to the plain
        // border, then reloads from today. The other tabs follow the same pattern with a different
        // day offset.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                // A fresh dialog is shown before the network check; on the offline path it is
                // dismissed here because no task will close it.
                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                Calendar c = Calendar.getInstance();
                // Adding 0 days leaves the date at today, so this tab's range runs from today to
                // tomorrow.
                c.add(Calendar.DATE, 0);
                date_from = dateFormat.format(c.getTime());

                if (isNetworkAvailable()){
                    // The current status is passed in, so a status chosen earlier stays applied
                    // when the tab changes.
                    new FlightHistoryTask(getActivity(), date_from, date_to, status, flight_history_adapter, listView,  historyError,swipeRefreshLayout, progressDialog).execute();
                }
                else {
                    progressDialog.dismiss();
                    Intent intent=new Intent(getContext(), ErrorActivity.class);
                    startActivity(intent);
                }

            }
        });
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                Calendar c = Calendar.getInstance();
                // One day back, so the range runs from yesterday to tomorrow.
                c.add(Calendar.DATE, -1);
                date_from = dateFormat.format(c.getTime());
                if (isNetworkAvailable()) {
                    new FlightHistoryTask(getActivity(), date_from, date_to, status, flight_history_adapter, listView,  historyError,swipeRefreshLayout, progressDialog).execute();
                } else {
                    progressDialog.dismiss();
                    Intent intent = new Intent(getContext(), ErrorActivity.class);
                    startActivity(intent);
                }

            }
        });
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                Calendar c = Calendar.getInstance();
                // Three days back; the end is still the date_to fixed when the view was created.
                c.add(Calendar.DATE, -3);
                date_from = dateFormat.format(c.getTime());

                if (isNetworkAvailable()){
                    new FlightHistoryTask(getActivity(), date_from, date_to, status, flight_history_adapter, listView, historyError, swipeRefreshLayout,progressDialog).execute();
                }
                else {
                    progressDialog.dismiss();
                    Intent intent=new Intent(getContext(), ErrorActivity.class);
                    startActivity(intent);
                }

            }
        });
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                Calendar c = Calendar.getInstance();
                // Seven days back; for example, if today is the 10th, date_from becomes the 3rd
                // and the range ends on the 11th.
                c.add(Calendar.DATE, -7);
                date_from = dateFormat.format(c.getTime());

                if (isNetworkAvailable()){
                    new FlightHistoryTask(getActivity(), date_from, date_to, status, flight_history_adapter, listView,  historyError,swipeRefreshLayout, progressDialog).execute();
                }
                else {
                    progressDialog.dismiss();
                    Intent intent=new Intent(getContext(), ErrorActivity.class);
                    startActivity(intent);
                }

            }
        });
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                Calendar c = Calendar.getInstance();
                // 35 days back; Calendar crosses month boundaries as needed, so from the 10th of a
                // month the start falls in the previous month.
                c.add(Calendar.DATE, -35);
                date_from = dateFormat.format(c.getTime());

                if (isNetworkAvailable()){
                    new FlightHistoryTask(getActivity(), date_from, date_to, status, flight_history_adapter, listView, historyError, swipeRefreshLayout,progressDialog).execute();
                }
                else {
                    progressDialog.dismiss();
                    Intent intent=new Intent(getContext(), ErrorActivity.class);
                    startActivity(intent);
                }

            }
        });
        // Choosing a status keeps the date_from of the last tab clicked and reloads with only the
        // status changed.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                // The position comes straight from the adapter built on Recharge_Status, so it
                // indexes that same array without a bounds check.
                status = Recharge_Status[position];
                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                if (isNetworkAvailable()) {
                    new FlightHistoryTask(getActivity(), date_from, date_to, status, flight_history_adapter, listView, historyError, swipeRefreshLayout,progressDialog).execute();
                } else {
                    progressDialog.dismiss();
                    Intent intent = new Intent(getContext(), ErrorActivity.class);
                    startActivity(intent);

                }
            }


            // No reload happens when the selection is cleared; status keeps its previous value.
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (isNetworkAvailable()) {
            // txt1 is marked selected because date_from still equals today at this point,
            // matching that tab's range.
            txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
            // Unlike the click paths, no new dialog is shown here; the dialog taken from
            // MainActivity is handed to the task.
            new FlightHistoryTask(getActivity(), date_from, date_to, status, flight_history_adapter, listView, historyError, swipeRefreshLayout, progressDialog).execute();
        } else {
            // On the offline path the fragment still returns its view, and the tabs and spinner
            // stay wired.
            Intent intent = new Intent(getContext(), ErrorActivity.class);
            startActivity(intent);
        }

        return view;
    }

    /**
     * Reloads with whatever range and status were last chosen, so coming back from ErrorActivity
     * or another screen refreshes the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isNetworkAvailable()) {
            new FlightHistoryTask(getActivity(), date_from, date_to, status, flight_history_adapter, listView, historyError,swipeRefreshLayout, progressDialog).execute();

        } else {
            Intent intent = new Intent(getContext(), ErrorActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Both branches start the same task with the current fields, so a swipe reloads the list
     * whether or not the error view is showing.
     */
    @Override
    public void onRefresh() {
        if (isNetworkAvailable()) {
            // The visibility check does not change the arguments; both paths pass the current
            // range, status and dialog.
            if (historyError.getVisibility() == View.VISIBLE) {
                new FlightHistoryTask(getActivity(), date_from, date_to, status, flight_history_adapter, listView,  historyError,swipeRefreshLayout,progressDialog).execute();
            } else {
                new FlightHistoryTask(getActivity(), date_from, date_to, status, flight_history_adapter, listView,  historyError,swipeRefreshLayout,progressDialog).execute();

            }

        } else {
            // No dialog is dismissed on this path, and the refresh indicator is left as the layout
            // sets it.
            Intent intent = new Intent(getContext(), ErrorActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Reports whether the system has an active network at all; every load path calls this before
     * starting a task.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so a non-null result
        // is treated as available without checking its connection state.
        return activeNetworkInfo != null;
    }
}
