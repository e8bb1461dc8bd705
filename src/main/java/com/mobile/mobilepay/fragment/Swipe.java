/*
 * Builds the home screen of the payment app: a header coloured from a saved preference, a wallet
 * balance, a credit total, a scrolling news line, three banner images and four icon grids that
 * launch bill-payment, banking, travel and gift-card screens. onCreateView binds the views, starts
 * asynchronous Retrofit calls through ServiceGenerator and AppControler, and wires the click
 * listeners. The balance, credit, news and banner callbacks later write their results into views
 * captured during that setup. These requests and the background tasks started from the grids share
 * one non-cancelable ProgressDialog, which each request shows on start and dismisses on response
 * or failure. Most actions first call isNetworkAvailable and open ErrorActivity when no active
 * network exists.
 */
package com.mobile.mobilepay.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mobile.mobilepay.AsyncTask.ActivationTask;
import com.mobile.mobilepay.AsyncTask.AepsActivationTask;
import com.mobile.mobilepay.AsyncTask.CheckMoneyStatusTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.AcceseriesActivity;
import com.mobile.mobilepay.activity.Action_Bar_Activity;
import com.mobile.mobilepay.activity.AppControler;
import com.mobile.mobilepay.activity.BusBookingActivity;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.activity.FlightActivity;
import com.mobile.mobilepay.activity.HotelActivity;
import com.mobile.mobilepay.activity.MainActivity;
import com.mobile.mobilepay.activity.PanCardctivity;
import com.mobile.mobilepay.adapter.CustomGrid;
import com.mobile.mobilepay.adapter.CustomGrid1;
import com.mobile.mobilepay.adapter.CustomGrid3;
import com.mobile.mobilepay.adapter.CustomGrid4;
import com.mobile.mobilepay.adapter.DealerExpandableListAdapter;
import com.mobile.mobilepay.helper.ServiceGenerator;
import com.mobile.mobilepay.utils.CommonUtils;
import com.squareup.picasso.Picasso;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The KYC button casts the host activity to MainActivity, so that button works only when this
 * fragment sits in MainActivity.
 */
public class Swipe extends Fragment {

    /**
     * onButtonPressed forwards to this listener only while it is non-null, and onDetach clears it
     * so the fragment drops its host reference.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * This single dialog is shared by every request below and passed to ActivationTask,
     * AepsActivationTask and CheckMoneyStatusTask. Whichever caller finishes first dismisses it,
     * and a message set by the refresh button stays on it for all later uses.
     */
    ProgressDialog progressDialog;

    TextView tvBalance1, total_credit;
    TextView tvnews;
    LinearLayout newsLayout,headerLayout;
    ImageView refresh;
    Context context;

    /**
     * Holds the index of the last tapped grid item, and every click handler overwrites it. Inside
     * the More sheet it takes the sheet's own position, so after tapping LOAN EMI it is 0, not 7.
     */
    int currentPosition;

    DealerExpandableListAdapter adapter1;
    LinearLayout balanceLayout;
    Button completeKyc, moneyTransfer;
    Dialog dialog;
    ImageView slide1, slide2, slide3;
    Animation slide_in_right, slide_out_left;
    ViewFlipper viewFlipper;

    /**
     * These are the icons for the main bill grid, paired by index with titleGrid. Both hold eight
     * entries, and the grid click switch uses the same indices, with index 7 opening the More
     * sheet instead of an activity.
     */
    int[] imageId = new int[]{
            R.drawable.ic_launcher_mobile,
            R.drawable.ic_launcher_dth,
            R.drawable.ic_launcher_landline,
            R.drawable.ic_launcher_electricity,
            R.drawable.ic_launcher_insurence,
            R.drawable.ic_launcher_gas,
            R.drawable.ic_launcher_water,
            R.drawable.more
    };
    /**
     * Titles for the main bill grid, in the same order as imageId.
     */
    String[] titleGrid = new String[]{"MOBILE", "DTH", "LAND LINE", "ELECTRICITY", "INSURANCE", "GAS", "WATER", "MORE.."

    };

    /**
     * Icons for the banking grid, paired by index with titleGrid1. Positions 0 to 3 map, in order,
     * to the two activation tasks, the PAN status check and the money-transfer status task.
     */
    int[] imageId1 = new int[]{
            R.drawable.ic_launcher_mpos,
            R.drawable.ic_launcher_aeps,
            R.drawable.ic_launcher_pan,
            R.drawable.ic_launcher_nmoney


    };
    /**
     * Titles for the banking grid, in the same order as imageId1.
     */
    String[] titleGrid1 = new String[]{"MPOS", "AePS", "PanCard", "IMPS"

    };

