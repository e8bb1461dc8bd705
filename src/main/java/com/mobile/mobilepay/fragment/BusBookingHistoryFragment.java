/*
 * Shows the bus booking history as a list that the user filters by a date-range tab (txt1 to txt5)
 * and a status spinner. The fields date_from, date_to and status hold the current query. Each tab
 * click, spinner selection and swipe refresh starts a new BusBookingHistoryTask with those fields,
 * plus the list, error view, refresh layout and progress dialog it updates. With no active
 * network, ErrorActivity is opened instead of running a task. A theme color read from shared
 * preferences tints the header, the tab text and the selected-tab border.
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

import com.mobile.mobilepay.AsyncTask.BusBookingHistoryTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.adapter.Flight_history_adapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import tr.xip.errorview.ErrorView;

/**
 * Range tabs and the status spinner only change the shared query fields and start a task. Every
 * load goes through BusBookingHistoryTask, which gets the views it must fill or hide.
 */
public class BusBookingHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View view;
    Context context;
    /**
     * All three are yyyy-MM-dd strings. date_to is set once in onCreateView to tomorrow, and
     * date_from is rewritten by each tab. date_yesterday is only assigned here.
     */
    String date_to, date_from, date_yesterday;
    DateFormat dateFormat;
    /**
     * Never assigned in this class. It is handed unchanged to every BusBookingHistoryTask.
     */
    Flight_history_adapter busBooking_history_adapter;
    ErrorView historyError;
    SwipeRefreshLayout swipeRefreshLayout;

    ProgressDialog progressDialog;
    TextView history_name;
    ListView listView;
    Dialog dialog;
    String opcode;
    String daycode;
    /**
     * Static and public, so it is shared by every instance of this fragment and can be read from
     * other classes. It stays null until the spinner reports a selection.
     */
    public static String status;
    String statuscode;
    Spinner spinner1;
    TextView txt1, txt2, txt3, txt4, txt5;
    /**
     * The order matters: onItemSelected maps the spinner position straight to this array. For
     * example, position 2 gives "Pending".
     */
    String[] Recharge_Status = {"ALL", "Success", "Pending", "Failed"};
    LinearLayout linearLayout;
    int themeColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_history, container, false);
        context = getActivity();

        // Stores the preferences in a static field of ChangColorFragment as well as reading them.
        // A stored value of 0 is treated as "no color chosen" and replaced by the default blue.
        ChangColorFragment.colorPreferences = this.getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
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
        history_name.setText("Bus Booking History");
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

        // One dialog is shared by all handlers and passed to each task. Handlers show it before a
        // load, and the offline branches dismiss it again.
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        Calendar c = Calendar.getInstance();
        // The border drawable is recolored without mutate(). The theme color can therefore carry
        // over to later loads of history_border1, which mark the selected tab.
        LayerDrawable selectedBorder = (LayerDrawable) this.getResources().getDrawable(R.drawable.history_border1);
        GradientDrawable shape = (GradientDrawable) selectedBorder.findDrawableByLayerId(R.id.grid_item_color);
        shape.setColor(themeColor);

        // Every date sent to the task uses this pattern, so date_from and date_to compare as plain
        // day strings.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Today's date is " + dateFormat.format(c.getTime()));
        Calendar c1 = Calendar.getInstance();
        // Tomorrow is the end of every range, so today's bookings fall inside it. If today is day
        // D, date_to is D+1. It is fixed at view creation, so a screen kept open past midnight
        // keeps the old end.
        c1.add(Calendar.DATE, 1);

        date_to = dateFormat.format(c1.getTime());
        // This matches the txt1 "today" range that is highlighted by default below.
        date_from = dateFormat.format(c.getTime());

        // c is moved back only after date_from has been formatted from it. Reordering these lines
        // would make date_from yesterday.
        c.add(Calendar.DATE, -1);
        System.out.println("Yesterday's date was " + dateFormat.format(c.getTime()));
        date_yesterday = dateFormat.format(c.getTime());

        // The spinner lists Recharge_Status in array order, using the spinner_single_item2 row
        // layout.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(), R.layout.spinner_single_item2, Recharge_Status);
        spinner1.setAdapter(adapter2);

        // Each of the five tab handlers follows the same steps. It gives the clicked tab the
        // themed border1 and the other tabs border2, moves date_from back a fixed number of days,
        // and starts a task with the current status.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border1));
                txt2.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt3.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt4.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt5.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));


                // The dialog is shown before the network check. It is cancellable only by code
                // (setCancelable(false) above), so the task closes it, or the offline branch.
                progressDialog.show();
                Calendar calendar = Calendar.getInstance();
                // Adding 0 days keeps today. With today as D, the range is D to D+1.
                calendar.add(Calendar.DATE, 0);

                // date_from holds the range start of the selected tab. The spinner and onRefresh
                // reuse it, so they keep whichever tab range was last chosen.
                date_from = dateFormat.format(calendar.getTime());
                // On success, the task takes over the progress dialog. In the offline branch, it
                // is dismissed here so the non-cancelable dialog does not stay on screen.
                if (isNetworkAvailable()) {
                    new BusBookingHistoryTask(getActivity(), date_from, date_to, status, busBooking_history_adapter, listView, historyError, swipeRefreshLayout, progressDialog).execute();
                } else {
                    progressDialog.dismiss();
                    startActivity(new Intent(getContext(), ErrorActivity.class));

                }

            }
        });

        // Range from yesterday to tomorrow.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt1.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt2.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border1));
                txt3.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt4.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt5.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));

                progressDialog.show();
                Calendar calendar = Calendar.getInstance();
                // With today as D, date_from becomes D-1.
                calendar.add(Calendar.DATE, -1);

                date_from = dateFormat.format(calendar.getTime());

                if (isNetworkAvailable()) {
                    new BusBookingHistoryTask(getActivity(), date_from, date_to, status, busBooking_history_adapter, listView, historyError, swipeRefreshLayout, progressDialog).execute();
                } else {
                    progressDialog.dismiss();
                    startActivity(new Intent(getContext(), ErrorActivity.class));

                }

            }
        });
        // Three-day range.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt1.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt2.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt3.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border1));
                txt4.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt5.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));

                progressDialog.show();
                Calendar calendar = Calendar.getInstance();
                // With today as D, date_from becomes D-3 and the query runs from D-3 to D+1.
                calendar.add(Calendar.DATE, -3);

                date_from = dateFormat.format(calendar.getTime());

                if (isNetworkAvailable()) {
                    new BusBookingHistoryTask(getActivity(), date_from, date_to, status, busBooking_history_adapter, listView, historyError, swipeRefreshLayout, progressDialog).execute();
                } else {
                    progressDialog.dismiss();
                    startActivity(new Intent(getContext(), ErrorActivity.class));

                }

            }
        });
        // Seven-day range.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt1.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt2.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt3.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt4.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border1));
                txt5.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));

                progressDialog.show();
                Calendar calendar = Calendar.getInstance();
                // With today as D, date_from becomes D-7.
                calendar.add(Calendar.DATE, -7);

                date_from = dateFormat.format(calendar.getTime());

                if (isNetworkAvailable()) {
                    new BusBookingHistoryTask(getActivity(), date_from, date_to, status, busBooking_history_adapter, listView, historyError, swipeRefreshLayout, progressDialog).execute();
                } else {
                    progressDialog.dismiss();
                    startActivity(new Intent(getContext(), ErrorActivity.class));

                }

            }
        });

        // Fifteen-day range, the widest tab.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt1.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt2.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt3.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt4.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border2));
                txt5.setBackgroundDrawable(BusBookingHistoryFragment.this.getResources().getDrawable(R.drawable.
                        history_border1));

                progressDialog.show();
                Calendar calendar = Calendar.getInstance();
                // With today as D, date_from becomes D-15 and the query runs from D-15 to D+1.
                calendar.add(Calendar.DATE, -15);

                date_from = dateFormat.format(calendar.getTime());

                if (isNetworkAvailable()) {
                    new BusBookingHistoryTask(getActivity(), date_from, date_to, status, busBooking_history_adapter, listView, historyError, swipeRefreshLayout, progressDialog).execute();
                } else {
                    progressDialog.dismiss();
                    startActivity(new Intent(getContext(), ErrorActivity.class));

                }

            }
        });
        // Marks txt1 as selected at start, which matches date_from being today at this point.
        txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.
                history_border1));
        // Changing the status keeps the range of the last tab clicked, because date_from is not
        // touched here.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Writes the static status field, so the tab handlers and onRefresh use this
                // filter from now on.
                status = Recharge_Status[position];
                progressDialog.show();
                if (isNetworkAvailable()) {
                    new BusBookingHistoryTask(getActivity(), date_from, date_to, status, busBooking_history_adapter, listView, historyError, swipeRefreshLayout, progressDialog).execute();
                } else {
                    progressDialog.dismiss();
                    startActivity(new Intent(getContext(), ErrorActivity.class));

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    @Override
    public void onRefresh() {
        if (isNetworkAvailable()) {

            // Both branches start the same task, whether or not the error view is showing.
            if (historyError.getVisibility() == View.VISIBLE) {
                new BusBookingHistoryTask(getActivity(), date_from, date_to, status, busBooking_history_adapter, listView, historyError, swipeRefreshLayout, progressDialog).execute();
            } else
                new BusBookingHistoryTask(getActivity(), date_from, date_to, status, busBooking_history_adapter, listView, historyError, swipeRefreshLayout, progressDialog).execute();
        } else
            startActivity(new Intent(getContext(), ErrorActivity.class));

    }

    /**
     * Counts the device as online whenever getActiveNetworkInfo returns any object. It does not
     * check whether that network is actually connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
