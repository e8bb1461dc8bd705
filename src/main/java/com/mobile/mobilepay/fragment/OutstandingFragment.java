/*
 * Shows a report list fetched from ServerUtils.MasterOutstandingUrl. onCreateView inflates the
 * layout and hands the list, a progress dialog, the error view and the URL to an
 * OutstandingReportTask that issues the request. It then wires the header back arrow to the
 * activity's back handling.
 */
package com.mobile.mobilepay.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobile.mobilepay.AsyncTask.OutstandingReportTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.ServerUtils;

import tr.xip.errorview.ErrorView;
import com.mobile.mobilepay.adapter.OutStandingReportAdapter;

/**
 * The outstanding report of the master's dealers (MasterOutstandingUrl, OutStandingReportAdapter),
 * with the header back arrow returning to the previous screen.
 */
public class OutstandingFragment extends Fragment {
    ProgressDialog progressDialog;
    View view;
    OutStandingReportAdapter outStandingReportAdapter;
    ListView listView;
    ImageView back;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_outstanding, container, false);

        listView = (ListView) view.findViewById(R.id.outstanding_report);
        back=(ImageView)view.findViewById(R.id.back);
        progressDialog = new ProgressDialog(getContext(), 0);
        // A new task is started on each view creation, so each return to this screen issues a
        // fresh request. The fragment keeps nothing from the response itself.
        new OutstandingReportTask(getActivity(), listView, progressDialog, (ErrorView) view.findViewById(R.id.historyerror_view), ServerUtils.MasterOutstandingUrl).execute();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This defers to the host activity's back handling, so leaving follows the
                // activity's back stack rather than opening a fixed screen.
                OutstandingFragment.super.getActivity().onBackPressed();
            }
        });

        return view;

    }

}