    /**
     * Icons for the travel grid, paired with titleGrid2. The click handler opens flight, bus and
     * hotel activities for positions 0, 1 and 2.
     */
    int[] imageId2 = new int[]{
            R.drawable.ic_launcher_flight,
            R.drawable.ic_launcher_bus,
            R.drawable.ic_launcher_hotle,
            R.drawable.ic_launcher_gift_packeg

    };
    /**
     * Titles for the travel grid, in the same order as imageId2.
     */
    String[] titleGrid2 = new String[]{"Flight", "Bus", "Hotel", "Package"

    };


    /**
     * Icons for the gift-card grid, paired with titleGrid3. Each of the eight positions opens
     * AcceseriesActivity with its own title.
     */
    int[] imageId3 = new int[]{
            R.drawable.ic_launcher_gift_accessories,
            R.drawable.ic_launcher_gift_electronics,
            R.drawable.ic_launcher_gift_seating,
            R.drawable.ic_launcher_gift_travel,
            R.drawable.ic_launcher_health_beauti,
            R.drawable.ic_launcher_apparel,
            R.drawable.ic_launcher_entertainment,
            R.drawable.ic_launcher_sports


    };
    /**
     * Titles for the gift-card grid, in the same order as imageId3.
     */
    String[] titleGrid3 = new String[]{"Accessories", "Electronics", "Restaurants", "Travel", "Health&Beauty", "Apparel", "Entertainment", "Sports"

    };


    /**
     * The framework needs a public no-argument constructor so it can re-create the fragment after
     * a configuration change or a process restart.
     */
    public Swipe() {
        // Required empty public constructor
    }


