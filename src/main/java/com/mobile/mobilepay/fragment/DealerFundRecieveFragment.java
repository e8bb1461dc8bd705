/*
 * Shows a dealer's received-fund report, filtered by a receive type picked from a spinner and by a
 * from/to date range. onCreateView inflates the layout, applies the saved theme colour, hands the
 * spinner, list and type label to a background check task, and fills the date fields with today
 * and tomorrow. Picking a spinner item, or pressing search, starts a report task that gets the
 * list, progress dialog and error view along with the current type and dates. These paths share
 * the type and date fields, so whichever ran last decides what the next report uses.
 */
package com.mobile.mobilepay.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.AsyncTask.CheckDealerTotalTransfertask;
import com.mobile.mobilepay.AsyncTask.DealerFundReceiveTransferReportTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tr.xip.errorview.ErrorView;

public class DealerFundRecieveFragment extends Fragment implements View.OnClickListener {

    ImageView back;

    TextView credit_type;

    ErrorView historyError;

    Spinner spinner;

    ListView listView;

    TextInputLayout date_from_layout;

    TextInputLayout date_to_layout;

    EditText edt_date_from;

    EditText edt_date_to;

    Button btn_search;
    /**
     * Range passed to every report task. It starts as today to tomorrow and is reloaded from the
     * edit texts only on search, so a spinner pick uses the last searched or default dates, not
     * freshly edited text.
     */
    String date_to, date_From;
    Calendar calendar;
    /**
     * Scratch values filled from the current date just before a picker opens.
     */
    int year, month, day;
    String OutStandingType;
    /**
     * Static, so the value is shared by every instance of this fragment; it stays null until a
     * spinner item is selected, and a search before that passes null on.
     */
    public static String outStandingType,op_status;
    public static TextView distributerCredit_amount,adminCredit_amount;
    /**
     * Text before the first ':' of the selected item, trimmed; it also becomes the label shown in
     * credit_type.
     */
    String receiveType;
    int themeColor,themeColorLight;
    View view;
    private CreditReportFragment.OnFragmentInteractionListener mListener;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_dealer_fund_recieve, container, false);
        back=(ImageView)view.findViewById(R.id.back);
        credit_type=(TextView)view.findViewById(R.id.cr_re_type);


        // Preferences are kept in ChangColorFragment's static field; key "Name" holds a packed
        // colour int, with 0 meaning nothing was saved.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor=ChangColorFragment.colorPreferences.getInt("Name",0);
        // Plain int addition on the packed ARGB value, so it mostly shifts the low (blue) byte,
        // e.g. 0xFF0000C8 + 50 gives 0xFF0000FA.
        themeColorLight = themeColor + 50;
        // With no saved colour, a fixed pair of blues replaces both values, including the +50
        // variant computed above.
        if (themeColor==0)
        {
            themeColor=Color.parseColor("#0080ff");
            themeColorLight=Color.parseColor("#00bfff");
        }
        LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(themeColor);
        historyError = (ErrorView)view.findViewById(R.id.historyerror_view1);
        spinner = (Spinner)view.findViewById(R.id.cr_type_list);
        listView = (ListView)view.findViewById(R.id.outstanding_report);
        date_from_layout = (TextInputLayout)view.findViewById(R.id.date_from);
        date_to_layout = (TextInputLayout)view.findViewById(R.id.date_to);
        edt_date_from =(EditText)view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText)view.findViewById(R.id.edt_date_to);
        btn_search=(Button)view.findViewById(R.id.search_button);
        // The cast needs the button background to be a shape drawable; any other drawable type
        // throws ClassCastException here.
        GradientDrawable gd=(GradientDrawable)btn_search.getBackground();
        gd.setColor(themeColor);

        // Runs once each time the view is created.
        CheckDealerTotalTransfertask checkDealerTotalTransfertask = new CheckDealerTotalTransfertask(getContext(),spinner,OutStandingType,listView,credit_type);
        checkDealerTotalTransfertask.execute();

        // One dialog is shared by all report tasks; only the spinner path sets its message and
        // shows it before starting a task.
        progressDialog = new ProgressDialog(getContext(),ProgressDialog.STYLE_SPINNER);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so on the last day of a month the "to"
        // date becomes the 1st of the next month.
        c.add(Calendar.DAY_OF_MONTH,1);
        date_to = dateFormat.format(c.getTime());
        edt_date_to.setText(date_to);
        Calendar c1=Calendar.getInstance();
        date_From=dateFormat.format(c1.getTime());
        edt_date_from.setText(date_From);
        c1.add(Calendar.DAY_OF_MONTH,-1);

        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // For an item such as "Cash : 500", t[0] is "Cash " and receiveType becomes
                // "Cash"; an item with no ':' is used whole.
                outStandingType = parent.getItemAtPosition(position).toString();
                String [] t = outStandingType.split(":");
                receiveType = t[0].trim();
                credit_type.setText(receiveType);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
                DealerFundReceiveTransferReportTask reportTask = new DealerFundReceiveTransferReportTask(getActivity(),listView,outStandingType,receiveType,progressDialog,date_From,
                        date_to,historyError);
                reportTask.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen through the host activity's normal back handling.
                getActivity().onBackPressed();
            }
        });
        return view;
    }


    @Override
    public void onClick(View view) {

        // A fresh calendar makes each picker open on today's date, whatever text the field already
        // holds.
        Calendar cal = Calendar.getInstance();
        switch (view.getId()){
            case R.id.search_button:
                date_From=edt_date_from.getText().toString();
                date_to=edt_date_to.getText().toString();
                // Only empty text is rejected; the dates' format and order are not checked before
                // the task runs.
                if (date_From.equalsIgnoreCase("")){
                    new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Select Date From")
                            .setTitleText("Select Date")
                            .show();
                }else if (date_to.equalsIgnoreCase("")){


                    new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Select Date To")
                            .setTitleText("Select Date")
                            .show();
                }
                else {

                    // The connectivity check guards only the search path; spinner selections start
                    // the report without it.
                    if (isNetworkAvailable()) {
                        DealerFundReceiveTransferReportTask reportTask = new DealerFundReceiveTransferReportTask(getActivity(),listView,outStandingType,receiveType,progressDialog,date_From,
                                date_to,historyError);
                        reportTask.execute();
                    } else {
                        Intent errorIntent = new Intent(getContext(),ErrorActivity.class);
                        startActivity(errorIntent);
                    }

                }
                break;
            case R.id.edt_date_from:
                year = cal.get(Calendar.YEAR);
                month=cal.get(Calendar.MONTH);
                day=cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        // The picker's month is zero-based, so m < 9 covers January through
                        // September, which need a leading zero after +1: m = 2, d = 7 gives
                        // "-03-07", and m = 9 gives "-10".
                        edt_date_from.setText(""+y+"-"+((m<9)?("0"+(m+1)):(m+1))+"-"+((d<10)?("0"+d):d));
                    }
                },year,month,day);
                datePickerDialog.show();
                break;
            case R.id.edt_date_to:
                year = cal.get(Calendar.YEAR);
                month=cal.get(Calendar.MONTH);
                day=cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y1, int m1, int d1) {
                        // Same yyyy-MM-dd padding as the "from" picker; the text is read back only
                        // when search is pressed.
                        edt_date_to.setText(""+y1+"-"+((m1<9)?("0"+(m1+1)):(m1+1))+"-"+((d1<10)?("0"+d1):d1));
                    }
                },year,month,day);
                datePickerDialog1.show();
                break;
        }

    }

    /**
     * True when the system reports any active network; it does not test whether a server can be
     * reached.
     */
    private boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager= (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Callback a host activity may implement to receive a Uri from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
