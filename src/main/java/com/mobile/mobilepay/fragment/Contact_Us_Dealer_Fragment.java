/*
 * Loads the admin's profile through AdminProfileTask, which writes the firm, mobile, email,
 * address, PAN, Aadhar and GST values into the seven text views.
 */
package com.mobile.mobilepay.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.mobilepay.AsyncTask.AdminProfileTask;
import com.mobile.mobilepay.R;

/**
 * The admin's contact data for dealers and masters: firm, mobile, email, address, PAN, Aadhar, GST.
 */
public class Contact_Us_Dealer_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us_dealer, container, false);
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the task is skipped and the views keep their layout text. No
        // error screen opens here, unlike the other screens.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            new AdminProfileTask(getActivity(), getContext(), (TextView) view.findViewById(R.id.admin_firm), (TextView) view.findViewById(R.id.admin_mobile),
                    (TextView) view.findViewById(R.id.admin_email), (TextView) view.findViewById(R.id.admin_address), (TextView) view.findViewById(R.id.admin_pan),
                    (TextView) view.findViewById(R.id.admin_aadhar), (TextView) view.findViewById(R.id.admin_gst)).execute();
        }
        return view;
    }
}
