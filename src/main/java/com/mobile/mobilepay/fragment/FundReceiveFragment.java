/*
 * Shows funds received over a date range. The bar and search button are tinted with the saved
 * theme colour, and both date fields are filled with a default range of today to the day after. A
 * FundReceiveTask is started at once with those dates, the list view and the error view. The date
 * fields open pickers that write yyyy-MM-dd text back into them, and the search button checks that
 * both fields are filled before starting a new FundReceiveTask. Both fetch sites first call
 * isNetworkAvailable and open ErrorActivity instead when it returns false.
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
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.AsyncTask.FundReceiveTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.adapter.FundReceiveExpandableListAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import tr.xip.errorview.ErrorView;

public class FundReceiveFragment extends Fragment implements View.OnClickListener{
    Spinner spDays;
    ImageView back;
    Context context;
    FundReceiveExpandableListAdapter adapter;
    Date from;
    String date_From;
    String date_to;
    private OnFragmentInteractionListener mListener;

    TextInputLayout date_from_layout;
    TextInputLayout date_to_layout;
    EditText edt_date_from;
    EditText edt_date_to;

    Button btn_search;

    ErrorView historyError;

    ArrayAdapter<String> adapter_days;
    String[] day_spinnername = new String[]{"TODAY", "LAST DAY", "LAST 3 DAYS", "LAST 1 WEEK", "LAST 15 DAYS"}
            , day_spinnercode = new String[]{"0", "1", "3", "7", "15"};

    String daycode;
    String dayName;
    ProgressDialog progressDialog;
    /**
     * Picker start values, reset to the current date each time a date field is clicked. The picker
     * callbacks use their own parameters of the same names, not these fields.
     */
    int year, month, day;


    TextView tvDate, tvReceiveAmount, tvOldRemain, tvNewRemain;
    TextToSpeech textToSpeech;

    ExpandableListView listView;

    int themeColor, themeColorLight;

    public FundReceiveFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fund_receive, container, false);

       // Stores the preferences object in ChangColorFragment's static colorPreferences field,
       // which the next line reads back. That field is reassigned each time this view is built.
       ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // getInt returns 0 when no colour is saved under the key "Name", and the check below
        // treats 0 as unset.
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        themeColorLight = themeColor + 50;

        // With no saved colour, both values fall back to a fixed pair of blues, replacing the
        // value computed above.
        if(themeColor ==0)
        {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }

        LinearLayout bar=(LinearLayout)view.findViewById(R.id.bndl1);
        bar.setBackgroundColor(themeColor);

        back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        spDays = view.findViewById(R.id.spDays);
        listView = view.findViewById(R.id.listFundReceive);

        historyError = view.findViewById(R.id.historyerror_view1);

        progressDialog = new ProgressDialog(getActivity());

        date_from_layout = view.findViewById(R.id.date_from);
        date_to_layout =   view.findViewById(R.id.date_to);

        edt_date_from = view.findViewById(R.id.edt_date_from);
        edt_date_to = view.findViewById(R.id.edt_date_to);

        btn_search = view.findViewById(R.id.search_button);

        // The search button's background must be a GradientDrawable in the layout, or this cast
        // throws ClassCastException. Its fill is set to the theme colour.
        GradientDrawable bgShape = (GradientDrawable)btn_search.getBackground();
        bgShape.setColor(themeColor);

        Calendar c = Calendar.getInstance();
        c.get(Calendar.YEAR);
        c.get(Calendar.MONTH);
        c.get(Calendar.DATE);

        c.get(Calendar.DATE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        System.out.println("Today's date is " + dateFormat.format(c.getTime()));

        // Default range: from today to tomorrow
        Calendar calendar = Calendar.getInstance();
        // This is a separate Calendar from c, so moving it one day forward changes only the end
        // date: date_to becomes the day after today.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        date_to = dateFormat.format(calendar.getTime());


        // Read before c is moved back a day, so the from date is today. The moved value below only
        // feeds the log line.
        date_From = dateFormat.format(c.getTime());
        c.add(Calendar.DATE, -1);
        System.out.println("Yesterday's date was " + dateFormat.format(c.getTime()));


        edt_date_from.setText(date_From);
        edt_date_to.setText(date_to);

        // Both date fields and the search button share this fragment's onClick, which tells them
        // apart by view id.
        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        if (isNetworkAvailable()) {

            // The fetch starts as soon as the view is built, using the default range of today to
            // the day after.
            new FundReceiveTask(getActivity(),date_From,date_to,adapter,listView,getActivity(),historyError).execute();
        } else {
            Intent errorIntent = new Intent(getContext(),ErrorActivity.class);
            startActivity(errorIntent);
        }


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
    public void onClick(View v) {
        // Each picker opens on the current date, not on the date already shown in its field.
        Calendar calendar = Calendar.getInstance();

        switch (v.getId()) {

            case R.id.edt_date_from:
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DATE);

                // DatePicker reports the month from 0, so the callback adds 1: month 2 becomes
                // "03" and month 9 becomes "10". A day of 5 becomes "05" while 12 stays as it is,
                // giving yyyy-MM-dd text in the same form as the defaults.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        edt_date_from.setText("" + year+ "-" +
                                (month < 9 ? ("0" + (month + 1)) : (month + 1))+ "-" +
                                (day <= 9 ? "0" + day : day));
                    }
                }, year, month, day);
                datePickerDialog.show();
                break;

            case R.id.edt_date_to:
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DATE);

                // Same picker and formatting as the from field, but writing into the to field.
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        edt_date_to.setText("" + year+ "-" +
                                (month < 9 ? ("0" + (month + 1)) : (month + 1))+ "-" +
                                (day <= 9 ? "0" + day : day));
                    }
                }, year, month, day);
                datePickerDialog1.show();
                break;

            case R.id.search_button:
                date_From = edt_date_from.getText().toString();
                date_to = edt_date_to.getText().toString();

                // Only empty text is rejected, with a warning dialog. The text is not parsed, so
                // whatever a field holds is passed to the task as it stands.
                if (date_From.equalsIgnoreCase(""))
                {
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    pDialog.setContentText("Select Date From").setTitleText("Select Date").show();
                }
                else if (date_to.equalsIgnoreCase(""))
                {

                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    pDialog.setContentText("Select Date To").setTitleText("Select Date").show();
                }
                else
                {
                    // The search reruns the same task as the initial load, now with the dates read
                    // from the fields.
                    if (isNetworkAvailable()) {

                        new FundReceiveTask(getActivity(),date_From,date_to,adapter,listView,getActivity(),historyError).execute();
                    } else {
                        Intent errorIntent = new Intent(getContext(),ErrorActivity.class);
                        startActivity(errorIntent);
                    }
                }

                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Needs the fragment to be attached, because it reaches the system service through
     * getActivity(). It returns true whenever getActiveNetworkInfo gives any record, and false
     * when it gives null.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