    /**
     * Runs each time the view hierarchy is built, so every request and listener below is set up
     * again when the fragment's view is re-created, for example on return from the back stack.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates fragment_swipe without attaching it to container, because the framework
        // attaches the returned root view itself.
        View rootView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_swipe, container, false);
        // Asks the host activity to use these enter and exit animations for its pending window
        // transition.
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
        context = getActivity();
        // Theme id 0 gives the activity's default dialog theme. Setting it non-cancelable keeps
        // Back from dismissing it while a request runs.
        progressDialog = new ProgressDialog(getActivity(), 0);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.flip_view);
        tvBalance1 = (TextView) rootView.findViewById(R.id.tvBalance1);
        // The preferences handle goes into a static field of ChangColorFragment, so both classes
        // read the same MyPrefs file. The int under the key Name holds the chosen header colour.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int selectedColor = ChangColorFragment.colorPreferences.getInt("Name", 0);

        // 0 is getInt's default for a missing key, so an unsaved colour falls back to a fixed
        // blue. A saved colour of fully transparent black also reads as 0 and gets the same
        // fallback.
        if (selectedColor == 0) {
            selectedColor = Color.parseColor("#0080ff");
        }
        total_credit = (TextView) rootView.findViewById(R.id.total_credit);
        balanceLayout = (LinearLayout) rootView.findViewById(R.id.ivSearch1);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.cdlay1);
        // The header and the news bar take the same colour.
        headerLayout.setBackgroundColor(selectedColor);
        newsLayout = (LinearLayout) rootView.findViewById(R.id.tvvNews);
        newsLayout.setBackgroundColor(selectedColor);
        completeKyc = (Button) rootView.findViewById(R.id.complete_kyc);
        moneyTransfer = (Button) rootView.findViewById(R.id.money_transfer);
        tvnews = (TextView) rootView.findViewById(R.id.tvNews);
        slide1 = (ImageView) rootView.findViewById(R.id.slide1);
        slide2 = (ImageView) rootView.findViewById(R.id.slide2);
        slide3 = (ImageView) rootView.findViewById(R.id.slide3);
        refresh = (ImageView) rootView.findViewById(R.id.refresh);
        // The banner images are requested before and outside the network check, so offline this
        // request still runs and its failure callback shows the network-problem dialog.
        ImageSlider(slide1, slide2, slide3);

        // Balance and news are fetched only when a network exists. Otherwise ErrorActivity opens
        // here, and the credit check further down opens it again.
        if (isNetworkAvailable()) {
            GetBlance(progressDialog);
            NewsMarquee(newsLayout, tvnews, progressDialog);
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

        // This handler re-fetches only the balance. The message set here replaces Please Wait on
        // the shared dialog and stays for every later request that reuses it.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    progressDialog.setMessage("Please wait for balance refresh......");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    // GetBlance calls show again, and showing a dialog that is already visible has
                    // no further effect.
                    progressDialog.show();
                    GetBlance(progressDialog);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }

            }
        });

        // Starts the same task as position 3 of the banking grid, with the stored activity context
        // and the shared dialog.
        moneyTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    new CheckMoneyStatusTask(context, progressDialog).execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });
        // Opens ProfileFragment with the argument dd set to my_kyc. Unlike the other actions, this
        // one checks no network, and the cast requires the host to be MainActivity.
        completeKyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("dd", "my_kyc");
                ProfileFragment profile = new ProfileFragment();
                profile.setArguments(bundle);
                ((MainActivity) getActivity()).showOver(profile);
            }
        });

        // Four grids, for bills, banking, travel and gift cards, each fed by the matching pair of
        // arrays above.
        GridView grid = (GridView) rootView.findViewById(R.id.gridView);
        GridView grid1 = (GridView) rootView.findViewById(R.id.gridview1);
        GridView grid2 = (GridView) rootView.findViewById(R.id.gridview2);
        GridView grid3 = (GridView) rootView.findViewById(R.id.gridview3);

        // Each adapter is built from its paired icon and title arrays, so the click positions
        // handled below follow the array order.
        grid.setAdapter(new CustomGrid(getActivity(), imageId, titleGrid));
        grid1.setAdapter(new CustomGrid1(getActivity(), imageId1, titleGrid1));
        grid2.setAdapter(new CustomGrid3(getActivity(), imageId2, titleGrid2));
        grid3.setAdapter(new CustomGrid4(getActivity(), imageId3, titleGrid3));
        // Requests today's combined credit total into total_credit.
        if (isNetworkAvailable()) {
            RetailerCreditReportTask(total_credit);
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

        // New banners slide in from the right while the outgoing ones slide out to the left.
        slide_in_right = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
        slide_out_left = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
        viewFlipper.setInAnimation(slide_in_right);
        viewFlipper.setOutAnimation(slide_out_left);
        // Positions 0 to 6 open Action_Bar_Activity with currentPosition set to the tapped index
        // and a screen title. Position 7 opens the More bottom sheet instead.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                switch (i) {

                    case 0:
                        if (isNetworkAvailable()) {
                            currentPosition = i;
                            Intent myIntent = new Intent(getActivity(), Action_Bar_Activity.class);
                            // Only this case adds the GridName extra. Cases 1 to 5 pass just the
                            // index and the title Select Operator.
                            myIntent.putExtra("currentPosition", i);
                            myIntent.putExtra("GridName", "Bill Pay");
                            myIntent.putExtra("title", "Mobile Recharge");
                            getActivity().startActivity(myIntent);

                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }

                        break;
                    // Cases 1 to 5 differ only in the index they put in the intent.
                    case 1:
                        if (isNetworkAvailable()) {
                            currentPosition = i;
                            Intent myIntent1 = new Intent(getActivity(), Action_Bar_Activity.class);
                            myIntent1.putExtra("currentPosition", i);
                            myIntent1.putExtra("title", "Select Operator");
                            getActivity().startActivity(myIntent1);

                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }

                        break;
                    case 2:
                        if (isNetworkAvailable()) {
                            currentPosition = i;
                            Intent myIntent2 = new Intent(getActivity(), Action_Bar_Activity.class);
                            myIntent2.putExtra("currentPosition", i);
                            myIntent2.putExtra("title", "Select Operator");
                            getActivity().startActivity(myIntent2);

                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }

                        break;
                    case 3:
                        if (isNetworkAvailable()) {
                            currentPosition = i;
                            Intent myIntent3 = new Intent(getActivity(), Action_Bar_Activity.class);
                            myIntent3.putExtra("currentPosition", i);
                            myIntent3.putExtra("title", "Select Operator");
                            getActivity().startActivity(myIntent3);

                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }

                        break;
                    case 4:
                        if (isNetworkAvailable()) {
                            currentPosition = i;
                            Intent myIntent4 = new Intent(getActivity(), Action_Bar_Activity.class);
                            myIntent4.putExtra("currentPosition", i);
                            myIntent4.putExtra("title", "Select Operator");
                            getActivity().startActivity(myIntent4);

                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }

                        break;
                    case 5:
                        if (isNetworkAvailable()) {
                            currentPosition = i;
                            Intent myIntent5 = new Intent(getActivity(), Action_Bar_Activity.class);
                            myIntent5.putExtra("currentPosition", i);
                            myIntent5.putExtra("title", "Select Operator");
                            getActivity().startActivity(myIntent5);

                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }

                        break;
                    case 6:
                        if (isNetworkAvailable()) {


                            currentPosition = i;

                            Intent myIntent6 = new Intent(getActivity(), Action_Bar_Activity.class);
                            myIntent6.putExtra("currentPosition", i);
                            // Water keeps index 6 but gets its own title.
                            myIntent6.putExtra("title", "Water Bill");
                            getActivity().startActivity(myIntent6);

                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }

                        break;
                    case 7:
                        if (isNetworkAvailable()) {
                            currentPosition = i;
                            // The sheet and its grid are built again on every tap of More, and
                            // R.style.BottomSheetDialog supplies their look.
                            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
                            bottomSheetDialog.setContentView(R.layout.more_item);
                            bottomSheetDialog.setCancelable(true);
                            GridView gridView_more = (GridView) bottomSheetDialog.findViewById(R.id.gridView_more);
                            // A bottom sheet opens collapsed to its peek height by default.
                            // Switching the library's design_bottom_sheet container to
                            // STATE_EXPANDED on show reveals the whole grid at once.
                            bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    BottomSheetBehavior.from((FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet))
                                            .setState(BottomSheetBehavior.STATE_EXPANDED);
                                }
                            });

                            bottomSheetDialog.show();
                            // The sheet has two items: position 0 is LOAN EMI and position 1 is
                            // BROADBAND.
                            String[] gridViewStrings = {
                                    "LOAN EMI", "BROADBAND"

                            };
                            int[] gridViewImageId = {

                                    R.drawable.ic_emi,
                                    R.drawable.ic_launcher_broadband,

                            };

                            CustomGrid adapterViewAndroid = new CustomGrid(getActivity(), gridViewImageId, gridViewStrings);
                            gridView_more.setAdapter(adapterViewAndroid);
                            gridView_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0, View v,
                                                        int position, long arg3) {
                                    // Connectivity is checked again on each tap because the sheet
                                    // can stay open while the network state changes.
                                    if (isNetworkAvailable()) {

                                        currentPosition = position;
                                        // Sheet positions are turned into new indices for
                                        // Action_Bar_Activity: LOAN EMI sends 8 and broadband
                                        // sends 7. Main-grid position 7 opens this sheet rather
                                        // than the activity. For example, tapping BROADBAND gives
                                        // position 1, currentPosition becomes 1, and the intent
                                        // carries 7.
                                        switch (position) {

                                            case 0:
                                                if (isNetworkAvailable()) {
                                                    Intent myIntentp = new Intent(getActivity(), Action_Bar_Activity.class);
                                                    myIntentp.putExtra("currentPosition", 8);
                                                    myIntentp.putExtra("title", "LOAN EMI");
                                                    getActivity().startActivity(myIntentp);
                                                    // The sheet is dismissed right after the activity
                                                    // starts, so it is closed when the user comes back.
                                                    bottomSheetDialog.dismiss();
                                                } else {
                                                    startActivity(new Intent(getContext(), ErrorActivity.class));
                                                }
                                                break;
                                            case 1:
                                                if (isNetworkAvailable()) {
                                                    Intent myIntenti = new Intent(getActivity(), Action_Bar_Activity.class);
                                                    myIntenti.putExtra("currentPosition", 7);
                                                    myIntenti.putExtra("title", "BroadBand Bill");
                                                    getActivity().startActivity(myIntenti);
                                                    bottomSheetDialog.dismiss();
                                                } else {
                                                    startActivity(new Intent(getContext(), ErrorActivity.class));
                                                }

                                                break;
                                            case 3:
                                                if (!isNetworkAvailable()) {
                                                    startActivity(new Intent(getContext(), ErrorActivity.class));
                                                }
                                                break;

                                        }


                                    }
                                }
                            });

                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }

                        break;

                }
            }
        });


        // The outer network check guards the whole switch, so an offline tap here does nothing and
        // opens no ErrorActivity, unlike the bill and gift grids.
        grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (isNetworkAvailable()) {

                    currentPosition = i;

                    switch (i) {

                        case 0:

                            if (isNetworkAvailable()) {
                                // Positions 0 and 1 run background tasks that take the shared
                                // dialog, and the next screen is decided inside those tasks.
                                new ActivationTask(getActivity(), progressDialog).execute();
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                            break;
                        case 1:
                            if (isNetworkAvailable()) {
                                new AepsActivationTask(getActivity(), progressDialog).execute();
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                            break;
                        case 2:
                            if (isNetworkAvailable()) {
                                // The PAN card screen opens only after PancardStatus hears back
                                // from the server.
                                PancardStatus();
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                            break;
                        case 3:
                            if (isNetworkAvailable()) {
                                // Position 3 reuses the money-transfer status task from the button
                                // above.
                                new CheckMoneyStatusTask(context, progressDialog).execute();
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                    }

                }

            }
        });

        // Travel tiles open their activities directly, with no extras. As in the banking grid, an
        // offline tap does nothing.
        grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (isNetworkAvailable()) {
                    currentPosition = i;

                    switch (i) {

                        case 0:
                            if (isNetworkAvailable()) {
                                Intent intent = new Intent(getActivity(), FlightActivity.class);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                            break;
                        case 1:
                            if (isNetworkAvailable()) {
                                Intent intent = new Intent(getActivity(), BusBookingActivity.class);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                            break;
                        case 2:
                            if (isNetworkAvailable()) {
                                Intent intent = new Intent(getActivity(), HotelActivity.class);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                            break;
                    }
                }


            }
        });

        // Every gift tile opens AcceseriesActivity with GridName E_Gift, the tapped index and a
        // title, and only the title text differs between cases.
        grid3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                switch (i) {

                    case 0:
                        if (isNetworkAvailable()) {
                            currentPosition = i;

                            Intent myIntent = new Intent(getActivity(), AcceseriesActivity.class);
                            myIntent.putExtra("currentPosition", i);
                            myIntent.putExtra("title", "accessories");
                            myIntent.putExtra("GridName", "E_Gift");

                            getActivity().startActivity(myIntent);


                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));

                        }

                        break;
                    case 1:
                        if (isNetworkAvailable()) {
                            currentPosition = i;

                            Intent myIntent1 = new Intent(getActivity(), AcceseriesActivity.class);
                            myIntent1.putExtra("currentPosition", i);
                            myIntent1.putExtra("title", "Electronic Gift Card");
                            myIntent1.putExtra("GridName", "E_Gift");
                            getActivity().startActivity(myIntent1);


                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));

                        }
                        break;

                    case 2:

                        if (isNetworkAvailable()) {
                            currentPosition = i;

                            Intent myIntent2 = new Intent(getActivity(), AcceseriesActivity.class);
                            myIntent2.putExtra("currentPosition", i);
                            myIntent2.putExtra("title", "Restaurant Gift Card");
                            myIntent2.putExtra("GridName", "E_Gift");

                            getActivity().startActivity(myIntent2);


                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));

                        }
                        break;

                    case 3:
                        if (isNetworkAvailable()) {
                            currentPosition = i;

                            Intent myIntent3 = new Intent(getActivity(), AcceseriesActivity.class);
                            myIntent3.putExtra("currentPosition", i);
                            myIntent3.putExtra("title", "Travels Gift Card");
                            myIntent3.putExtra("GridName", "E_Gift");

                            getActivity().startActivity(myIntent3);


                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));

                        }
                        break;
                    case 4:
                        if (isNetworkAvailable()) {
                            currentPosition = i;

                            Intent myIntent4 = new Intent(getActivity(), AcceseriesActivity.class);
                            myIntent4.putExtra("currentPosition", i);
                            myIntent4.putExtra("title", "Health&Beauty Gift Card");
                            myIntent4.putExtra("GridName", "E_Gift");

                            getActivity().startActivity(myIntent4);


                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));

                        }
                        break;
                    case 5:
                        if (isNetworkAvailable()) {
                            currentPosition = i;

                            Intent myIntent5 = new Intent(getActivity(), AcceseriesActivity.class);
                            myIntent5.putExtra("currentPosition", i);
                            myIntent5.putExtra("title", "Apparel Gift Card");
                            myIntent5.putExtra("GridName", "E_Gift");


                            getActivity().startActivity(myIntent5);


                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));

                        }
                        break;
                    case 6:
                        if (isNetworkAvailable()) {
                            currentPosition = i;

                            Intent myIntent6 = new Intent(getActivity(), AcceseriesActivity.class);
                            myIntent6.putExtra("currentPosition", i);
                            myIntent6.putExtra("title", "Entertainment Gift Card");
                            myIntent6.putExtra("GridName", "E_Gift");

                            getActivity().startActivity(myIntent6);


                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));

                        }
                        break;

                    case 7:
                        if (isNetworkAvailable()) {
                            currentPosition = i;

                            Intent myIntent7 = new Intent(getActivity(), AcceseriesActivity.class);
                            myIntent7.putExtra("currentPosition", i);
                            myIntent7.putExtra("title", "Sports Gift Card");
                            myIntent7.putExtra("GridName", "E_Gift");

                            getActivity().startActivity(myIntent7);


                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));

                        }
                        break;
                }


            }
        });

        return rootView;
    }


    /**
     * Asks the server for the PAN service status. A Response value containing Success opens
     * PanCardctivity, and any other value shows a failure dialog. An unsuccessful HTTP status only
     * dismisses the progress dialog, and a body that is not JSON or has no Response key is logged
     * and ignored.
     */
    private void PancardStatus() {
        progressDialog.show();
        AppControler service = ServiceGenerator.getClient().create(AppControler.class);
        Call<ResponseBody> call = service.getPanCardStatus();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {

                    try {

                        // string() reads the whole body at once and closes it, so it can be called
                        // only once per response.
                        String data = response.body().string();

                        JSONObject root = new JSONObject(data);
                        String responce = root.getString("Response");
                        // This is a substring test, not an equality test, so Success and any
                        // longer value that contains it, such as SuccessFull, both open the
                        // screen.
                        if (responce.contains("Success")) {
                            Intent myintent = new Intent(getActivity(), PanCardctivity.class);
                            startActivity(myintent);
                        } else {
                            CommonUtils.showFaliedDialog(getActivity(), "Response\":\"Success\",\"Message\":\"Your Paid Service is Not Active and Your PANCARD Status is Off.");

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Dismisses the shared dialog and shows a generic retry message. The Throwable
                // goes only to the debug log.
                progressDialog.dismiss();
                CommonUtils.showFaliedDialog(context, "Network Problem!!\nPlease Try Again!!");
                Log.d("onFailure", t.toString());
            }
        });

    }


