/*
 * Drives a bus search screen built on TravelSearchActivity's send helper and progress dialog. The
 * city list loads once at start into cities, which both bottom sheets show, and the chosen cities
 * live in BusCityNameAdapter's static fields, which are reset on every create. Search posts the
 * origin, destination and date, keeps the TraceId and fills buses, which both the list adapter and
 * the click handler index by position. Opening a bus passes its ResultIndex, the TraceId and a few
 * details as arguments to BusBookingLayoutFragment.
 */
package com.mobile.mobilepay.activity;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.BusCityNameAdapter;
import com.mobile.mobilepay.fragment.BusBookingLayoutFragment;
import com.mobile.mobilepay.fragment.TravelRowsAdapter;
import com.mobile.mobilepay.model.BusModel.BusCityModel;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * Bus search: from and to cities, journey date, then the buses found; a bus opens its seat map
 * (BusBookingLayoutFragment) in action_fram.
 */
public class BusBookingActivity extends TravelSearchActivity {
    TextView fromCity, toCity;
    EditText journeyDate;
    ListView busList;
    ErrorView busError;
    ArrayList<BusCityModel> cities = new ArrayList<>();
    ArrayList<JSONObject> buses = new ArrayList<>();
    /**
     * Kept from the last search and passed to every seat map opened from its results.
     */
    String traceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_booking);
        // Set first so that code using MainActivity.tvBalance1 updates this screen's view.
        MainActivity.tvBalance1 = (TextView) findViewById(R.id.tvBalance);
        fromCity = (TextView) findViewById(R.id.bus_from_city);
        toCity = (TextView) findViewById(R.id.bus_to_city);
        journeyDate = (EditText) findViewById(R.id.bus_journey_date);
        busList = (ListView) findViewById(R.id.bus_list);
        busError = (ErrorView) findViewById(R.id.bus_error);
        // Clears the selections left from an earlier visit, so search is refused until both cities
        // are picked again; frmCityId and toCityId are not reset here.
        BusCityNameAdapter.frmCity = null;
        BusCityNameAdapter.toCity = null;
        setUpSearch(journeyDate);
        fromCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                citySheet(fromCity, "from");
            }
        });
        toCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                citySheet(toCity, "to");
            }
        });
        findViewById(R.id.bus_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check reads the static city names, while search itself reads the static ids.
                if (BusCityNameAdapter.frmCity == null || BusCityNameAdapter.toCity == null) {
                    CommonUtils.showFaliedDialog(BusBookingActivity.this, "Please select the From and To cities");
                } else {
                    search();
                }
            }
        });
        busList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes buses directly, because the adapter is built on that list.
                openSeatMap(buses.get(position));
            }
        });
        // Started last, after the listeners; a sheet opened before the reply arrives is built on
        // cities as it stands then, which is empty on first load.
        loadCities();
    }

    private void citySheet(TextView cityView, String dir) {
        BottomSheetDialog sheet = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        sheet.setContentView(R.layout.bus_city_list_layout);
        RecyclerView recyclerView = (RecyclerView) sheet.findViewById(R.id.busCityRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the sheet, the tapped view and the direction, which the two click
        // handlers pass as "from" or "to".
        recyclerView.setAdapter(new BusCityNameAdapter(this, cities, sheet, cityView, dir));
        sheet.show();
    }

    private void loadCities() {
        send(Request.Method.GET, ServerUtils.BusCityListUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject addinfo) {
                try {
                    JSONArray list = addinfo.getJSONArray("CityList");
                    // The list is cleared only after the array is found, so a reply without
                    // CityList keeps the old cities.
                    cities.clear();
                    for (int i = 0; i < list.length(); i++) {
                        cities.add(new BusCityModel(list.getJSONObject(i).getString("CityId"), list.getJSONObject(i).getString("CityName")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void search() {
        JSONObject body = new JSONObject();
        try {
            body.put("OriginId", BusCityNameAdapter.frmCityId);
            body.put("DestinationId", BusCityNameAdapter.toCityId);
            // The date goes out as the field's text, unchecked.
            body.put("DateOfJourney", journeyDate.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressDialog.show();
        send(Request.Method.POST, ServerUtils.BusSearchUrl, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject addinfo) {
                // Cleared before parsing, so a failed or partial parse leaves only the buses read
                // so far, and the error view then reflects that.
                buses.clear();
                try {
                    traceId = addinfo.getString("TraceId");
                    JSONArray list = addinfo.getJSONArray("BusResults");
                    for (int i = 0; i < list.length(); i++) {
                        buses.add(list.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The error view shows only when no bus was read, and a fresh adapter is set after
                // every search.
                busError.setVisibility(buses.isEmpty() ? View.VISIBLE : View.GONE);
                busList.setAdapter(new BusResultAdapter());
            }
        });
    }

    private void openSeatMap(JSONObject bus) {
        try {
            Fragment fragment = new BusBookingLayoutFragment();
            Bundle args = new Bundle();
            args.putString("Result_index", bus.getString("ResultIndex"));
            // traceId comes from the search that produced this row's list.
            args.putString("TraceId", traceId);
            args.putString("bustype", bus.getString("BusType"));
            args.putString("busName", bus.getString("TravelName"));
            args.putInt("seat", bus.getInt("AvailableSeats"));
            args.putBoolean("idProofRequired", bus.getBoolean("IdProofRequired"));
            fragment.setArguments(args);
            // The seat map replaces action_fram's content with a slide-in from the right and goes
            // on the back stack.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, 0)
                    .replace(R.id.action_fram, fragment).addToBackStack(null).commit();
        } catch (JSONException e) {
            // A missing or mistyped key throws before commit, so no fragment opens and the error
            // is only logged.
            e.printStackTrace();
        }
    }

    /** One row per bus: operator, type, times, free seats and fare. */
    class BusResultAdapter extends TravelRowsAdapter<JSONObject> {
        BusResultAdapter() {
            // Built on the same buses list that getView reads, so rows follow its order.
            super(buses);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row view is inflated on every call; the view passed in is not reused.
            view = LayoutInflater.from(BusBookingActivity.this).inflate(R.layout.bus_result_item, parent, false);
            JSONObject bus = buses.get(position);
            // DepartureTime keeps characters 11 to 15, five in all, while ArrivalTime is shown
            // whole. A DepartureTime shorter than 16 characters throws
            // StringIndexOutOfBoundsException, which this catch does not cover. A JSONException
            // stops filling at that field and leaves the remaining views as inflated.
            try {
                ((TextView) view.findViewById(R.id.bus_travels)).setText(bus.getString("TravelName"));
                ((TextView) view.findViewById(R.id.bus_type)).setText(bus.getString("BusType"));
                ((TextView) view.findViewById(R.id.bus_time)).setText(bus.getString("DepartureTime").substring(11, 16)
                        + " - " + bus.getString("ArrivalTime"));
                ((TextView) view.findViewById(R.id.bus_seats)).setText(bus.getInt("AvailableSeats") + " Seats");
                ((TextView) view.findViewById(R.id.bus_fare)).setText(bus.getString("Fare"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
