/*
 * Reads every stored notification from MainActivity's static database when the view is created,
 * makes the error view visible if there are none, and sets a NotificationAdapter that receives the
 * list, the list view and the error view in either case.
 */
package com.mobile.mobilepay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.MainActivity;
import com.mobile.mobilepay.activity.Notification;
import com.mobile.mobilepay.adapter.NotificationAdapter;

import java.util.List;

import tr.xip.errorview.ErrorView;

/** The stored notifications of MainActivity's database; the ErrorView when there are none. */
public class NotificationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        ListView listView = (ListView) view.findViewById(R.id.notification_list);
        ErrorView errorView = (ErrorView) view.findViewById(R.id.notification_error);
        // The static MainActivity.myNotificationDataBase must already be set when this view is
        // created.
        List<Notification> notifications = MainActivity.myNotificationDataBase.myDataBaseObject().getNotification();
        // Visibility is changed here only for the empty case. The adapter receives the error view
        // as well and passes null as its last argument.
        if (notifications.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
        }
        listView.setAdapter(new NotificationAdapter(getActivity(), notifications, listView, errorView, null));
        return view;
    }
}
