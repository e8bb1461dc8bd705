/*
 * Shows a list of bank accounts that BankDetailsTask loads into the screen's list view, with an
 * error view for an empty or failed load. The screen sits under a theme-colored bar whose back
 * button pops it.
 */
package com.mobile.mobilepay.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.mobilepay.AsyncTask.BankDetailsTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.CommonUtils;

import tr.xip.errorview.ErrorView;

/**
 * The bank accounts of the dealer's upline (admin included), to pay into.
 */
public class BankListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_list, container, false);
        // The saved theme color is read from the MyPrefs store under "Name". 0 is the default when
        // nothing is saved and falls back to the fixed color, so a saved value of 0 also gets the
        // fallback.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int ssw = ChangColorFragment.colorPreferences.getInt("Name", 0);
        ((LinearLayout) view.findViewById(R.id.bndl1)).setBackgroundColor(ssw == 0 ? Color.parseColor("#0080ff") : ssw);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The shared flag is set before the task starts, so code that reads CommonUtils.bank
        // during this load sees "false".
        CommonUtils.bank = "false";
        // The last three arguments are null because this screen gives the task only the list and
        // the error view.
        new BankDetailsTask(getActivity(), (ListView) view.findViewById(R.id.bank_list), (ErrorView) view.findViewById(R.id.historyerror_view), null, null, null).execute();
        return view;
    }
}
