/*
 * Shows the seats chosen for a bus with their names and total fare, then asks the travel service
 * for that bus's boarding and dropping points and fills two spinners with them. onCreateView reads
 * the trace id, result index and seat list from the arguments and sets up the progress dialog. It
 * then calls loadPoints, which builds the request body from the two ids and posts it through the
 * shared Volley queue. The reply handler runs on the main thread and sets both spinner adapters.
 */
package com.mobile.mobilepay.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.model.BusModel.BoardingPointModel;
import com.mobile.mobilepay.model.BusModel.BusSeatSelectedModel;
import com.mobile.mobilepay.model.BusModel.DropingPointModel;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The seats picked on the seat map, their total, and the bus's boarding and dropping points to
 * choose from.
 */
public class BoardingDropingPointFragment extends Fragment {
    /**
     * Both ids come from the arguments, and together they name the bus result whose points are
     * requested.
     */
    String traceId, resultIndex;
    ArrayList<BusSeatSelectedModel> seats;
    /**
     * The reply handler fills these lists, and ArrayAdapter shows each model's toString in the
     * spinner.
     */
    ArrayList<BoardingPointModel> boardingPointModels = new ArrayList<>();
    ArrayList<DropingPointModel> dropingPointModels = new ArrayList<>();
    Spinner boarding, dropping;
    ProgressDialog progressDialog;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boarding_droping_point, container, false);
        traceId = getArguments().getString("TraceId");
        resultIndex = getArguments().getString("Result_index");
        // The arguments must carry SelectedSeats as a serializable list, because the loop below
        // reads it without a null check.
        seats = (ArrayList<BusSeatSelectedModel>) getArguments().getSerializable("SelectedSeats");

        float total = 0;
        StringBuilder names = new StringBuilder();
        // Builds a comma list of names and a sum of prices. Seats A1 at 500 and A2 at 450.5 give
        // "A1, A2" and a total shown as 950.50.
        for (BusSeatSelectedModel seat : seats) {
            names.append(names.length() == 0 ? "" : ", ").append(seat.seatName);
            total += seat.price;
        }
        ((TextView) view.findViewById(R.id.bd_bus_name)).setText(getArguments().getString("busName"));
        ((TextView) view.findViewById(R.id.bd_seats)).setText("Seats: " + names);
        ((TextView) view.findViewById(R.id.bd_total)).setText(String.format("%.2f", total));
        boarding = view.findViewById(R.id.boarding_point);
        dropping = view.findViewById(R.id.dropping_point);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Created before loadPoints because post hands this dialog to the request.
        progressDialog = new ProgressDialog(getActivity(), 0);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        loadPoints();
        return view;
    }

    private JSONObject request() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("TraceId", traceId);
        body.put("ResultIndex", resultIndex);
        return body;
    }

    private void loadPoints() {
        try {
            post(ServerUtils.BusBoardingPointUrl, request(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject addinfo) {
                    try {
                        // getJSONArray throws when either key is missing, and any points parsed
                        // before that stay in the lists.
                        JSONArray b = addinfo.getJSONArray("BoardingPoints");
                        for (int i = 0; i < b.length(); i++) {
                            JSONObject p = b.getJSONObject(i);
                            boardingPointModels.add(new BoardingPointModel(p.getString("Index"), p.getString("Name"), p.getString("Time")));
                        }
                        JSONArray d = addinfo.getJSONArray("DroppingPoints");
                        for (int i = 0; i < d.length(); i++) {
                            JSONObject p = d.getJSONObject(i);
                            dropingPointModels.add(new DropingPointModel(p.getString("Index"), p.getString("Name"), p.getString("Time")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Set after the try, so even after a parse error both spinners get adapters,
                    // empty or partly filled.
                    boarding.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_single_item2, boardingPointModels));
                    dropping.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_single_item2, dropingPointModels));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Posts a bus call and hands Content.ADDINFO on when its ErrorCode is 0, else shows the message. */
    private void post(String path, JSONObject body, Response.Listener<JSONObject> onAddinfo) {
        // The same host goes to the request and to the wrapper that checks ErrorCode and reads
        // Content.ADDINFO before calling onAddinfo.
        TravelRequest.Host host = TravelRequest.host(this);
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(new TravelRequest(Request.Method.POST, path, body, host,
                progressDialog, TravelRequest.addinfo(host, onAddinfo)));
    }
}
