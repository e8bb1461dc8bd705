package com.mobile.mobilepay.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.OutStandingReportAdapter;

/**
 * Shell screen for the outstanding report; the only behaviour wired up here is the header back
 * arrow returning to the previous screen.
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

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delegates to the host activity so the back arrow pops this fragment the same way
                // the system back key does.
                OutstandingFragment.super.getActivity().onBackPressed();
            }
        });

        return view;

    }

}
