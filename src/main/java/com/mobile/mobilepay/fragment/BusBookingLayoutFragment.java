/*
 * Loads and shows the seat layout of one bus, then hands the picked seats on to boarding and
 * dropping point selection. onCreateView reads the bus from the fragment arguments, clears the
 * shared static deck lists and the adapter's static selection and total, and shows an empty
 * adapter. It then starts BusLayout, whose response splits each seat row into lower-deck and
 * upper-deck rows and rebuilds the adapter. The deck buttons rebuild the adapter from the same
 * static lists with side "iL" or "iU", without fetching again. Continue passes the adapter's
 * static selected-seat list to BoardingDropingPointFragment.
 */
package com.mobile.mobilepay.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.BusBookingLayoutAdapter;
import com.mobile.mobilepay.adapter.BusCityNameAdapter;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.model.BusModel.BoardingPointModel;
import com.mobile.mobilepay.model.BusModel.BusLayoutResponse.BusLayoutInfo;
import com.mobile.mobilepay.model.BusModel.BusLayoutResponse.SeatDetailsItemItem;
import com.mobile.mobilepay.model.BusModel.BusRowItemModel;
import com.mobile.mobilepay.model.BusModel.BusRowLayoutModel;
import com.mobile.mobilepay.model.BusModel.BusRowLayoutModel1;
import com.mobile.mobilepay.model.BusModel.DropingPointModel;
import com.mobile.mobilepay.model.BusModel.Seatlayoutrequest;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusBookingLayoutFragment extends Fragment {

    TextView txt_cityName,txt_travelsName,txt_busType,text_continue,txt_seatName,txt_TotaPrice;
    Button lowerDeckButton,upperDeckButton;

    View view;
    /**
     * Grid size from the layout response; both stay 0 until a successful response sets them, and
     * every adapter built before that gets 0.
     */
    int noOfRow;
    int noOfCol;

    int TotalSeat;
    String BusResultIndex,BusTraceID,BusType,BusName,TravelAgency;

    VolleySingleton volleySingleton;
    RecyclerView recyclerView;
    RequestQueue requestQueue;
    LinearLayout bus_layout_border;
    /**
     * These deck lists are static, so they outlive this fragment and are shared with every
     * instance. Each new view clears them, and a successful layout response refills them, so after
     * an error no rows of the previous bus stay in place.
     */
    public static ArrayList<BusRowLayoutModel> lowerDeckRows=new ArrayList<>();
    public static ArrayList<BusRowLayoutModel1> upperDeckRows=new ArrayList<>();

    ArrayList<BoardingPointModel> boardingPointModels=new ArrayList<>();
    ArrayList<DropingPointModel> dropingPointModels=new ArrayList<>();

    BusBookingLayoutAdapter busBookingLayoutAdapter;
    /**
     * Deck currently shown, "iL" for lower and "iU" for upper; every adapter built here, including
     * the one built after the response, uses its current value.
     */
    String side="iL";

    /**
     * Per-row flag set during parsing when the row holds at least one lower-deck seat.
     */
    boolean lower=false;

    ProgressDialog progressDialog;

    RelativeLayout bookingItemLayout;
    public LinearLayout.LayoutParams seatParams;
    boolean idProofRequired;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.fragment_bus_booking_layout,container,false);

        volleySingleton=VolleySingleton.getInstance(getActivity());
        requestQueue=volleySingleton.getRequestQueue();

        recyclerView= view.findViewById(R.id.busLayout);
        bus_layout_border= view.findViewById(R.id.d1);

        lowerDeckButton= view.findViewById(R.id.isLowerSeat);
        upperDeckButton= view.findViewById(R.id.isUpperSeat);

        txt_seatName= view.findViewById(R.id.seat_name);
        txt_TotaPrice= view.findViewById(R.id.txtPrice);

        bookingItemLayout= view.findViewById(R.id.rr);

        txt_cityName= view.findViewById(R.id.title_name);
        // Reads the static city names of BusCityNameAdapter, so they must already be set by the
        // screen that opens this one.
        txt_cityName.setText(BusCityNameAdapter.frmCity+"  -->  "+BusCityNameAdapter.toCity);

        txt_travelsName= view.findViewById(R.id.travelsName);
        txt_busType= view.findViewById(R.id.travelsType);

        text_continue= view.findViewById(R.id.busbookingContinue);

        ImageView imageView= view.findViewById(R.id.back);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(1, Color.parseColor("#a5a5a5"));
        recyclerView.setBackground(gd);

        // getArguments() must be non-null and carry these keys; a missing string comes back null
        // and a missing int or boolean as 0 or false.
        BusResultIndex=getArguments().getString("Result_index");
        BusTraceID=getArguments().getString("TraceId");
        BusType=getArguments().getString("bustype");
        BusName=getArguments().getString("busName");
        TotalSeat=getArguments().getInt("seat");
        idProofRequired=getArguments().getBoolean("idProofRequired");

        txt_travelsName.setText(BusName);
        txt_busType.setText(BusType);

        progressDialog=new ProgressDialog(getActivity(),0);
        progressDialog.setMessage("Please Wait....");
        // Not cancelable, so the dialog stays until a response or error branch dismisses it.
        progressDialog.setCancelable(false);

        // Opens with the lower-deck button highlighted, matching the initial side "iL".
        lowerDeckButton.setBackgroundColor(Color.parseColor("#f19d9d"));
        lowerDeckButton.setTextColor(Color.parseColor("#FFFFFF"));

        upperDeckButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
        upperDeckButton.setTextColor(Color.parseColor("#e5e6e3"));

        // This first adapter is built before the layout arrives: noOfRow and noOfCol are still 0,
        // and the static lists and picked seats are emptied of what the last bus's fetch left.
        lowerDeckRows.clear();
        upperDeckRows.clear();
        BusBookingLayoutAdapter.arrayList.clear();
        BusBookingLayoutAdapter.TotalPrice=0;
        busBookingLayoutAdapter=new BusBookingLayoutAdapter(getActivity(),lowerDeckRows,noOfRow,noOfCol,TotalSeat,
                side,BusType,upperDeckRows,lowerDeckButton,upperDeckButton,txt_seatName,bookingItemLayout,txt_TotaPrice);

        busBookingLayoutAdapter.notifyItemRangeChanged(0,busBookingLayoutAdapter.getItemCount());
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(busBookingLayoutAdapter);
        // A new LinearLayoutManager is attached each time an adapter is set, so every adapter swap
        // in this class repeats these same steps.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Switches to the lower deck from the rows already loaded. Before the response arrives the
        // lists are empty and noOfRow and noOfCol are 0.
        lowerDeckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lowerDeckButton.setBackgroundColor(Color.parseColor("#f19d9d"));
                lowerDeckButton.setTextColor(Color.parseColor("#FFFFFF"));

                upperDeckButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
                upperDeckButton.setTextColor(Color.parseColor("#e5e6e3"));

                side="iL";
                busBookingLayoutAdapter=new BusBookingLayoutAdapter(getActivity(),lowerDeckRows,noOfRow,noOfCol,
                        TotalSeat,side,BusType,upperDeckRows,lowerDeckButton,upperDeckButton,txt_seatName,bookingItemLayout,txt_TotaPrice);

                busBookingLayoutAdapter.notifyItemRangeChanged(0,busBookingLayoutAdapter.getItemCount());
                recyclerView.setHasFixedSize(false);
                recyclerView.setNestedScrollingEnabled(false);

                recyclerView.setAdapter(busBookingLayoutAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        });

        upperDeckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight and side move to the upper deck before the emptiness check below.
                upperDeckButton.setBackgroundColor(Color.parseColor("#f19d9d"));
                upperDeckButton.setTextColor(Color.parseColor("#FFFFFF"));

                lowerDeckButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
                lowerDeckButton.setTextColor(Color.parseColor("#e5e6e3"));
                side="iU";

                // With no upper rows only a toast is shown and the previous adapter stays on
                // screen, but side is already "iU", so an adapter built later by the layout
                // response starts on the upper deck.
                if (upperDeckRows.size()==0){
                    Toast.makeText(getActivity(), "Upper Seat Not Available", Toast.LENGTH_LONG).show();
                }else {

                    busBookingLayoutAdapter=new BusBookingLayoutAdapter(getActivity(),lowerDeckRows,noOfRow,noOfCol,
                            TotalSeat,side,BusType,upperDeckRows,lowerDeckButton,upperDeckButton,txt_seatName,bookingItemLayout,txt_TotaPrice);

                    busBookingLayoutAdapter.notifyItemRangeChanged(0,busBookingLayoutAdapter.getItemCount());
                    recyclerView.setHasFixedSize(false);
                    recyclerView.setNestedScrollingEnabled(false);

                    recyclerView.setAdapter(busBookingLayoutAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                }

            }
        });

        // The fetch starts after the deck listeners are attached; until its response arrives the
        // deck buttons only redraw the empty lists.
        BusLayout(BusResultIndex,BusTraceID,progressDialog);

        text_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                Fragment fragment=new BoardingDropingPointFragment();

                Bundle bundle=new Bundle();
                bundle.putString("TraceId",BusTraceID);
                bundle.putString("Result_index",BusResultIndex);
                bundle.putString("busName",BusName);
                bundle.putBoolean("idProofRequired",idProofRequired);
                // Passes the adapter's static selection list as it stands at the moment of the
                // tap.
                bundle.putSerializable("SelectedSeats",BusBookingLayoutAdapter.busSeatSelectedModels);
                fragment.setArguments(bundle);

                // replace with addToBackStack lets Back return here; the view is then created
                // again, which clears the selection and total and fetches the layout once more.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right,0).replace(R.id.action_fram,fragment).addToBackStack(null).commit();
            }
        });


        return view;
    }

    /**
     * Posts the result index and trace id as a JSON body to the bus layout endpoint and, on error
     * code 0, rebuilds both deck lists and the adapter. The caller passes in the dialog to show;
     * every response branch and the error listener dismiss it.
     */
    public void BusLayout(String ResultIndex,String TraceID,ProgressDialog progressDialog){

        progressDialog.show();

        Seatlayoutrequest seat_request=new Seatlayoutrequest();
        seat_request.setResultIndex(ResultIndex);
        seat_request.setTraceId(TraceID);

        Gson gson=new Gson();

        // The request model is turned into JSON text by Gson and then into a JSONObject, which
        // Volley's JsonObjectRequest sends as a POST body.
        String requestJson = gson.toJson(seat_request);

        final String layoutUrl=ServerUtils.BaseUrl+"api/app/Bus/BusLayout";
        Log.i("sts_url",layoutUrl);

        JsonObjectRequest jsonObjectRequest = null;

        try {
            jsonObjectRequest = new JsonObjectRequest(layoutUrl, new JSONObject(requestJson), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    // The JSONObject is turned back into text so Gson can map it onto the
                    // BusLayoutInfo model. The getContent/getAddinfo/getError chain below needs
                    // every level present in the response.
                    BusLayoutInfo busLayoutInfo = gson.fromJson(String.valueOf(response), BusLayoutInfo.class);
                    Log.i("booking", String.valueOf(busLayoutInfo));

                    int errorCode = busLayoutInfo.getContent().getAddinfo().getError().getErrorCode();
                    String message = busLayoutInfo.getContent().getAddinfo().getError().getErrorMessage();
                    // 0 is handled as success; -1 and every other code show the server's message
                    // in a failure dialog in the same way.
                    if (errorCode==0){

                        // Emptied again so that a repeated call to BusLayout does not append rows
                        // to an earlier layout.
                        lowerDeckRows.clear();
                        upperDeckRows.clear();

                        noOfRow=busLayoutInfo.getContent().getAddinfo().getSeatLayoutDetails().getSeatLayout().getNoOfRows();
                        noOfCol=busLayoutInfo.getContent().getAddinfo().getSeatLayoutDetails().getSeatLayout().getNoOfColumns();

                        ArrayList<BusRowItemModel> lowerSeats=new ArrayList<>();
                        ArrayList<BusRowItemModel> upperSeats=new ArrayList<>();

                        // Each row's lower seats go to the lower deck and its upper seats to the upper deck
                        for (List<SeatDetailsItemItem> seatRow:busLayoutInfo.getContent().getAddinfo().getSeatLayoutDetails().getSeatLayout().getSeatDetails()) {

                            lowerSeats=new ArrayList<>();
                            upperSeats=new ArrayList<>();
                            // Reset per row, so one row's lower seats never decide where the next
                            // row goes.
                            lower=false;

                            for (SeatDetailsItemItem seat: seatRow){
                                Gson gson1=new Gson();
                                // Each seat is serialized back to JSON and kept as a JSONObject
                                // inside its BusRowItemModel; if parsing fails, jsonResponse stays
                                // null and the model gets null.
                                String data=gson1.toJson(seat);
                                JSONObject jsonResponse = null;
                                try {
                                    jsonResponse = new JSONObject(data);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Log.d("df",data);

                                int seattype=seat.getSeatType();
                                String SeatName=seat.getSeatName();
                                String rowNo=seat.getRowNo();
                                String columnNo=seat.getColumnNo();
                                boolean isUpper=seat.isIsUpper();
                                boolean seatStatus=seat.isSeatStatus();
                                boolean ladiesSeat=seat.isIsLadiesSeat();
                                // getPrice() must be non-null for every seat, since its published
                                // price is read without a check.
                                float price=seat.getPrice().getPublishedPrice();
                                int seatWidth=seat.getWidth();

                                // For example, a row with seats A (lower) and B (upper) becomes
                                // [A] in the lower deck and [B] in the upper deck. A row holding
                                // only an upper seat C has lower false, so it adds only [C] to the
                                // upper deck.
                                if (isUpper==false)
                                {
                                    lower=true;

                                    lowerSeats.add(new BusRowItemModel(seattype,SeatName,rowNo,columnNo,isUpper,seatWidth,seatStatus,ladiesSeat,price,jsonResponse));
                                }else{

                                    upperSeats.add(new BusRowItemModel(seattype,SeatName,rowNo,columnNo,isUpper,seatWidth,seatStatus,ladiesSeat,price,jsonResponse));
                                }
                            }
                            // A row with lower seats adds them to the lower deck, and its upper
                            // seats, if any, to the upper deck. An empty row has lower false and is
                            // added to the upper deck as an empty row.
                            if (lower)
                            {
                                lowerDeckRows.add(new BusRowLayoutModel(lowerSeats));
                            }
                            if (!lower || !upperSeats.isEmpty())
                                {
                                upperDeckRows.add(new BusRowLayoutModel1(upperSeats));
                            }
                        }
                        progressDialog.dismiss();

                        // The selection and running total from the empty adapter are reset so the
                        // new layout starts with nothing picked.
                        BusBookingLayoutAdapter.arrayList.clear();
                        BusBookingLayoutAdapter.TotalPrice=0;

                        // Built with the now-known row and column counts and the current side, so
                        // it opens on whichever deck the user last chose.
                        busBookingLayoutAdapter=new BusBookingLayoutAdapter(getActivity(),lowerDeckRows,noOfRow,
                                noOfCol,TotalSeat,side,BusType,upperDeckRows,lowerDeckButton,upperDeckButton,txt_seatName,bookingItemLayout,txt_TotaPrice);

                        busBookingLayoutAdapter.notifyItemRangeChanged(0,busBookingLayoutAdapter.getItemCount());
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setHasFixedSize(false);
                        recyclerView.setAdapter(busBookingLayoutAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                    }else if (errorCode == -1){
                        progressDialog.dismiss();
                        CommonUtils.showFaliedDialog(getActivity(), message);
                    }else {
                        progressDialog.dismiss();
                        CommonUtils.showFaliedDialog(getActivity(), message);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure only closes the dialog and logs the error; the empty
                    // adapter from onCreateView stays and no message is shown.
                    progressDialog.dismiss();
                    Log.e("VOLLEY", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // The value is CommonUtils.type and CommonUtils.access_token joined by one
                    // space, read at send time.
                    headers.put("Authorization", CommonUtils.type+" "+ CommonUtils.access_token);
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=UTF-8";
                }
            };
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 30000 ms timeout with a backoff multiplier of 1.0; with a retry count below zero Volley
        // makes no further attempt after the first timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                1.0f));

        requestQueue.add(jsonObjectRequest);
    }
}
