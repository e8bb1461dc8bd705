/*
 * Loads the flight booking history between two dates for a chosen status and shows it in a
 * ListView. doInBackground posts the filters as query parameters and returns the response text, or
 * null on failure. onPostExecute turns each JSON entry into a FlightReport and binds them to a new
 * adapter. When there are no rows, the request failed or the JSON is malformed, it shows the error
 * view. It stops the swipe-refresh spinner at the end.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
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

public class FlightHistoryTask extends AsyncTask<String, Void, String> {

    /**
     * Holds the FragmentActivity passed in. It is used as the context for the adapter built in
     * onPostExecute.
     */
    Context activity;
    String date_from, date_to, status;
    Flight_history_adapter flight_history_adapter;
    String Status, CustomerFeeNetAmount, CustomerFeeGST, REM_Reamin, TransactionMode, re_email,
            ClosingAmount, TransactionType, re_Mobile, CashBack, my_sharing, Total_Amount_send, my_eran,
            tds, sharing_p, res_time, gst, CommonTranid, FirmName,
            BankRefrenceNo, Amount, total_amount_charge, opning_amount, total_a, BankRefId,
            fee, date_time, dates, transaction_id, SenderName, SenderMob,
            BeniName, BeniBankName, BeniAccountNo, BeniIfscCode;

    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;
    ErrorView historyError;
    ListView listView;
    /**
     * Rows gather here during onPostExecute. The list starts empty for each task instance, and an
     * AsyncTask instance runs only once, so it holds just this run's rows.
     */
    ArrayList<FlightReport> flightReports = new ArrayList<>();
    ArrayList list = new ArrayList<>();


    /**
     * The caller shows progressDialog; this task dismisses it on both outcomes. swipeRefreshLayout
     * may be null.
     */
    public FlightHistoryTask(FragmentActivity activity, String date_from, String date_to, String status,
                             Flight_history_adapter flight_history_adapter, ListView listView, ErrorView historyError
            , SwipeRefreshLayout swipeRefreshLayout, ProgressDialog progressDialog) {
        this.activity = activity;
        this.date_from = date_from;
        this.date_to = date_to;
        this.status = status;
        this.flight_history_adapter = flight_history_adapter;
        this.historyError = historyError;
        this.listView = listView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection urlConnection = null;
        String jsonResult = null;
        StringBuffer response = new StringBuffer();

        try {
            // The dates are inserted without encoding, so they must already be URL-safe. The
            // server returns at most 1000 rows, filtered by the picked status; the PNR filter is
            // sent empty.
            URL url = new URL(ServerUtils.BaseUrl + ServerUtils.FlightBookingHistoryUrl + "&txt_frm_date="
                    + date_from +
                    "&txt_to_date=" + date_to +
                    "&ddl_top=1000" +
                    "&ddl_status=" + status +
                    "&PNR=");

            urlConnection = (HttpURLConnection) url.openConnection();
            // Uses POST with every filter in the query string; no body is sent.
            urlConnection.setRequestMethod("POST");

            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            // An error status makes this throw. The catch then leaves jsonResult null, and the UI
            // shows the error view.
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;

            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            jsonResult = response.toString();

            InputStream inputStream = urlConnection.getInputStream();
            InputStreamReader reader1 = new InputStreamReader(inputStream);

            int data = reader1.read();
            while (data != -1) {
                data = reader1.read();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // Null signals a failed request or read to onPostExecute.
        return jsonResult;
    }

    @Override
    protected void onPostExecute(String s) {

        if (s != null) {

            progressDialog.dismiss();
            // An error view left from an earlier load is hidden before the new result is parsed.
            if (historyError.getVisibility() == View.VISIBLE) {
                historyError.setVisibility(View.GONE);
            }
            try {
                // The response must be a top-level JSON array; an object or plain text goes to the
                // catch.
                JSONArray jsonArray = new JSONArray(s);
                // An empty array counts as "no history", and the error view is shown.
                if (jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // All twelve keys must be present in each entry; the first missing key
                        // throws and ends the loop.
                        String idno = jsonObject.getString("idno");
                        String flightStatus = jsonObject.getString("TicketStatus");
                        String flightAmount = jsonObject.getString("FareAmount");
                        String flightTime = jsonObject.getString("TicketDate");
                        // FlightReport receives its arguments by position, so the argument order
                        // decides what each value means.
                        String passengerName = jsonObject.getString("PassengerName");
                        String pnr = jsonObject.getString("PNR");
                        String bookingId = jsonObject.getString("BookingId");
                        String airlineName = jsonObject.getString("AirlineName");
                        String RemPre = jsonObject.getString("RemPre");
                        String RemPost = jsonObject.getString("RemPost");
                        String RemInc = jsonObject.getString("RemInc");
                        String TraceId = jsonObject.getString("TraceId");

                        flightReports.add(new FlightReport(idno, flightStatus, flightAmount, flightTime, passengerName, pnr,
                                bookingId, airlineName, RemPre, RemPost, RemInc, TraceId));
                    }
                } else {
                    if (historyError != null) {
                        // The error view is shown whenever the array is empty.
                        historyError.setVisibility((View.VISIBLE));

                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
                historyError.setVisibility(View.VISIBLE);
            }
            // This step also runs after a JSON error, which shows the error view, so the rows
            // parsed before the error are still shown. The adapter passed to the constructor is
            // replaced by a new one.
            flight_history_adapter = new Flight_history_adapter(activity, flightReports, "flight");
            flight_history_adapter.notifyDataSetChanged();
            // An empty list is bound too, so rows from an earlier load are cleared from the list
            // view.
            listView.setAdapter(flight_history_adapter);
        } else {
            progressDialog.dismiss();
            // A null response shows the error view and leaves the list view's adapter unchanged.
            historyError.setVisibility(View.VISIBLE);
        }
        // This runs on every path, including a null response, so the refresh spinner always stops.
        // The null check allows callers that have no swipe layout.
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }

}
