package com.mobile.mobilepay.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.mobile.mobilepay.AsyncTask.NEWBALANCETASK;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.fragment.TravelRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

/** A travel search screen (bus, hotel): wait dialog, balance, back button, a date field, and its calls. */
public abstract class TravelSearchActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    /** Once the views are found: the wait dialog, the queue, the balance, back, and dateField at today with a picker. */
    void setUpSearch(final EditText dateField) {
        progressDialog = new ProgressDialog(this, 0);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        requestQueue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
        new NEWBALANCETASK(this, progressDialog, MainActivity.tvBalance1).execute();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        dateField.setShowSoftInputOnFocus(false);
        dateField.setText(df.format(Calendar.getInstance().getTime()));
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(TravelSearchActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(year, month, day);
                        dateField.setText(df.format(picked.getTime()));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /** Sends a travel call and hands Content.ADDINFO on when its ErrorCode is 0, else shows the message. */
    void send(int method, String path, JSONObject body, Response.Listener<JSONObject> onAddinfo) {
        TravelRequest.Host host = TravelRequest.host(this);
        requestQueue.add(new TravelRequest(method, path, body, host, progressDialog, TravelRequest.addinfo(host, onAddinfo)));
    }
}
