/*
 * Shows a credit or outstanding report in a list for a from/to date range, loaded by
 * OutstandingReportTask. The role in CommonUtils decides the flow. For a master the type spinner
 * is hidden and the credit report loads at once. For others CheckTotalOutStanding fills the
 * spinner, and each selection stores its label in ty and reloads. report() builds the URL from the
 * two date fields and, for non-masters, a type derived from ty. Search and both date fields share
 * one click handler.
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
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.mobilepay.AsyncTask.CheckTotalOutStanding;
import com.mobile.mobilepay.AsyncTask.OutstandingReportTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cn.pedant.SweetAlert.SweetAlertDialog;
import tr.xip.errorview.ErrorView;

/**
 * Credit / outstanding history for a date range. The dealer picks the kind from a spinner filled
 * with the totals (retailers' outstanding, own credit from master, from admin); the master sees
 * the credit it gave its dealers.
 */
public class CreditReportFragment extends Fragment implements View.OnClickListener {
    TextView credit_type;
    ErrorView historyError;
    Spinner spinner;
    ListView listView;
    EditText edt_date_from, edt_date_to;
    /**
     * Holds the chosen spinner entry's text before its first colon, and is null until a selection
     * is made.
     */
    String ty;
    ProgressDialog progressDialog;
    /**
     * True when CommonUtils.role is "master", ignoring case.
     */
    boolean master;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dealer_fund_recieve, container, false);
        master = CommonUtils.role.equalsIgnoreCase("master");
        credit_type = (TextView) view.findViewById(R.id.cr_re_type);
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int ssw = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (ssw == 0) {
            ssw = Color.parseColor("#0080ff");
        }
        ((LinearLayout) view.findViewById(R.id.bndl1)).setBackgroundColor(ssw);
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view1);
        spinner = (Spinner) view.findViewById(R.id.cr_type_list);
        listView = (ListView) view.findViewById(R.id.outstanding_report);
        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        Button btn_search = (Button) view.findViewById(R.id.search_button);
        ((GradientDrawable) btn_search.getBackground()).setColor(ssw);
        progressDialog = new ProgressDialog(getContext(), ProgressDialog.STYLE_SPINNER);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Defaults the range to today through tomorrow.
        edt_date_from.setText(dateFormat.format(c.getTime()));
        c.add(Calendar.DAY_OF_MONTH, 1);
        edt_date_to.setText(dateFormat.format(c.getTime()));
        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        if (master) {
            spinner.setVisibility(View.GONE);
            credit_type.setText("Credit given to dealers");
            report();
        } else {
            // There is no report() call here for non-masters, because their reports start from the
            // spinner's selection listener set below.
            new CheckTotalOutStanding(getContext(), spinner, null, listView, credit_type).execute();
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the text before the first colon, so an entry "Credit from Admin : 200"
                // gives "Credit from Admin".
                ty = parent.getItemAtPosition(position).toString().split(":")[0].trim();
                credit_type.setText(ty);
                report();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    void report() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network an error screen opens and nothing is requested.
        if (connectivityManager.getActiveNetworkInfo() == null) {
            startActivity(new Intent(getContext(), ErrorActivity.class));
            return;
        }
        // The field texts go into the query as they stand, in yyyy-MM-dd form from the defaults or
        // the picker.
        String dates = "txt_frm_date=" + edt_date_from.getText() + "&txt_to_date=" + edt_date_to.getText();
        String url;
        if (master)
            url = ServerUtils.CreditReportUrl + dates;
        else
            url = ServerUtils.DistributorOutstandingUrl + dates + "&type="
                    + (ty == null || ty.startsWith("Retailer") ? "Retailer" : ty.endsWith("Admin") ? "Admin" : "Master");
        new OutstandingReportTask(getActivity(), listView, progressDialog, historyError, url).execute();
    }

    @Override
    public void onClick(View view) {
        // The picker opens on today's date, not on the date already in the field.
        Calendar cal = Calendar.getInstance();
        switch (view.getId()) {
            case R.id.search_button:
                // Both fields are checked in order before a search, and an empty one raises a
                // warning and sends no request.
                if (edt_date_from.getText().toString().equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date From").setTitleText("Select Date").show();
                } else if (edt_date_to.getText().toString().equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date To").setTitleText("Select Date").show();
                } else {
                    report();
                }
                break;
            case R.id.edt_date_from:
            case R.id.edt_date_to:
                // Both date fields share this case, and the picked date goes to whichever field
                // was tapped.
                final EditText field = (EditText) view;
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        // DatePicker months start at 0, so m + 1 is written and padded when m < 9:
                        // m = 8 gives "09" and m = 9 gives "10". Days under 10 are also padded, so
                        // 5 gives "05".
                        field.setText("" + y + "-" + ((m < 9) ? ("0" + (m + 1)) : (m + 1)) + "-" + ((d < 10) ? ("0" + d) : d));
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
