/*
 * Shows a retailer-to-retailer transfer report for a date range the user picks. When the view is
 * created, it binds the widgets, colours the header bar and search button from a saved theme
 * value, fills the date fields with today and tomorrow, and starts RtoRreportTask straight away
 * with those dates. Tapping a date field opens a picker that writes a yyyy-MM-dd string back into
 * that field. The search button reads the retailer ID and both date fields, warns if a date is
 * empty, and otherwise runs the same task again, or opens ErrorActivity when no active network is
 * reported. The fragment hands the task the list view, progress dialog and error view rather than
 * filling them itself.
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

import com.mobile.mobilepay.AsyncTask.RtoRreportTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.adapter.RtoRFundTransferReportAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import tr.xip.errorview.ErrorView;

public class RtoRTransferReportFragment extends Fragment implements View.OnClickListener {

 ImageView back;
    TextInputLayout date_from_layout,date_to_layout;
    /**
     * currentRetailer holds the retailer ID text, and it is refreshed from retailerID at the start
     * of every onClick call.
     */
    String daycode;
    String date_to, date_From;
    String from, to;
    String currentRetailer;
    String op_status;
    String re;
    int themeColor,themeColorLight;
    TextView txt_date_from, txt_date_to;
    EditText retailerID, edt_date_from, edt_date_to;
    ImageView img_date_from, img_date_to;

    Context context;
    /**
     * These hold the picker's starting date and are overwritten with the current date each time a
     * date field is tapped.
     */
    int day, month, year;
    Calendar calendar ;
    ErrorView historyError;

    private OnFragmentInteractionListener mListener;
    RtoRFundTransferReportAdapter adapter;
    Button btn_search;
    ProgressDialog progressDialog;
    ArrayAdapter<String> adapter_days;
    Spinner spDays;
    ExpandableListView listView;

    TextInputLayout tilretailer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_rto_rtransfer_report, container, false);
        calendar=Calendar.getInstance();
        spDays = (Spinner) v.findViewById(R.id.spDays);
        listView=(ExpandableListView)v.findViewById(R.id.listFundReceive);
        historyError=(ErrorView)v.findViewById(R.id.historyerror_view4);
        progressDialog=new ProgressDialog(getActivity());
        retailerID=(EditText)v.findViewById(R.id.edt_Retailer);
        retailerID.setHint("Retailer id");
        txt_date_from = (TextView) v.findViewById(R.id.date_text);
        txt_date_to = (TextView) v.findViewById(R.id.date_text1);
        img_date_from = (ImageView) v.findViewById(R.id.date);
        img_date_to = (ImageView) v.findViewById(R.id.date1);

        date_from_layout=(TextInputLayout)v.findViewById(R.id.date_from);
        date_to_layout=(TextInputLayout)v.findViewById(R.id.date_to);

        edt_date_from = (EditText) v.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) v.findViewById(R.id.edt_date_to);

        btn_search = (Button) v.findViewById(R.id.search_button);
        back = (ImageView) v.findViewById(R.id.back);

        // The colour is read from the shared preference store "MyPrefs" under key "Name", and a
        // stored value of 0 counts as no saved colour.
        ChangColorFragment.colorPreferences=getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor=ChangColorFragment.colorPreferences.getInt("Name", 0);
        themeColorLight=themeColor+50;
        if (themeColor==0)
        {
            // A saved colour of 0 would be fully transparent, so 0 is replaced by the fixed blue
            // pair here.
            themeColor= Color.parseColor("#0080ff");//keep default color here if you wish
            themeColorLight=Color.parseColor("#00bfff");
        }
        LinearLayout bndl =(LinearLayout)v.findViewById(R.id.bndl1);
        bndl.setBackgroundColor(themeColor);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        btn_search = (Button) v.findViewById(R.id.search_button);
        // This cast only works if the button's background drawable is a GradientDrawable; it is
        // tinted so the button matches the header bar.
        GradientDrawable gradientDrawable=(GradientDrawable)btn_search.getBackground();
        gradientDrawable.setColor(themeColor);
        Calendar cal = Calendar.getInstance();
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
// Get Current Date Into Text View

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(cal.getTime());
        System.out.println("Today's date is " + date);

        // This local Calendar hides the calendar field, so adding a day here moves only this copy
        // and leaves the field untouched.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Date tomorrow = calendar.getTime();

        // The default range runs from today to tomorrow, both formatted as yyyy-MM-dd like the
        // picker output.
        date_to = sdf.format(tomorrow);
        date_From = sdf.format(cal.getTime());
        // cal is moved back only after date_From is formatted, so the start date stays today;
        // yesterday is used only for the log line.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        Date yesterday = cal.getTime();
        System.out.println("Yesterday's date was " + sdf.format(yesterday));

        edt_date_from.setText(date_From);
        edt_date_to.setText(date_to);
        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        // This first load runs before any click, so currentRetailer has not yet been taken from
        // retailerID and the task gets the field's current value together with the default dates.
        new RtoRreportTask(getActivity(), currentRetailer, date_From, date_to, adapter,listView,progressDialog,historyError).execute();

        return v;
    }

  /**
   * This forwards to mListener only when a listener is set; otherwise it does nothing.
   */
  public void onButtonPressed(Uri uri) {
      if (mListener != null) {
          mListener.onFragmentInteraction(uri);
      }
  }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops callbacks to the activity once the fragment is detached.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        // The retailer text is read before the switch, so a search always uses whatever is typed
        // when the button is tapped.
        currentRetailer=retailerID.getText().toString();
        switch (v.getId()) {
            case R.id.edt_date_from:
                // Each picker opens on today's date, not on the date already in the field.
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // monthOfYear is zero-based, so it is shifted by one and padded below 9.
                        // For example, monthOfYear 2 with dayOfMonth 5 ends the text in "-03-05",
                        // and monthOfYear 9 gives "10" unpadded.
                        edt_date_from.setText(year + "-" + ((monthOfYear < 9) ? ("0" + (monthOfYear + 1))
                                : (monthOfYear + 1)) + "-" + ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth));

                    }
                }, year, month, day).show();
                break;

            case R.id.edt_date_to:
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        edt_date_to.setText(year + "-" + ((monthOfYear < 9) ? ("0" + (monthOfYear + 1))
                                : (monthOfYear + 1)) + "-" + ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth));

                    }
                }, year, month, day).show();
                break;

            case R.id.search_button:
                // The dates are re-read from the edit texts, so any manual edit or picker choice
                // replaces the default range.
                date_From = edt_date_from.getText().toString();
                date_to = edt_date_to.getText().toString();
                // The from date is checked first, so when both fields are empty only the "Select
                // Date From" warning appears.
                if (date_From.equalsIgnoreCase("")) {
                    SweetAlertDialog pDialog =
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    pDialog = pDialog.setContentText("Select Date From").setTitleText("Select Date");
                    pDialog.show();
                }
                else if (date_to.equalsIgnoreCase("")) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    pDialog = pDialog.setContentText("Select Date To").setTitleText("Select Date");
                    pDialog.show();
                }
                else {
                    // No task is started while offline; the user is sent to ErrorActivity instead.
                    if (isNetworkAvailable()) {
                        new RtoRreportTask(getActivity(), currentRetailer, date_From, date_to, adapter, listView, progressDialog, historyError).execute();
                    } else {
                        Intent loadnext = new Intent(getContext(), ErrorActivity.class);
                        startActivity(loadnext);
                    }

                }
                break;
        }
    }
    /**
     * showRetailer runs the same network check and report load as the search button, but with
     * dates passed in by the caller instead of read from the fields.
     */
    void showRetailer(String currentRetailer, String date_From, String date_To ){
        if (isNetworkAvailable()) {
            new RtoRreportTask(getActivity(), currentRetailer, date_From, date_To, adapter, listView, progressDialog, historyError).execute();
        }else{
            Intent loadnext = new Intent(getContext(), ErrorActivity.class);
            startActivity(loadnext);
        }
    }

    void setError(TextInputLayout t1)
    {
        // This shows the retailer-ID message as the inline error text of the given input layout.
        t1.setError("Please Enter Retailer ID");


    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The result is true whenever any active network info exists; the network's connected
        // state is not checked.
        return activeNetworkInfo != null;
    }
    /**
     * A host activity would implement this interface to receive the URIs passed to
     * onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
