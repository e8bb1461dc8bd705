/*
 * Shows a purchase order report for a date range in an expandable list, tinted with a theme colour
 * saved in shared preferences. onCreateView fills the from and to fields with today and tomorrow.
 * It runs PurchaseOrderReportTask for that range at once, or opens ErrorActivity when no network
 * is found. Tapping a date field opens a DatePickerDialog seeded from the calendar field and
 * writes the chosen date back as yyyy-MM-dd. The search button reads both fields and shows a
 * SweetAlertDialog warning when either is empty; otherwise it reruns the task with the list, the
 * error view and the progress dialog.
 */
package com.mobile.mobilepay.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.AsyncTask.PurchaseOrderReportTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.adapter.PurchaseOrderReportAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import tr.xip.errorview.ErrorView;

public class PurchaseOrderReportFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    PurchaseOrderReportAdapter adapter1;
    private String mParam1;
    private String mParam2;
    ErrorView historyError;
    ProgressDialog progressDialog;
    String op_status;
    /**
     * Kept as a field, so a failed lookup in isNetworkAvailable leaves the result of the previous
     * call in place.
     */
    NetworkInfo networkInfo;
    TextInputLayout date_from_layout,date_to_layout;
    /**
     * Shared by both date pickers and reloaded from calendar on every tap, so neither picker keeps
     * the other's choice.
     */
    int year,month,day;
    /**
     * Created in onCreateView and moved back seven days when the first load runs; it seeds both
     * pickers.
     */
    Calendar calendar;
    ImageView img_date_from,img_date_to;

    EditText edt_date_from,edt_date_to;
    Button btn_search;

    /**
     * The range last sent to the task: today and tomorrow at first, then whatever the fields held
     * at the last search.
     */
    String date_From,date_to;
    public static TextView txt_date_from,txt_date_to;
    ImageView back;
    ExpandableListView listView;
int themeColor,themeColorLight;
    private OnFragmentInteractionListener mListener;


    public PurchaseOrderReportFragment() {
        // Required empty public constructor
    }


    public static PurchaseOrderReportFragment newInstance(String param1, String param2) {
        PurchaseOrderReportFragment fragment = new PurchaseOrderReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_purchase_order_report,container, false);
        back= (ImageView) view.findViewById(R.id.back);
        calendar = Calendar.getInstance();
        LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.pur_order);
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Key "Name" in "MyPrefs" holds the saved colour; the default 0 means no colour has been
        // chosen.
        themeColor=ChangColorFragment.colorPreferences.getInt("Name", 0);
        // Adds 50 to the packed colour int before the zero check, so when no colour is saved both
        // values are replaced by the fallback pair below.
        themeColorLight=themeColor+50;
        if (themeColor==0) {
            themeColor=Color.parseColor("#0080ff");
            themeColorLight=Color.parseColor("#00bfff");
        }
        linearLayout.setBackgroundColor(themeColor);
        listView=(ExpandableListView)view.findViewById(R.id.purchaseOrder_report_list);
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view1);
        progressDialog=new ProgressDialog(getActivity());

        date_from_layout= (TextInputLayout) view.findViewById(R.id.date_from);
        date_to_layout= (TextInputLayout) view.findViewById(R.id.date_to);

        edt_date_from= (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to= (EditText) view.findViewById(R.id.edt_date_to);

        btn_search=(Button)view.findViewById(R.id.search_button);
        // The cast needs a shape drawable as the button's background in the layout; any other
        // drawable type would throw here.
        GradientDrawable shape1=(GradientDrawable)btn_search.getBackground();
        shape1.setColor(themeColor);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int date1 = c.get(Calendar.DATE);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        // The same pattern is used by the date pickers, so the initial values and picked values
        // share the yyyy-MM-dd format.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Today's date is "+dateFormat.format(c.getTime()));

        // A second Calendar keeps c at today; the initial range runs from today to tomorrow.
        Calendar c1 = Calendar.getInstance(); // today
        c1.add(Calendar.DAY_OF_MONTH, 1); // tomorrow

        date_to=dateFormat.format(c1.getTime());
        date_From=dateFormat.format(c.getTime());

        // Moves c back one day, and that value is used only for the log line below.
        c.add(Calendar.DAY_OF_MONTH, -1); // yesterday
        System.out.println("Yesterday's date was "+dateFormat.format(c.getTime()));
        edt_date_from.setText(date_From);
        edt_date_to.setText(date_to);
        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        if (isNetworkAvailable()) {
            // Shifts the calendar back a week, so the pickers open seven days before the creation
            // day; created on the 10th, they would open on the 3rd. Without a network this step is
            // skipped and the pickers open on today.
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            calendar.getTime();
            new PurchaseOrderReportTask(getActivity(),date_From,date_to,adapter1, listView, getActivity(), historyError, progressDialog).execute();
        }
        else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the activity, so leaving this screen follows the activity's normal
                // back-stack handling.
                getActivity().onBackPressed();
            }
        });

        return view;

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.edt_date_from:

                // The picker is seeded from calendar, not from the field text, so reopening it
                // does not start from a date picked earlier.
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpDialog1 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // The picker's month is 0-based, so 1 is added, and single digits are
                        // zero-padded; month 2 and day 7 give "-03-07".
                        edt_date_from.setText((new StringBuilder().append(year).append("-")
                                .append((month + 1) <= 9 ? ("0" + (month + 1)) : (month + 1)).append("-")
                                .append(dayOfMonth <= 9 ? ("0" + dayOfMonth) : (dayOfMonth))));
                    }
                }, year, month, day);
                dpDialog1.show();

                break;

            case R.id.edt_date_to:

                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpDialog11 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        edt_date_to.setText((new StringBuilder().append(year).append("-")
                                .append((month + 1) <= 9 ? ("0" + (month + 1)) : (month + 1)).append("-")
                                .append(dayOfMonth <= 9 ? ("0" + dayOfMonth) : (dayOfMonth))));
                    }
                }, year, month, day);
                dpDialog11.show();

                break;

            case R.id.search_button:

                // Reads the field text, so the range comes from whatever the fields hold at the
                // moment of the tap.
                date_From=edt_date_from.getText().toString();
                date_to=edt_date_to.getText().toString();

                // Each empty field gets its own warning, and nothing is fetched until both have
                // values.
                if (date_From.equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Select Date From")
                            .setTitleText("Select Date")
                            .show();
                }
                else if (date_to.equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Select Date To")
                            .setTitleText("Select Date")
                            .show();
                }
                else if (isNetworkAvailable()) {
                    // Every search creates a new task; nothing stops a second search while an
                    // earlier one is still running.
                    new PurchaseOrderReportTask(getActivity(), date_From, date_to, adapter1, listView, getActivity(), historyError, progressDialog).execute();
                }
                else {
                   startActivity(new Intent(getContext(),ErrorActivity.class));
                }


                break;


        }
    }


    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null result means no active network. If this lookup throws, the stored value from
            // the previous call decides the return, which is null if no lookup has yet succeeded.
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
        }

        return networkInfo != null;
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
