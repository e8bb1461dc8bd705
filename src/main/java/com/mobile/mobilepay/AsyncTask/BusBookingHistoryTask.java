/*
 * Loads the bus booking report for a date range and status and shows it in a list. doInBackground
 * POSTs the filters as query parameters with the stored token and returns the raw body, or null if
 * the request fails. onPostExecute dismisses the caller's progress dialog, parses Content.ADDINFO,
 * turns each Data row into a FlightReport and sets a new Flight_history_adapter built with "bus"
 * on the list. The ErrorView is shown for a null body, a nonzero ErrorCode, an empty Data array or
 * a JSON error. Any running swipe refresh is stopped at the end in every case. The caller must
 * show the progress dialog, since this task only dismisses it.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.mobile.mobilepay.adapter.Flight_history_adapter;
import com.mobile.mobilepay.model.FlightReport;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

public class BusBookingHistoryTask extends AsyncTask<String, Void, String> {

    Activity activity;
    String date_from, date_to, status;
    /**
     * Reassigned in onPostExecute, so the caller's own adapter reference does not see the new
     * rows.
     */
    Flight_history_adapter flight_history_adapter;
    ListView listView;
    ErrorView historyError;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Filled only in onPostExecute. An AsyncTask instance executes once, so each run starts from
     * an empty list.
     */
    ArrayList<FlightReport> flightReports = new ArrayList<>();
    ProgressDialog progressDialog;

    public BusBookingHistoryTask(FragmentActivity activity, String date_from, String date_to, String status, Flight_history_adapter flight_history_adapter, ListView listView, ErrorView historyError, SwipeRefreshLayout swipeRefreshLayout, ProgressDialog progressDialog) {
        this.activity = activity;
        this.date_from = date_from;
        this.date_to = date_to;
        this.status = status;
        this.flight_history_adapter = flight_history_adapter;
        this.listView = listView;
        this.historyError = historyError;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(String... strings) {

        HttpURLConnection urlConnection = null;
        String line;
        String response = null;
        StringBuffer result = new StringBuffer();

        try {
            // Dates and status are appended without URL encoding, so the caller must pass values
            // that are already URL-safe. ddl_top is fixed in the request.
            URL url = new URL(ServerUtils.BaseUrl + "api/app/Bus/BusBookingReport?&txt_frm_date=" + date_from + "&txt_to_date=" + date_to + "&ddl_top=1000&ddl_status=" + status);
            urlConnection = (HttpURLConnection) url.openConnection();
            // POST with no body; every filter travels in the query string.
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            while ((line = reader.readLine()) != null) {
                result.append(line);
            }

            response = result.toString();

            // drain whatever is left of the response stream
            InputStream in2 = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in2);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }


        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (null != urlConnection) {
                urlConnection.disconnect();
            }
        }

        return response;
    }

    @Override
    protected void onPostExecute(String s) {

        if (s != null) {

            progressDialog.dismiss();

            // Hides an error view left over from an earlier load before the new response is
            // parsed.
            if(historyError.getVisibility()==View.VISIBLE)
            {
                historyError.setVisibility(View.GONE);
            }

            try {

                JSONObject jsonObject = new JSONObject(s);

                // Expects the nesting Content.ADDINFO.Error. If any level is missing,
                // JSONException skips the rest and shows the error view, and the adapter below is
                // still set with whatever rows were collected, possibly none.
                JSONObject content = jsonObject.getJSONObject("Content");

                JSONObject addInfo = content.getJSONObject("ADDINFO");

                JSONObject error = addInfo.getJSONObject("Error");

                int ErrorCode = error.getInt("ErrorCode");

                String ErrorMessage = error.getString("ErrorMessage");

                // Only ErrorCode 0 is success. The ErrorMessage key must still be present, or the
                // parse drops into the catch.
                if (ErrorCode == 0) {

                    JSONArray jsonArray = addInfo.getJSONArray("Data");

                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Each row must contain all twelve keys read below. If, say, the third
                            // row lacks TraceId, the two rows already added are kept, the error
                            // view is shown, and those two rows are still listed.
                            JSONObject row = jsonArray.getJSONObject(i);

                            String id = row.getString("idno");
                            String TicketStatus = row.getString("TicketStatus");
                            String FareAmount = row.getString("FareAmount");
                            String TicketDate = row.getString("TicketDate");
                            String PassengerName = row.getString("PassengerName");
                            String PNR = row.getString("PNR");
                            String BusId = row.getString("BusId");
                            String BusOptName = row.getString("BusOptName");
                            String RemPre = row.getString("RemPre");
                            String RemPost = row.getString("RemPost");
                            String RemInc = row.getString("RemInc");
                            String TraceId = row.getString("TraceId");
                            // The constructor takes the twelve values in the order they are read
                            // above.
                            flightReports.add(new FlightReport(id, TicketStatus, FareAmount, TicketDate, PassengerName, PNR, BusId, BusOptName, RemPre, RemPost, RemInc, TraceId));

                        }


                    } else {

                        if (historyError != null) {
                            historyError.setVisibility(View.VISIBLE);
                        }

                    }


                } else {

                    if (historyError != null) {
                        historyError.setVisibility(View.VISIBLE);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                historyError.setVisibility(View.VISIBLE);
            }

            // A new adapter replaces the list's previous one on each run, so rows from an earlier
            // load are not carried over.
            flight_history_adapter = new Flight_history_adapter(activity, flightReports, "bus");
            flight_history_adapter.notifyDataSetChanged();
            listView.setAdapter(flight_history_adapter);

        } else {
            // Null means the request failed. No adapter is set, so the list keeps its previous
            // adapter and rows.
            progressDialog.dismiss();
            historyError.setVisibility(View.VISIBLE);
        }

        // Runs on every outcome, so a pull-to-refresh spinner stops once the response is handled.
        // A null layout is allowed when the caller has none.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

    }
}
