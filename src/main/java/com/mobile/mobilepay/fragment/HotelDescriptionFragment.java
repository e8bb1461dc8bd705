/*
 * Shows one hotel's details and the rooms it offers. onCreateView binds the views, prepares a
 * progress dialog the user cannot cancel, builds a POST body from three argument strings and calls
 * load. load shows the dialog and queues a TravelRequest to the hotel-info URL. The response
 * listener unwraps the payload with TravelRequest.addinfo, fills the header views, then turns each
 * room's JSON into a HotelDetailModel in the shared rooms list, which RoomAdapter reads by
 * position.
 */
package com.mobile.mobilepay.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.model.HotelModel.AmenitiesModel;
import com.mobile.mobilepay.model.HotelModel.DayRatesModel;
import com.mobile.mobilepay.model.HotelModel.HotelDetailModel;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One hotel of the results: its description and the rooms offered for the searched guests. */
public class HotelDescriptionFragment extends Fragment {
    TextView name, address, description;
    RatingBar rating;
    ListView roomList;
    ProgressDialog progressDialog;
    /**
     * Written by load's response listener and read by RoomAdapter; nothing in this class clears
     * it.
     */
    ArrayList<HotelDetailModel> rooms = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_description, container, false);
        name = view.findViewById(R.id.hd_name);
        address = view.findViewById(R.id.hd_address);
        description = view.findViewById(R.id.hd_description);
        rating = view.findViewById(R.id.hd_rating);
        roomList = view.findViewById(R.id.hd_rooms);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The dialog is handed to the TravelRequest in load along with the response listener.
        progressDialog = new ProgressDialog(getActivity(), 0);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        // A missing argument gives a null string, and org.json's put with a null value leaves that
        // key out of the body instead of failing. A JSONException is only printed, and the request
        // is still sent with whatever keys were set.
        JSONObject body = new JSONObject();
        try {
            body.put("ResultIndex", getArguments().getString("R_index"));
            body.put("HotelCode", getArguments().getString("H_code"));
            body.put("TraceId", getArguments().getString("H_trace_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        load(body);
        return view;
    }

    private void load(JSONObject body) {
        progressDialog.show();
        TravelRequest request = new TravelRequest(Request.Method.POST, ServerUtils.HotelInfoUrl, body, TravelRequest.host(this), progressDialog,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A null from TravelRequest.addinfo ends the handler at once, so
                            // neither the header views nor the room adapter are set.
                            JSONObject addinfo = TravelRequest.addinfo(response, getActivity());
                            if (addinfo == null) {
                                return;
                            }
                            JSONObject details = addinfo.getJSONObject("HotelDetails");
                            name.setText(details.getString("HotelName"));
                            address.setText(details.getString("Address"));
                            description.setText(details.getString("Description"));
                            // getDouble also accepts a numeric string; the value is narrowed to
                            // float because that is what RatingBar takes.
                            rating.setRating((float) details.getDouble("StarRating"));
                            JSONArray list = addinfo.getJSONArray("HotelRoomsDetails");
                            // Each room gets fresh lists of nightly rates and amenity names, and
                            // its whole JSON object is kept in the model alongside the parsed
                            // fields.
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject room = list.getJSONObject(i);
                                ArrayList<DayRatesModel> rates = new ArrayList<>();
                                JSONArray dayRates = room.getJSONArray("DayRates");
                                for (int d = 0; d < dayRates.length(); d++) {
                                    rates.add(new DayRatesModel((float) dayRates.getJSONObject(d).getDouble("Amount"),
                                            dayRates.getJSONObject(d).getString("Date")));
                                }
                                ArrayList<AmenitiesModel> amenities = new ArrayList<>();
                                JSONArray names = room.getJSONArray("Amenities");
                                for (int a = 0; a < names.length(); a++) {
                                    amenities.add(new AmenitiesModel(names.getString(a)));
                                }
                                rooms.add(new HotelDetailModel(room.getString("RoomTypeName"),
                                        room.getJSONObject("Price").getString("PublishedPrice"), rates, amenities, room));
                            }
                        } catch (JSONException e) {
                            // A bad field in any room stops the loop there, but rooms added before
                            // it stay in the list.
                            e.printStackTrace();
                        }
                        // This runs after both a full parse and a JSONException, so a partly
                        // filled room list is still shown.
                        roomList.setAdapter(new RoomAdapter());
                    }
                });
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /** One row per room type: name, price for the stay, nightly rates and amenities. */
    class RoomAdapter extends TravelRowsAdapter<HotelDetailModel> {
        /**
         * Passes the fragment's own rooms list, the same one getView indexes.
         */
        RoomAdapter() {
            super(rooms);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call; the recycled view passed in is not reused.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_room_item, parent, false);
            HotelDetailModel room = rooms.get(position);
            ((TextView) view.findViewById(R.id.room_type)).setText(room.roomTypeName);
            ((TextView) view.findViewById(R.id.room_price)).setText(room.publishedPrice);
            StringBuilder text = new StringBuilder();
            for (DayRatesModel rate : room.dayRates) {
                // Keeps the first ten characters of each date, e.g. "YYYY-MM-DDThh:mm:ss" becomes
                // "YYYY-MM-DD". A date shorter than ten characters throws
                // StringIndexOutOfBoundsException.
                text.append(rate.date.substring(0, 10)).append(": ").append(rate.amount).append("\n");
            }
            for (AmenitiesModel amenity : room.amenitiesModels) {
                // Amenities are separated by two spaces, and the trim below removes the trailing
                // spaces, or the trailing newline when a room has no amenities.
                text.append(amenity.amenities).append("  ");
            }
            ((TextView) view.findViewById(R.id.room_details)).setText(text.toString().trim());
            return view;
        }
    }
}
