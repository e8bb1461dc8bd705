/*
 * Lists past bookings, one inflated row per FlightReport, and lets the user request a booking's
 * current details from the server. getView fills the row's text, fetches the shared Volley request
 * queue, and wires the status button to CheckFlightStatus with that row's booking id, PNR and
 * trace id. CheckFlightStatus posts those values as form fields with an Authorization header and
 * shows the server's Message in a success or failure dialog. requestQueue is set only inside
 * getView, and the button that calls CheckFlightStatus exists only after getView has run.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.model.FlightReport;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Flight_history_adapter extends BaseAdapter {
    Context activity;
    ArrayList<FlightReport> flightReports;
    RequestQueue requestQueue;
    VolleySingleton volleySingleton;
    int themeColor, themeColorLight;
    String type;
    /**
     * These row views are fields overwritten on each getView call, so they refer only to the row
     * built most recently.
     */
    TextView txtdate, txtstatus, txtpnr, txtbookid, txtpassengerName, txtflightName, txtremain, txtpost, txtincome, txtAmount;

    public Flight_history_adapter(Context activity, ArrayList<FlightReport> flightReports, String type) {
        this.activity = activity;
        this.flightReports = flightReports;
        this.type = type;

    }

    @Override
    public int getCount() {
        return flightReports.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the FlightReport.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated for every call with no parent attached; the recycled view is
        // replaced.
        view = LayoutInflater.from(activity).inflate(R.layout.flight_booking_history_layout, null, false);

        ChangColorFragment.colorPreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        themeColorLight = themeColor + 30;

        // 0 means no color was saved; both theme colors then fall back to fixed blues.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }
        // The queue is looked up on each call; CheckFlightStatus uses whichever was stored last.
        volleySingleton = VolleySingleton.getInstance(activity);
        requestQueue = volleySingleton.getRequestQueue();

        final FlightReport flightReport = flightReports.get(position);
        final Button check_sts = view.findViewById(R.id.fl_status);

        // For the "bus" type (case-insensitive) the status button is hidden, so only other types
        // can start a status lookup.
        if (type.equalsIgnoreCase("bus")) {
            check_sts.setVisibility(View.GONE);
        }

        txtdate = view.findViewById(R.id.flightbookingdate);
        // Replacing "T" and keeping 19 characters yields "yyyy-MM-dd HH:mm:ss" and drops anything
        // after the seconds; a ticketDate shorter than 19 characters throws
        // StringIndexOutOfBoundsException.
        txtdate.setText(flightReport.ticketDate.replace("T", " ").substring(0, 19));

        txtstatus = view.findViewById(R.id.success1);
        txtstatus.setText(flightReport.ticketStatus);

        txtbookid = view.findViewById(R.id.bookingid);
        txtbookid.setText(flightReport.bookingId);

        txtpnr = view.findViewById(R.id.pnr);
        TextView jtype =  view.findViewById(R.id.jtype);

        if (type.equalsIgnoreCase("bus")) {
            check_sts.setVisibility(View.GONE);
            // Bus rows relabel the journey-type caption, while txtpnr below still shows
            // flightReport.pnr.
            jtype.setText("Bus Opt Name");
        }
        txtpnr.setText(flightReport.pnr);

        txtpassengerName = view.findViewById(R.id.pname);
        txtpassengerName.setText(flightReport.passengerName);

        txtflightName = view.findViewById(R.id.flightname);
        txtflightName.setText(flightReport.airlineName);

        txtAmount = view.findViewById(R.id.fareamount);
        txtAmount.setText(flightReport.fareAmount);

        txtremain = view.findViewById(R.id.remaimpre);
        txtremain.setText(flightReport.remPre);

        txtpost = view.findViewById(R.id.remainpost);
        txtpost.setText(flightReport.remPost);

        txtincome = view.findViewById(R.id.commision);
        txtincome.setText(flightReport.remInc);

        // The listener captures this row's final flightReport, so each button queries its own
        // booking.
        check_sts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckFlightStatus(flightReport.bookingId, flightReport.pnr, flightReport.traceId);
            }
        });
        return view;
    }

    private void CheckFlightStatus(final String bookingId, final String pnr, final String traceId) {
        // POST to the BookingDetails endpoint under ServerUtils.BaseUrl.
        String url = ServerUtils.BaseUrl + "api/app/Air/BookingDetails";
        Log.i("sts_url", url);

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Status is compared ignoring case; any value other than "Failed" is
                            // treated as success. A missing Status or Message makes getString
                            // throw JSONException, which is printed and no dialog appears.
                            if (jsonObject.getString("Status").equalsIgnoreCase("Failed")) {
                                String message = jsonObject.getString("Message");
                                CommonUtils.showFaliedDialog(activity, message);
                            } else {
                                String message = jsonObject.getString("Message");
                                CommonUtils.showSuccessDialog(activity, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors are only logged; the user sees no dialog.
                        Log.e("VOLLEY", error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The header joins CommonUtils.type and the access token with a space, read when
                // Volley builds the request.
                params.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                // Sent as a form body, matching the content type declared in getBodyContentType.
                Map<String, String> params = new HashMap<String, String>();
                params.put("BookingId", bookingId);
                params.put("PNR", pnr);
                params.put("TraceId", traceId);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        requestQueue.add(stringRequest);
    }
}
