/*
 * Loads the selectable cities as the screen is created and lets the user pick one from a bottom
 * sheet. A search is posted only after that pick, built from the chosen city and the typed
 * numbers. The reply's hotels become HotelSearchResponseMdel rows. They go to HotelListAdapter
 * with the reply's TraceId and the per-room guest models, so the adapter holds both the results
 * and the search that produced them.
 */
package com.mobile.mobilepay.activity;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.HotelListAdapter;
import com.mobile.mobilepay.model.HotelModel.ChildAgeArrayModel;
import com.mobile.mobilepay.model.HotelModel.HotelCityNameModel;
import com.mobile.mobilepay.model.HotelModel.HotelSearchRequest;
import com.mobile.mobilepay.model.HotelModel.HotelSearchResponseMdel;
import com.mobile.mobilepay.model.HotelModel.RoomGuestsArrayModel;
import com.mobile.mobilepay.model.HotelModel.RoomGuestsItem;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * Hotel search: city, check-in date, nights, rooms and the guests of each room; the hotels found
 * are listed with HotelListAdapter, which opens a hotel's description in hotel_frame.
 */
public class HotelActivity extends TravelSearchActivity {
    TextView cityView;
    EditText checkIn, nights, rooms, adults, childAges;
    RecyclerView hotelList;
    ErrorView hotelError;
    /**
     * Filled by the city list reply in onCreate. citySheet lists names in this same order, so a
     * clicked row maps back to a city by its position.
     */
    ArrayList<HotelCityNameModel> cities = new ArrayList<>();
    /**
     * Null until a pick in citySheet; the search button checks it before calling search, which
     * reads its cityid and countrycode.
     */
    HotelCityNameModel city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel);
        // Rebinds the static MainActivity.tvBalance1 to this layout's balance view, so anything
        // that writes through that field now updates this screen.
        MainActivity.tvBalance1 = (TextView) findViewById(R.id.tvBalance);
        cityView = (TextView) findViewById(R.id.hotel_city);
        checkIn = (EditText) findViewById(R.id.hotel_checkin);
        nights = (EditText) findViewById(R.id.hotel_nights);
        rooms = (EditText) findViewById(R.id.hotel_rooms);
        adults = (EditText) findViewById(R.id.hotel_adults);
        childAges = (EditText) findViewById(R.id.hotel_child_ages);
        hotelList = (RecyclerView) findViewById(R.id.hotel_list);
        hotelList.setLayoutManager(new LinearLayoutManager(this));
        hotelError = (ErrorView) findViewById(R.id.hotel_error);
        setUpSearch(checkIn);
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                citySheet();
            }
        });
        findViewById(R.id.hotel_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (city == null) {
                    CommonUtils.showFaliedDialog(HotelActivity.this, "Please select a city");
                } else {
                    search();
                }
            }
        });
        // If the reply stops parsing partway, the cities read before the failure stay in the list.
        // If the sheet is opened before the reply arrives, it shows an empty list.
        send(Request.Method.GET, ServerUtils.HotelCityListUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject addinfo) {
                try {
                    JSONArray list = addinfo.getJSONArray("CityList");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject c = list.getJSONObject(i);
                        cities.add(new HotelCityNameModel(c.getString("cityid"), c.getString("destination"),
                                c.getString("country"), c.getString("countrycode")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void citySheet() {
        final BottomSheetDialog sheet = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        sheet.setContentView(R.layout.hotel_city_list_layout);
        ListView list = (ListView) sheet.findViewById(R.id.hotelCityList);
        ArrayList<String> names = new ArrayList<>();
        for (HotelCityNameModel c : cities) {
            names.add(c.destination + ", " + c.country);
        }
        // The position of a name in this adapter equals the index of its city in cities, which the
        // click handler relies on.
        list.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_single_item2, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                city = cities.get(position);
                cityView.setText(city.destination);
                sheet.dismiss();
            }
        });
        sheet.show();
    }

    /**
     * Reads a whole number from a field and returns fallback when the text is blank or not an
     * integer. For example, "" or "2.5" give fallback, and " 3 " gives 3.
     */
    private static int number(EditText field, int fallback) {
        try {
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void search() {
        // Every room gets the adults and the children (by age) entered.
        final ArrayList<RoomGuestsArrayModel> roomGuests = new ArrayList<>();
        List<RoomGuestsItem> items = new ArrayList<>();
        // A count of zero or less is raised to 1; for example, "0" gives 1 room, and an empty
        // field falls back to 1.
        int roomCount = Math.max(1, number(rooms, 1));
        for (int r = 0; r < roomCount; r++) {
            ArrayList<ChildAgeArrayModel> ages = new ArrayList<>();
            List<Integer> ageList = new ArrayList<>();
            // Blank pieces are skipped. So "5,,8 " gives two children aged 5 and 8, and an empty
            // field gives none.
            for (String age : childAges.getText().toString().split(",")) {
                if (!age.trim().isEmpty()) {
                    ages.add(new ChildAgeArrayModel(age.trim()));
                    ageList.add(Integer.parseInt(age.trim()));
                }
            }
            // The guests are built twice. RoomGuestsArrayModel, with counts as strings, goes to
            // HotelListAdapter; RoomGuestsItem, with integers, goes into the request body.
            RoomGuestsArrayModel room = new RoomGuestsArrayModel(String.valueOf(number(adults, 1)), String.valueOf(ages.size()), ages);
            roomGuests.add(room);
            RoomGuestsItem item = new RoomGuestsItem();
            item.setNoOfAdults(number(adults, 1));
            item.setNoOfChild(ages.size());
            item.setChildAge(ageList);
            items.add(item);
        }
        HotelSearchRequest request = new HotelSearchRequest();
        request.setCheckInDate(checkIn.getText().toString());
        // Nights get the same floor as rooms: blank, "0" or a negative value all become 1 night.
        request.setNoOfNights(Math.max(1, number(nights, 1)));
        request.setPreferredHotel("");
        request.setPreferredCurrency("INR");
        request.setMaxRating(5);
        request.setMinRating(0);
        request.setStarRating(0);
        // The city's country code is used both as the guest nationality and as the search's
        // country code.
        request.setGuestNationality(city.countrycode);
        request.setNoOfRooms(roomCount);
        request.setIsNearBySearchAllowed(false);
        request.setRoomGuests(items);
        request.setCityId(city.cityid);
        request.setCountryCode(city.countrycode);
        request.setTokenId("");
        request.setEndUserIp("");
        JSONObject body = null;
        try {
            // Gson turns the request bean into JSON text, which is parsed back into a JSONObject
            // because send takes its body as a JSONObject.
            body = new JSONObject(new Gson().toJson(request));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressDialog.show();
        send(Request.Method.POST, ServerUtils.HotelSearchUrl, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject addinfo) {
                ArrayList<HotelSearchResponseMdel> hotels = new ArrayList<>();
                String traceId = "";
                try {
                    // If a hotel lacks a field, parsing stops at that hotel, and the hotels
                    // already read are still listed. traceId stays empty if TraceId itself is
                    // absent.
                    traceId = addinfo.getString("TraceId");
                    JSONArray list = addinfo.getJSONArray("HotelResults");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject h = list.getJSONObject(i);
                        hotels.add(new HotelSearchResponseMdel(h.getString("ResultIndex"), h.getString("HotelCode"), h.getString("HotelName"),
                                h.getString("HotelAddress"), h.getString("HotelPicture"), (float) h.getDouble("StarRating"),
                                (float) h.getJSONObject("Price").getDouble("PublishedPrice")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The error view shows whenever the list ends up empty, whether no hotels came
                // back or the reply could not be read at all.
                hotelError.setVisibility(hotels.isEmpty() ? View.VISIBLE : View.GONE);
                // Each search sets a new adapter, replacing the previous results. roomGuests is
                // final so this listener can pass it on.
                hotelList.setAdapter(new HotelListAdapter(HotelActivity.this, hotels, traceId, roomGuests));
            }
        });
    }
}
