/*
 * Flight search results. onCreateView writes route and traveller summaries from the arguments,
 * then search posts the argument JSON as a TravelRequest. Its response stores traceId and rebuilds
 * flights, which FlightResultAdapter draws. A row tap calls fareQuote, which sends the stored
 * traceId and the flight's result index through Retrofit and shows a dialog with the fare
 * breakdown over the segment list. The shared traceId means a fare quote relies on an earlier
 * search response.
 */
package com.mobile.mobilepay.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.AppControler;
import com.mobile.mobilepay.adapter.FlightSlectedItemAdapter;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.helper.ServiceGenerator;
import com.mobile.mobilepay.model.FlightModel.FlyNameModel;
import com.mobile.mobilepay.model.FlightModel.MySegment;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * One-way flight results: posts the search request FlightActivity built, lists the flights, and
 * on a tap shows the flight's fare quote with its segments.
 */
public class OneWayFlightFragment extends Fragment {
    ListView flightList;
    ErrorView flightError;
    ProgressDialog progressDialog;
    /**
     * Set from each search response and sent with every fare quote request; before any search
     * response arrives it is null.
     */
    String traceId;
    /**
     * Row positions in the list view index this list directly, both in the adapter and in the
     * click listener.
     */
    ArrayList<FlyNameModel> flights = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_way_flight, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.flight_route)).setText(args.getString("OriCityName") + " (" + args.getString("Origion")
                + ")  -->  " + args.getString("DestiCityName") + " (" + args.getString("Destination") + ")");
        ((TextView) view.findViewById(R.id.flight_travellers)).setText(args.getString("SelectDate") + "  |  " + args.getString("adult")
                + " Adults, " + args.getString("child") + " Child, " + args.getString("infants") + " Infants");
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        flightList = view.findViewById(R.id.flight_list);
        flightError = view.findViewById(R.id.flight_error);
        flightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                fareQuote(flights.get(position));
            }
        });
        progressDialog = new ProgressDialog(getActivity(), 0);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        // "JsonData" must hold a JSON object as text, since search parses it with new JSONObject.
        search(args.getString("JsonData"));
        return view;
    }

    private void search(String jsonData) {
        progressDialog.show();
        TravelRequest request;
        try {
            request = new TravelRequest(Request.Method.POST, ServerUtils.FlightSearchUrl, new JSONObject(jsonData), TravelRequest.host(this),
                    progressDialog, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject addinfo = TravelRequest.addinfo(response, getActivity());
                                if (addinfo == null) {
                                    return;
                                }
                                traceId = addinfo.getString("TraceId");
                                JSONArray results = addinfo.getJSONArray("Results");
                                // Clearing first makes each response replace the previous results
                                // rather than add to them.
                                flights.clear();
                                for (int i = 0; i < results.length(); i++) {
                                    JSONObject result = results.getJSONObject(i);
                                    flights.add(new FlyNameModel(result.getString("ResultIndex"),
                                            result.getJSONObject("Fare").getString("PublishedFare"), segments(result.getJSONArray("Segments"))));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Both lines run after a successful parse or a JSONException. The
                            // error view shows exactly when no flight was added.
                            flightError.setVisibility(flights.isEmpty() ? View.VISIBLE : View.GONE);
                            flightList.setAdapter(new FlightResultAdapter());
                        }
                    }) {
                @Override
                public String getBodyContentType() {
                    // Declares the posted body as JSON in UTF-8.
                    return "application/json; charset=UTF-8";
                }
            };
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Each attempt gets a 30-second timeout. In Volley's DefaultRetryPolicy a negative retry
        // count leaves no further attempt after the first one times out.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, 1.0f));
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /**
     * Maps each segment's airline fields and its Origin and Destination objects into a MySegment,
     * in array order. The adapter treats the first element as the departure leg and the last as
     * the arrival leg. Any absent key throws JSONException to the caller.
     */
    static ArrayList<MySegment> segments(JSONArray array) throws JSONException {
        ArrayList<MySegment> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject s = array.getJSONObject(i);
            JSONObject o = s.getJSONObject("Origin");
            JSONObject d = s.getJSONObject("Destination");
            list.add(new MySegment(s.getString("AirlineName"), s.getString("AirlineCode"), s.getString("FlightNumber"),
                    s.getString("DepTime"), s.getString("ArrTime"), o.getString("CityName"), o.getString("AirportName"),
                    o.getString("Terminal"), o.getString("CountryName"), d.getString("CityName"), d.getString("AirportName"),
                    d.getString("Terminal"), d.getString("CountryName")));
        }
        return list;
    }

    /** Asks the fare of one flight and shows it over its segments. */
    private void fareQuote(final FlyNameModel flight) {
        progressDialog.show();
        // A new AppControler proxy is created from the ServiceGenerator client on every tap.
        AppControler appControler = ServiceGenerator.getClient().create(AppControler.class);
        appControler.getFareQuote(traceId, flight.resultIndex).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // The dialog is dismissed before parsing, so it closes whether the quote parses or
                // fails.
                progressDialog.dismiss();
                try {
                    // For a non-2xx reply Retrofit's body() is null. The resulting exception, like
                    // any parse error, is caught below and only printed, so no dialog appears.
                    JSONObject addinfo = TravelRequest.addinfo(new JSONObject(response.body().string()), getActivity());
                    if (addinfo == null) {
                        return;
                    }
                    JSONObject fare = addinfo.getJSONObject("Fare");
                    // The quote's own fare and segments go into a new model, while the tapped
                    // flight's result index is kept.
                    FlyNameModel quoted = new FlyNameModel(flight.resultIndex, fare.getString("PublishedFare"),
                            segments(addinfo.getJSONArray("Segments")));
                    View quoteView = LayoutInflater.from(getActivity()).inflate(R.layout.flight_fare_quote, null, false);
                    ((TextView) quoteView.findViewById(R.id.quote_fare)).setText("Base Fare: " + fare.getString("BaseFare")
                            + "\nTaxes: " + fare.getString("Tax") + "\nTotal: " + fare.getString("PublishedFare"));
                    ((ListView) quoteView.findViewById(R.id.quote_segments)).setAdapter(new FlightSlectedItemAdapter(getActivity(), quoted));
                    // The OK button has no listener, so it only closes the dialog.
                    new AlertDialog.Builder(getActivity()).setView(quoteView).setPositiveButton("OK", null).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                CommonUtils.showFaliedDialog(getActivity(), "Network Problem!!\nPlease Try Again!!");
            }
        });
    }

    /** One row per flight: airline, times, stops and fare. */
    class FlightResultAdapter extends TravelRowsAdapter<FlyNameModel> {
        /**
         * Built over the fragment's flights list, the same one the click listener indexes.
         */
        FlightResultAdapter() {
            super(flights);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Context context = parent.getContext();
            view = LayoutInflater.from(context).inflate(R.layout.flight_result_item, parent, false);
            FlyNameModel flight = flights.get(position);
            // A flight needs at least one segment; an empty segment list throws
            // IndexOutOfBoundsException here.
            MySegment first = flight.mySegment.get(0);
            MySegment last = flight.mySegment.get(flight.mySegment.size() - 1);
            String code = first.airlineCode.toLowerCase();
            // Drawables are looked up by the lowercased airline code. An Android resource name
            // cannot start with a digit, so "6e" is looked up as "e6". getIdentifier returns 0
            // when nothing matches, and the image then keeps its layout default.
            int logo = context.getResources().getIdentifier(code.equals("6e") ? "e6" : code, "drawable", context.getPackageName());
            if (logo != 0) {
                ((ImageView) view.findViewById(R.id.res_logo)).setImageResource(logo);
            }
            ((TextView) view.findViewById(R.id.res_airline)).setText(first.deparcherFlightName + "  " + first.airlineCode + "-" + first.flightNumber);
            ((TextView) view.findViewById(R.id.res_time)).setText(first.dFtime.substring(11, 16) + " - " + last.arrivalTime.substring(11, 16));
            // Stops are one less than the segment count, e.g. one segment shows "Non-stop" and
            // three show "2 stop".
            int stops = flight.mySegment.size() - 1;
            ((TextView) view.findViewById(R.id.res_stops)).setText(stops == 0 ? "Non-stop" : stops + " stop");
            ((TextView) view.findViewById(R.id.res_fare)).setText(flight.fare);
            return view;
        }
    }
}
