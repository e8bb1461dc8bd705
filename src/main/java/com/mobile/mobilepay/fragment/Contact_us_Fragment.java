package com.mobile.mobilepay.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mobile.mobilepay.AsyncTask.ComplaintReportTask;
import com.mobile.mobilepay.AsyncTask.ComplaintTask;
import com.mobile.mobilepay.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The retailer's contact page, opened over a screen by the bottom bars: files a complaint and
 * shows the complaints of the last 30 days with their replies as a chat.
 */
public class Contact_us_Fragment extends Fragment {

    ListView listView;
    ImageButton send;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        listView = (ListView) view.findViewById(R.id.complaint_list);
        send = (ImageButton) view.findViewById(R.id.complaint_send);
        final EditText subject = (EditText) view.findViewById(R.id.complaint_subject);
        final EditText complaint = (EditText) view.findViewById(R.id.complaint_text);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ComplaintTask(getActivity(), subject.getText().toString(), complaint.getText().toString(),
                        new ProgressDialog(getActivity())).execute();
                complaint.setText("");
                // AsyncTasks run one after another, so the report is read after the complaint is filed.
                loadHistory();
            }
        });
        loadHistory();
        return view;
    }

    private void loadHistory() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String to = format.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        new ComplaintReportTask(getActivity(), format.format(calendar.getTime()), to, listView, send).execute();
    }
}