    /**
     * Shows the sum of admin and dealer credit in total_credit. Both dates are today and the filter
     * is "ALL".
     */
    private void RetailerCreditReportTask(final TextView total_credit) {
        // The response or failure callback dismisses the dialog shown here.
        progressDialog.show();
        // Every character that is not an ASCII letter or digit becomes a dash, so slashes or dots
        // turn into dashes. This date already uses dashes and passes through unchanged.
        String startDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).replaceAll("[^a-zA-Z0-9]", "-");
        String endDate = startDate;

        AppControler service = ServiceGenerator.getClient().create(AppControler.class);
        Call<ResponseBody> call = service.getRetailercradit( startDate, endDate, "ALL");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                // The dialog is dismissed before parsing, so it closes even when the body cannot
                // be parsed.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {

                        String data = response.body().string();
                        

                        JSONObject root = new JSONObject(data);

                        // getInt truncates a fractional amount to an int before it is widened to
                        // float. With AdminCreditAmt 100 and DealerCreditAmt 50 the view shows
                        // 150.0, because String.valueOf of a float always prints a decimal part.
                        float adminCredit = root.getInt("AdminCreditAmt");
                        float dealerCredit = root.getInt("DealerCreditAmt");
                        float totalCredit = adminCredit + dealerCredit;
                        total_credit.setText(String.valueOf(totalCredit));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();


                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                CommonUtils.showFaliedDialog(context,"Network Problem!!\nPlease Try Again!!");
                Log.d("onFailure", t.toString());

            }
        });

    }




    /**
     * Loads up to three banner paths from the ImagePath array into the slides by position: entry 0
     * into slide1, 1 into slide2 and 2 into slide3. Later entries are only logged, and an array
     * shorter than three leaves the remaining slides as the layout set them.
     */
    private void ImageSlider(final ImageView slide1, final ImageView slide2, final ImageView slide3) {

        progressDialog.show();
        AppControler service = ServiceGenerator.getClient().create(AppControler.class);
        Call<ResponseBody> call = service.getimageslider();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {

                        String data = response.body().string();

                        JSONObject root = new JSONObject(data);
                        // getJSONArray throws when ImagePath is missing or is not an array. The
                        // catch below logs the error, and the slides stay unchanged.
                        JSONArray array = root.getJSONArray("ImagePath");

                        for (int indx = 0; indx < array.length(); indx++) {

                            String imagePath = array.getString(indx);
                            // Each server path is adjusted before it is joined to the base
                            // address: every backslash becomes two forward slashes and every space
                            // becomes %20. For example, banners\top one.jpg becomes
                            // banners//top%20one.jpg.
                            String url = "https://www.app-host.example/" + imagePath.replace("\\", "//").replace(" ", "%20");
                            Log.d("path", url);
                            if (indx == 0) {
                                // Picasso fetches and decodes the image in the background and sets
                                // it on the slide later, so this loop returns before any image
                                // appears.
                                Picasso.with(getActivity()).load(url).into(slide1);
                            } else if (indx == 1) {
                                Picasso.with(getActivity()).load(url).into(slide2);

                            } else if (indx == 2) {

                                Picasso.with(getActivity()).load(url).into(slide3);

                            }


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                CommonUtils.showFaliedDialog(context, "Network Problem!!\nPlease Try Again!!");
                Log.d("onFailure", t.toString());
            }
        });
    }

    /**
     * Shows the server's Message as a scrolling line, or hides the whole news bar when the message
     * is blank.
     */
    private void NewsMarquee(final LinearLayout newsLayout, final TextView tvnews, final ProgressDialog progressDialog) {
        progressDialog.show();
        AppControler service = ServiceGenerator.getClient().create(AppControler.class);
        Call<ResponseBody> call = service.getNews();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        String data = response.body().string();
                        JSONObject root = new JSONObject(data);
                        // getString throws when Message is absent. The exception is logged, and
                        // the bar keeps its layout state.
                        String newsmarque = root.getString("Message");

                        // Empty text, the word null in any letter case, or exactly one space each
                        // end with the bar set to GONE. Any other text, even two spaces, is shown.
                        if (newsmarque.equalsIgnoreCase("") || newsmarque.equalsIgnoreCase("null") || newsmarque.equalsIgnoreCase(" ")) {
                            if (newsmarque.equalsIgnoreCase("null") || newsmarque.equalsIgnoreCase("")) {
                                newsLayout.setVisibility(View.GONE);
                            } else {
                                newsLayout.setVisibility(View.GONE);
                            }


                        } else {
                            // A marquee needs single-line text and a selected view, and a repeat
                            // limit of -1 keeps it scrolling forever. Selection set on a ViewGroup
                            // is passed down to its child views.
                            tvnews.setText(newsmarque);
                            tvnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            tvnews.setSingleLine(true);
                            tvnews.setMarqueeRepeatLimit(-1);
                            newsLayout.setSelected(true);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();


                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                CommonUtils.showFaliedDialog(context, "Network Problem!!\nPlease Try Again!!");
                Log.d("onFailure", t.toString());
            }
        });
    }

    /**
     * Fetches the balance for CommonUtils.userId as it stands at call time and shows RemainBal
     * exactly as sent, with no number formatting. The raw body is logged only after a successful
     * parse.
     */
    private void GetBlance(final ProgressDialog progressDialog) {
        progressDialog.show();
        AppControler service = ServiceGenerator.getClient().create(AppControler.class);
        Call<ResponseBody> call = service.getBal(CommonUtils.userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {

                        String data = response.body().string();
                        JSONObject root = new JSONObject(data);
                        // getString also accepts a numeric RemainBal and returns its text form, so
                        // 250.5 is shown as 250.5.
                        String bal = root.getString("RemainBal");
                        tvBalance1.setText(bal);


                        Log.d("onResponse", data);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                CommonUtils.showFaliedDialog(context, "Network Problem!!\nPlease Try Again!!");
                Log.d("onFailure", t.toString());
            }
        });

    }


    /**
     * Forwards the Uri to the host listener only while one is set, since onDetach resets it to
     * null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * A host can implement this contract to receive the Uri events sent by onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Returns true when the system reports any active network, without checking that it is
     * connected or can reach the server. It needs getActivity() to be non-null, so it must run
     * while the fragment is attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
