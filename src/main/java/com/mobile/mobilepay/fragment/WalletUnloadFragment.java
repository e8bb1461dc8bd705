/*
 * Connects the wallet-unload screen to three AsyncTasks. WalletUnloadTask posts the amount with
 * mode "Tatkal" when that radio button is checked and "General" otherwise. WalletUnloadChargeTask
 * fills the charge list once for each view creation. WalletUnloadHistoryTask fills unload_list for
 * the dates in the two fields. The history load runs at creation and again on every search click,
 * each time reading the fields' current text.
 */
package com.mobile.mobilepay.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mobile.mobilepay.AsyncTask.WalletUnloadChargeTask;
import com.mobile.mobilepay.AsyncTask.WalletUnloadHistoryTask;
import com.mobile.mobilepay.AsyncTask.WalletUnloadTask;
import com.mobile.mobilepay.R;

import tr.xip.errorview.ErrorView;

/**
 * Wallet to bank, opened by the money transfer screen's wallet icon: sends a request for an amount
 * by General or Tatkal, shows the charge table and lists the requests of a date range.
 */
public class WalletUnloadFragment extends Fragment {
    EditText edt_amount, edt_date_from, edt_date_to;
    RadioButton radio_tatkal;
    ListView unload_list;
    ErrorView historyError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_unload, container, false);
        edt_amount = (EditText) view.findViewById(R.id.unload_amount);
        radio_tatkal = (RadioButton) view.findViewById(R.id.radio_tatkal);
        unload_list = (ListView) view.findViewById(R.id.unload_list);
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view);
        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        // This must run before the loadRequests call at the end of onCreateView, which reads these
        // two fields.
        ExpandableReportFragment.dateRange(edt_date_from, edt_date_to);
        view.findViewById(R.id.unload_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is sent as raw field text. Every tap creates a new ProgressDialog and
                // a new task.
                new WalletUnloadTask(getActivity(), new ProgressDialog(getActivity()), edt_amount.getText().toString(),
                        radio_tatkal.isChecked() ? "Tatkal" : "General").execute();
            }
        });
        view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRequests();
            }
        });
        // The charge table needs no input from the form, so it loads once here.
        new WalletUnloadChargeTask(getActivity(), new ProgressDialog(getActivity()), null, (ListView) view.findViewById(R.id.charge_list)).execute();
        // The first history load uses whatever the date fields hold right after dateRange has set
        // them up.
        loadRequests();
        return view;
    }

    /**
     * Reads both date fields at call time, so a search uses the dates currently shown.
     * historyError goes to the task along with the list.
     */
    void loadRequests() {
        new WalletUnloadHistoryTask(getActivity(), new ProgressDialog(getActivity()), edt_date_from.getText().toString(),
                edt_date_to.getText().toString(), null, unload_list, historyError).execute();
    }
}
