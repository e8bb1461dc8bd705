/*
 * Builds the flight search screen. It loads the theme colour and balance, then lets the user pick
 * one-way or round trip, origin and destination airports, dates, traveller counts and cabin class.
 * It turns these choices into a JSON search request and opens the one-way results fragment. Nearly
 * all behaviour lives in listeners wired inside onCreate, which share the activity's fields: the
 * counts, JourneyType, advanceDate, the segments list and the airport model list. Airport and
 * country data come from one bundled JSON asset, and the activity itself is the search-view
 * listener that filters the airport list of the most recently opened picker sheet.
 */
package com.mobile.mobilepay.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.mobile.mobilepay.AsyncTask.NEWBALANCETASK;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.FlightAireportNameAdapter;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.fragment.OneWayFlightFragment;
import com.mobile.mobilepay.model.FlightModel.AirportNameModel;
import com.mobile.mobilepay.model.FlightModel.FlightSearchRequestPOJO;
import com.mobile.mobilepay.model.FlightModel.RequestSegment;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flight search screen. It implements SearchView.OnQueryTextListener so the airport picker sheets
 * can route typed queries to onQueryTextChange, which filters whichever list is currently attached
 * to AirportName.
 */
public class FlightActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    ImageView back;
    TextView one_way, round_trip;
    LinearLayout Flight_Way_Layout, from_fly, to_fly;
    ImageView imagefly, FlightFrom, FlightTo;
    TextView FromCityCode, FromCityName, ToCityCode, ToCityName;
    EditText Departure_Date, Return_Date, edtTravelers, edtClass;
    Button Flight_Search;

    CheckBox checkBox;
    /**
     * Set only by the search button from the displayed city code texts, just before the request is
     * built. They are public so code holding this activity can read the last searched pair.
     */
    public String Origincitycode;
    public String Destinationcitycode;
    RecyclerView AirportName;
    FlightAireportNameAdapter flightAireportNameAdapter;
    int year;
    int month;
    int day;
    //1 is OnWay
    //2 is round trip
    public static String JourneyType;
    String travelClass = "";
    public String FlightCabinClass;
    /**
     * Traveller counts shown in edtTravelers and sent in the request. Each opening of the
     * traveller sheet resets them to one adult, no children and no infants. Most plus and minus
     * handlers recompute TotalCount from the three counts at their start instead of keeping it in
     * step after each change.
     */
    int adultCount = 1, childCount = 0, infantCount = 0, TotalCount = 1;
    /**
     * Reused by both airport pickers: each opening clears it and refills it from the asset, so the
     * From and To sheets start from the full list.
     */
    ArrayList<AirportNameModel> airportNameModels = new ArrayList<>();
    /**
     * Built up on each search and cleared at the end of the search handler, so the next search
     * carries no old segments. One-way searches add one segment and round trips add two.
     */
    ArrayList<RequestSegment> segments = new ArrayList<>();

    ProgressDialog progressDialog;
    VolleySingleton volleySingleton;
    RequestQueue requestQueue;

    /**
     * Date string in yyyy-MM-dd form, passed to the results fragment under the AdvanceDate key.
     */
    String advanceDate;
    /**
     * Static, so the set outlives this activity and is shared with any code reading
     * FlightActivity.hash_Set. The set removes duplicate country names, since many airports share
     * a country.
     */
    public static Set<String> hash_Set = new HashSet<String>();
    /**
     * A new list copied from hash_Set and sorted on every onCreate.
     */
    public static ArrayList<String> countryName;
    int i = 0;
    /**
     * themeColor is the stroke colour of the journey type buttons, read from the preferences that
     * ChangColorFragment also uses.
     */
    int themeColor, themeColorLight;

    /**
     * Sets up the whole screen: finds views, loads colours, country names and balance, styles the
     * journey toggles, fills today's date and attaches every listener. No search is made here; all
     * later work happens in the listeners it registers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight);

        try {
            this.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }


        // The preferences object is stored in a static field of ChangColorFragment, so this screen
        // and that fragment read the same "MyPrefs" file.
        ChangColorFragment.colorPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A stored value of 0 counts as "no colour saved" and falls back to the default stroke
        // colour. themeColorLight is assigned only in that fallback.
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#a04eb2");

        }

        // Every new screen starts as a one-way journey. Because JourneyType is static, this also
        // resets the value seen by any other class that reads it.
        JourneyType = "1";
        // The balance view is stored in MainActivity's static field and handed to NEWBALANCETASK
        // below together with the progress dialog.
        MainActivity.tvBalance1 = findViewById(R.id.tvBalance);
        back = findViewById(R.id.back);
        one_way = findViewById(R.id.oneway);
        round_trip = findViewById(R.id.roundtrip);
        from_fly = findViewById(R.id.Rj);
        to_fly = findViewById(R.id.Uj);
        imagefly = findViewById(R.id.imagefly);

        Flight_Way_Layout = findViewById(R.id.flight_way_layout);
        /*from layout Widget*/
        FromCityCode = findViewById(R.id.FromCityCode);
        FromCityName = findViewById(R.id.FromCityName);
        /*to layout Widget*/
        ToCityCode = findViewById(R.id.ToCityCode);
        ToCityName = findViewById(R.id.ToCityName);

        Departure_Date = findViewById(R.id.departure_date);
        Return_Date = findViewById(R.id.edtReturnDate);
        edtTravelers = findViewById(R.id.edt_Travlers);
        edtClass = findViewById(R.id.edtTravelClass);
        /*fligh from layout Widget*/
        FlightFrom = findViewById(R.id.flightfrom);
        FlightTo = findViewById(R.id.flightto);
        checkBox = findViewById(R.id.nonstopflight);
        Flight_Search = findViewById(R.id.flight_search);


        progressDialog = new ProgressDialog(FlightActivity.this, 0);
        volleySingleton = VolleySingleton.getInstance(getApplicationContext());
        requestQueue = volleySingleton.getRequestQueue();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        /*
         *@methode : date fields never show the soft keypad
         * */

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keeps the keyboard from appearing for the date fields, so a tap only opens the date
            // picker. Older versions get the same result by removing the input type.
            Departure_Date.setShowSoftInputOnFocus(false);
            Return_Date.setShowSoftInputOnFocus(false);
        } else {
            Departure_Date.setInputType(InputType.TYPE_NULL);
            Return_Date.setInputType(InputType.TYPE_NULL);
        }

        // Initial label matching the default counts, giving "1Adults,0Child,0Infants".
        edtTravelers.setText(adultCount + "Adults," + childCount + "Child," + infantCount + "Infants");

        // The cabin class label always carries a trailing newline. The search handler compares
        // against the same strings with "\n", so both places must change together.
        edtClass.setText("ALL" + "\n");

        /*
         *@methode : read the country names from the json file
         * */
        try {
            // Reads the asset to collect country names. Entries start at index 1, so the object at
            // index 0 is not read. A JSONException ends the loop and keeps the names added before
            // it.
            JSONArray jsonArray = new JSONArray(readJSONFromAsset());
            for (int i = 1; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String CountryName = jsonObject.getString("Country name");
                hash_Set.add(CountryName);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        System.out.println(hash_Set);
        // Copies the set into a list so it can be sorted, since HashSet gives no stable order.
        countryName = new ArrayList<>(hash_Set);

        // Case-insensitive alphabetical order, so "brazil" sorts before "Canada" and "india" sits
        // next to "India".
        Collections.sort(countryName, new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // ## Ascending order
                return obj1.compareToIgnoreCase(obj2);
            }
        });

        /*
         * @methode: netWorkconnaction
         * */


        if (isNetworkAvailable()) {

            // With an active network the balance task starts at once. Without one the error screen
            // is opened, while this activity still finishes its setup underneath it.
            new NEWBALANCETASK(FlightActivity.this, progressDialog, MainActivity.tvBalance1).execute();

        } else {
            startActivity(new Intent(FlightActivity.this, ErrorActivity.class));
        }

        /*
         * @methode : Background
         * */
        GradientDrawable gd = new GradientDrawable();
        // One rounded white drawable with a thin grey border is shared as the background of both
        // airport panels.
        gd.setColor(Color.parseColor("#FFFFFF"));

        gd.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
        gd.setStroke(1, Color.parseColor("#9e9e9e"));

        // setBackground exists only from Jelly Bean on, so older devices fall back to
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            from_fly.setBackgroundDrawable(gd);
            to_fly.setBackgroundDrawable(gd);
        } else {
            from_fly.setBackground(gd);
            to_fly.setBackground(gd);
        }

        // Initial selected look for the one-way toggle, matching the JourneyType "1" set above;
        // round_trip gets the unselected fill and grey text.
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(Color.parseColor("#33E6FF"));

        gd1.setStroke(1, themeColor);
        gd1.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            one_way.setBackgroundDrawable(gd1);
        } else {
            one_way.setBackground(gd1);
        }

        GradientDrawable gd2 = new GradientDrawable();
        gd2.setColor(Color.parseColor("#eff0f2"));
        gd2.setStroke(1, themeColor);
        gd2.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
        round_trip.setBackground(gd2);

        round_trip.setTextColor(Color.parseColor("#c1c0c0"));
        one_way.setTextColor(Color.parseColor("#FFFFFF"));
        // Selecting one way sets JourneyType to "1", gives one_way the selected fill and white
        // text, and greys round_trip. It also switches the route icon and empties the return date,
        // so no leftover return date is shown.
        one_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                JourneyType = "1";
                GradientDrawable gd1 = new GradientDrawable();
                gd1.setColor(Color.parseColor("#33E6FF"));

                gd1.setStroke(1, themeColor);
                gd1.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    one_way.setBackgroundDrawable(gd1);
                } else {
                    one_way.setBackground(gd1);
                }

                GradientDrawable gd2 = new GradientDrawable();
                gd2.setColor(Color.parseColor("#eff0f2"));
                gd2.setStroke(1, themeColor);
                gd2.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
                round_trip.setBackground(gd2);

                round_trip.setTextColor(Color.parseColor("#c1c0c0"));
                one_way.setTextColor(Color.parseColor("#FFFFFF"));

                imagefly.setImageResource(R.drawable.fromarrow);
                Return_Date.setText("");


            }
        });


        /*
         *@methode : today's date
         * */

        Calendar c = Calendar.getInstance();
        // The same yyyy-MM-dd format is used for the default departure date, advanceDate and the
        // dates the pickers write, so the request always sees one date layout.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());
        System.out.println("Today's date is " + formattedDate);

        // Final so the round-trip listener can reuse it as the default return date.
        final String date_today = df.format(c.getTime());
        // Departure defaults to today, so a search can run without opening the picker.
        Departure_Date.setText(date_today);

        Calendar cal = Calendar.getInstance();
        // advanceDate starts one month after today, and each date pick replaces it.
        cal.add(Calendar.MONTH, 1);
        advanceDate = df.format(cal.getTime());

        SimpleDateFormat month_date = new SimpleDateFormat("MMM yyyy EEEE", Locale.ENGLISH);
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = df1.parse(date_today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String monthName = month_date.format(date);
        System.out.println("Month :" + monthName);

        SimpleDateFormat df3 = new SimpleDateFormat("EEEE");
        String dayOfTheWeek = df3.format(new Date());

        System.out.println("Month1 :" + dayOfTheWeek);

        /*
         *@methode: roundtrip
         * */

        round_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Round trip sets JourneyType to "2", moves the selected styling to round_trip and
                // shows the two-way icon.
                JourneyType = "2";
                GradientDrawable gd3 = new GradientDrawable();
                gd3.setColor(Color.parseColor("#33E6FF"));

                gd3.setStroke(1, themeColor);
                gd3.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    round_trip.setBackgroundDrawable(gd3);
                } else {
                    round_trip.setBackground(gd3);
                }
                GradientDrawable temp = new GradientDrawable();
                temp.setColor(Color.parseColor("#eff0f2"));


                temp.setStroke(1, themeColor);
                temp.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
                round_trip.setTextColor(Color.parseColor("#FFFFFF"));
                one_way.setBackgroundDrawable(temp);
                one_way.setTextColor(Color.parseColor("#c1c0c0"));
                imagefly.setImageResource(R.drawable.fromto);
                // Uses date_today, so the default return date equals the default departure date
                // until the user picks another.
                Return_Date.setText(date_today);


            }
        });


        /*
         *@methode: datepicker
         * */


        Departure_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on the date held by c, which is today's date from onCreate. c
                // is never moved, so the picker does not start on a previously picked date.
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                // The listener's year, month and day parameters shadow the fields of the same
                // names; the fields only carry the picker's starting date.
                new DatePickerDialog(FlightActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        // DatePicker months are 0-based, so month+1 is shown, padded with a zero
                        // when below 10. In 2024, month 2 and day 5 give "2024-03-05", and month
                        // 10 and day 15 give "2024-11-15".
                        Departure_Date.setText(year + "-" + ((month < 9) ? ("0" + (month + 1)) : ((month + 1))) + "-" + ((day < 10) ? ("0" + (day)) : (day)));

                        // advanceDate is one month after the chosen date, e.g. 2024-03-05 gives
                        // 2024-04-05 and 2024-12-31 gives 2025-01-31.
                        Calendar advance = Calendar.getInstance();
                        advance.set(year, month, day);
                        advance.add(Calendar.MONTH, 1);
                        advanceDate = df.format(advance.getTime());
                        Log.d("dda", advanceDate);
                    }
                }, year, month, day).show();
            }


        });


        // Tapping the return date restyles round_trip as selected and shows the two-way icon
        // before opening the same kind of picker used for departure.
        Return_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GradientDrawable gd3 = new GradientDrawable();
                gd3.setColor(Color.parseColor("#33E6FF"));

                gd3.setStroke(1, themeColor);

                gd3.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    round_trip.setBackgroundDrawable(gd3);
                } else {
                    round_trip.setBackground(gd3);
                }
                round_trip.setTextColor(Color.parseColor("#FFFFFF"));
                imagefly.setImageResource(R.drawable.fromto);


                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(FlightActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        // Same zero-padded yyyy-MM-dd layout as the departure field, built from
                        // the 0-based month in the same way.
                        Return_Date.setText(year + "-" + ((month < 9) ? ("0" + (month + 1)) : ((month + 1))) + "-" + ((day < 10) ? ("0" + (day)) : (day)));
                        Calendar advance = Calendar.getInstance();
                        advance.set(year, month, day);
                        advance.add(Calendar.MONTH, 1);
                        advanceDate = df.format(advance.getTime());
                        Log.d("dda", advanceDate);


                    }
                }, year, month, day).show();
            }
        });


        /*
         * @methode : trvelers Edattext
         * */

        edtClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After 500 ms a click is simulated on the travellers field. So tapping the class
                // field opens the same bottom sheet, which holds both the counts and the class
                // radio group.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        edtTravelers.performClick();

                    }
                }, 500);


            }
        });

        edtTravelers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new sheet is built on each tap, so its listeners always refer to this sheet's
                // own views and the freshly reset counts.
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(FlightActivity.this, R.style.BottomSheetDialog);
                mBottomSheetDialog.setContentView(R.layout.travelers_layout);
                // Back press and outside taps do not close the sheet. The done handler below is
                // the only path that dismisses it, and only once its checks pass.
                mBottomSheetDialog.setCancelable(false);

                // Every opening starts from 1 adult, 0 children, 0 infants and no chosen class.
                travelClass = "";
                adultCount = 1;
                childCount = 0;
                infantCount = 0;
                TotalCount = 1;


                // Forces the sheet fully open when shown, so the counters, class choices and done
                // button are visible without dragging.
                mBottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        BottomSheetDialog dialog1 = (BottomSheetDialog) dialog;
                        FrameLayout bottomSheet = dialog1.findViewById(android.support.design.R.id.design_bottom_sheet);
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

                    }
                });
                // Shows the reset counts in the field at once, before the sheet is confirmed.
                edtTravelers.setText(adultCount + "Adults," + childCount + "Child," + infantCount + "Infants");
                final TextView text_count_adults = mBottomSheetDialog.findViewById(R.id.count_adults);
                final TextView text_count_child = mBottomSheetDialog.findViewById(R.id.count_chiled);
                final TextView text_count_infants = mBottomSheetDialog.findViewById(R.id.count_infants);


                // One oval outline drawable is shared by all six plus and minus icons. It is
                // applied only on Jelly Bean and later, because setBackground is not available
                // earlier.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.OVAL);
                gradientDrawable.setStroke(2, Color.parseColor("#000000"));

                ImageView adultMinus = mBottomSheetDialog.findViewById(R.id.adm);
                ImageView childMinus = mBottomSheetDialog.findViewById(R.id.adm1);
                ImageView infantMinus = mBottomSheetDialog.findViewById(R.id.adm2);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adultMinus.setBackground(gradientDrawable);
                    childMinus.setBackground(gradientDrawable);
                    infantMinus.setBackground(gradientDrawable);

                }
                ImageView adultPlus = mBottomSheetDialog.findViewById(R.id.adp);
                ImageView childPlus = mBottomSheetDialog.findViewById(R.id.adp1);
                ImageView infantPlus = mBottomSheetDialog.findViewById(R.id.adp2);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adultPlus.setBackground(gradientDrawable);
                    childPlus.setBackground(gradientDrawable);
                    infantPlus.setBackground(gradientDrawable);

                }
                /*
                 *@methode : bootomsheet layout widget
                 * */

                TextView done = mBottomSheetDialog.findViewById(R.id.done);
                TextView warning = mBottomSheetDialog.findViewById(R.id.warning);
                TextView warning1 = mBottomSheetDialog.findViewById(R.id.warning1);


                /*
                 *@methode : bootomsheet adults,child,infants,onclick
                 * */
                adultMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Minus lets adults fall to zero and does not look at infants. The done
                        // handler catches both cases, refusing zero adults or more infants than
                        // adults.
                        TotalCount = adultCount + childCount + infantCount;
                        if (adultCount != 0) {
                            if (adultCount != 0) {
                                adultCount--;
                                text_count_adults.setText(String.valueOf(adultCount));
                            }

                        }


                    }
                });


                adultPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The total is taken before adding, so the cap stops at nine travellers.
                        // With 5 adults, 3 children and 1 infant the total is 9 and the count is
                        // not raised; with 5, 3 and 0 the total is 8 and one more adult is
                        // allowed.
                        TotalCount = adultCount + childCount + infantCount;

                        if (TotalCount == 9) {
                            Toast.makeText(FlightActivity.this, "", Toast.LENGTH_LONG).show();

                        } else {

                            // From zero the count rises to one, at nine or more it stays as it is
                            // and a toast is shown, and otherwise it rises by one. Each accepted
                            // change also updates the sheet's adult counter.
                            if (adultCount == 0) {
                                adultCount++;
                                text_count_adults.setText(String.valueOf(adultCount));
                            } else if (adultCount >= 9) {

                                Toast.makeText(FlightActivity.this, "", Toast.LENGTH_LONG).show();


                            } else {

                                if (adultCount != 0) {
                                    if (adultCount < 9) {
                                        adultCount++;
                                        text_count_adults.setText(String.valueOf(adultCount));
                                    }

                                }

                            }

                        }


                    }
                });


                childMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Children can drop to zero, and the check keeps the count from going
                        // negative.
                        if (childCount != 0) {

                            if (childCount != 0) {
                                childCount--;
                                text_count_child.setText(String.valueOf(childCount));
                            }

                        }


                    }
                });


                childPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Children follow the same nine-traveller cap and per-type limit as
                        // adults. With 2 adults and 7 children the total is 9, so no child is
                        // added.
                        TotalCount = adultCount + childCount + infantCount;
                        if (TotalCount == 9) {
                            Toast.makeText(FlightActivity.this, "", Toast.LENGTH_LONG).show();

                        } else {

                            if (childCount == 0) {
                                childCount++;
                                text_count_child.setText(String.valueOf(childCount));
                            } else if (childCount >= 9) {

                                Toast.makeText(FlightActivity.this, "", Toast.LENGTH_LONG).show();


                            } else {

                                if (childCount != 0) {
                                    if (childCount < 9) {
                                        childCount++;
                                        text_count_child.setText(String.valueOf(childCount));
                                    }

                                }

                            }

                        }

                    }
                });


//!== infants validation

                infantMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Infants can drop to zero but never below it.
                        TotalCount = adultCount + childCount + infantCount;
                        if (infantCount != 0) {

                            if (infantCount != 0) {
                                infantCount--;
                                text_count_infants.setText(String.valueOf(infantCount));
                            }

                        }


                    }
                });


                infantPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Infants obey the nine-traveller cap and may not outnumber adults when
                        // added. With 2 adults and 2 infants the add is refused; with 2 adults and
                        // 1 infant a second infant is allowed.
                        TotalCount = adultCount + childCount + infantCount;
                        if (TotalCount == 9) {
                            Toast.makeText(FlightActivity.this, "", Toast.LENGTH_LONG).show();
                        } else {


                            if (infantCount >= adultCount) {
                                Toast.makeText(FlightActivity.this, "", Toast.LENGTH_LONG).show();
                            } else {


                                if (infantCount == 0) {
                                    infantCount++;
                                    text_count_infants.setText(String.valueOf(infantCount));

                                } else if (infantCount >= 9) {

                                    Toast.makeText(FlightActivity.this, "", Toast.LENGTH_LONG).show();

                                } else {

                                    if (infantCount != 0) {
                                        if (infantCount < 9) {
                                            infantCount++;
                                            text_count_infants.setText(String.valueOf(infantCount));
                                        }

                                    }

                                }


                            }

                        }


                    }
                });


                // Each radio choice writes its label, with the trailing newline, straight into
                // edtClass. The search handler later maps those exact labels to class codes.
                final RadioGroup radiogroup1 = mBottomSheetDialog.findViewById(R.id.myRadioGroup);

                radiogroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        if (checkedId == R.id.aec) {
                            edtClass.setText("ALL" + "\n");
                        } else if (checkedId == R.id.ec) {
                            edtClass.setText("Economy" + "\n");
                        } else if (checkedId == R.id.pec) {
                            edtClass.setText("Premium Economy" + "\n");
                        } else if (checkedId == R.id.bc) {
                            edtClass.setText("Business" + "\n");
                        } else if (checkedId == R.id.pbc) {
                            edtClass.setText("Premium Business" + "\n");
                        } else if (checkedId == R.id.fbc) {
                            edtClass.setText("First" + "\n");
                        }
                    }
                });


                // TotalCount is 1 right after the reset above, so this branch is not taken when
                // the sheet first opens.
                if (TotalCount == 0) {
                    mBottomSheetDialog.setCancelable(false);
                }

                /*
                 * @methode : buttun done
                 * */

                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The class is read back from edtClass, which holds a label from setup or
                        // from the radio group.
                        travelClass = edtClass.getText().toString();


                        // Checks run in order: more infants than adults, then an empty class, then
                        // zero adults. Only when all pass is the field text refreshed and the
                        // sheet closed, and only one of the two warning views is visible at a
                        // time.
                        if (infantCount > adultCount) {
                            warning.setText("No. Of Infants can not exceed the no. of adults");
                            warning.setVisibility(View.VISIBLE);
                            warning1.setVisibility(View.GONE);


                        } else {

                            if (travelClass.equalsIgnoreCase("")) {

                                warning1.setVisibility(View.VISIBLE);
                                warning1.setText("Choose Your Class");
                                warning.setVisibility(View.GONE);

                            } else if (adultCount == 0) {

                                warning.setText("You Are Not Added The No OF Travellers");
                                warning.setVisibility(View.VISIBLE);
                                warning1.setVisibility(View.GONE);

                            } else {
                                // The summary uses the same layout as at startup, so 2 adults, 1
                                // child and 1 infant give "2Adults,1Child,1Infants".
                                edtTravelers.setText(adultCount + "Adults," + childCount + "Child," + infantCount + "Infants");
                                mBottomSheetDialog.dismiss();


                            }

                        }


                    }
                });

                mBottomSheetDialog.show();

            }
        });


        /*
         * @methode: From Addpter
         * */


        from_fly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap builds a fresh sheet with its own list and search view. The activity
                // keeps only the latest RecyclerView in AirportName for filtering.
                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(FlightActivity.this, R.style.BottomSheetDialog);
                mBottomSheetDialog.setContentView(R.layout.flight_list_layout);
                mBottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        BottomSheetDialog dialog1 = (BottomSheetDialog) dialog;
                        FrameLayout bottomSheet = dialog1.findViewById(android.support.design.R.id.design_bottom_sheet);
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });

                AirportName = mBottomSheetDialog.findViewById(R.id.AirportNameRecycler);
                /*
                 *@methode : search view
                 * */
                SearchView searchView = mBottomSheetDialog.findViewById(R.id.flightsearchView);
                // Typing in this search view calls onQueryTextChange on the activity, which
                // filters the adapter attached below. AirportName is set first, so the call
                // reaches this sheet's list.
                searchView.setOnQueryTextListener(FlightActivity.this);
                searchView.setSubmitButtonEnabled(true);
                searchView.setQueryHint("From Where ??");
                searchView.clearFocus();


                try {
                    // Clearing first keeps rows from an earlier opening from being listed twice.
                    airportNameModels.clear();
                    JSONArray jsonArray = new JSONArray(readJSONFromAsset());
                    // As with the country names, entries start at index 1. Each entry becomes an
                    // AirportNameModel built from eight string fields, and getString throws on a
                    // missing key, which ends the loop at that entry.
                    for (int i = 1; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String AirPortName = jsonObject.getString("Airport Name");
                        String AirPortCode = jsonObject.getString("Aiport Code");
                        String CityName = jsonObject.getString("City Name");
                        String CityCode = jsonObject.getString("City Code");
                        String CountryName = jsonObject.getString("Country name");
                        String CountryCode = jsonObject.getString("Country Code");
                        String Nationalty = jsonObject.getString("Nationalty");
                        String Currency = jsonObject.getString("Currency");

                        airportNameModels.add(new AirportNameModel(AirPortName, AirPortCode, CityName, CityCode, CountryName, CountryCode, Nationalty, Currency));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                /*
                 * @methode: adapter class calling
                 * */

                flightAireportNameAdapter = new FlightAireportNameAdapter(FlightActivity.this, airportNameModels, mBottomSheetDialog, FromCityCode, FromCityName, FlightFrom, "from");
                // The adapter is given the sheet, the From code and name views, the From icon and
                // the "from" tag, so picking a row can fill this panel and close the sheet.
                AirportName.setHasFixedSize(true);
                AirportName.setLayoutManager(new LinearLayoutManager(FlightActivity.this));
                AirportName.setAdapter(flightAireportNameAdapter);
                mBottomSheetDialog.show();


            }
        });


        /*
         * @methode: To Addpter
         * */

        to_fly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Mirrors the From picker, but with the hint "To Where ??" and the destination
                // views and "to" tag handed to the adapter.
                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(FlightActivity.this, R.style.BottomSheetDialog);
                mBottomSheetDialog.setContentView(R.layout.flight_list_layout);
                mBottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        BottomSheetDialog dialog1 = (BottomSheetDialog) dialog;
                        FrameLayout bottomSheet = dialog1.findViewById(android.support.design.R.id.design_bottom_sheet);
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });

                AirportName = mBottomSheetDialog.findViewById(R.id.AirportNameRecycler);
                SearchView searchView = mBottomSheetDialog.findViewById(R.id.flightsearchView);
                searchView.setOnQueryTextListener(FlightActivity.this);
                searchView.setSubmitButtonEnabled(true);
                searchView.setQueryHint("To Where ??");
                searchView.clearFocus();
                try {
                    // Rebuilds the shared airport list from the asset, so a filter typed into the
                    // From picker earlier does not carry over to the To picker.
                    airportNameModels.clear();
                    JSONArray jsonArray = new JSONArray(readJSONFromAsset());
                    for (int i = 1; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String AirPortName = jsonObject.getString("Airport Name");
                        String AirPortCode = jsonObject.getString("Aiport Code");
                        String CityName = jsonObject.getString("City Name");
                        String CityCode = jsonObject.getString("City Code");
                        String CountryName = jsonObject.getString("Country name");
                        String CountryCode = jsonObject.getString("Country Code");
                        String Nationalty = jsonObject.getString("Nationalty");
                        String Currency = jsonObject.getString("Currency");

                        airportNameModels.add(new AirportNameModel(AirPortName, AirPortCode, CityName, CityCode, CountryName, CountryCode, Nationalty, Currency));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                /*
                 * @methode: adapter class calling
                 * */

                flightAireportNameAdapter = new FlightAireportNameAdapter(FlightActivity.this, airportNameModels, mBottomSheetDialog, ToCityCode, ToCityName, FlightTo, "to");
                AirportName.setHasFixedSize(true);
                AirportName.setLayoutManager(new LinearLayoutManager(FlightActivity.this));
                AirportName.setAdapter(flightAireportNameAdapter);
                mBottomSheetDialog.show();


            }
        });

        /*
         * @methode: flight search button
         * */
        Flight_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The codes are read from the panel texts at the moment of the search, so whatever
                // the airport adapters last wrote there is used.
                Origincitycode = FromCityCode.getText().toString();
                Destinationcitycode = ToCityCode.getText().toString();

                // A panel still showing "From" or "To" means no airport was chosen there, so a
                // dialog asks for the missing side and nothing is sent. The origin is checked
                // first, so with both unset only the departure prompt appears.
                if (Origincitycode.equalsIgnoreCase("From")) {

                    // The dialog layout is inflated against the content view only for its layout
                    // parameters and is not attached there. Its OK button just dismisses the
                    // dialog.
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(FlightActivity.this).inflate(R.layout.my_flight_dialog, viewGroup, false);

                    final AlertDialog.Builder builder = new AlertDialog.Builder(FlightActivity.this);
                    TextView msg = dialogView.findViewById(R.id.msg);
                    ImageView img = dialogView.findViewById(R.id.img);
                    img.setImageResource(R.drawable.departures);
                    msg.setText("Please Select Your Departure Flight.!!!");
                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    Button buttonOk = dialogView.findViewById(R.id.buttonOk);
                    buttonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();

                        }
                    });


                } else if (Destinationcitycode.equalsIgnoreCase("To")) {


                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(FlightActivity.this).inflate(R.layout.my_flight_dialog, viewGroup, false);

                    final AlertDialog.Builder builder = new AlertDialog.Builder(FlightActivity.this);
                    Button buttonOk = dialogView.findViewById(R.id.buttonOk);
                    ImageView img = dialogView.findViewById(R.id.img);
                    img.setImageResource(R.drawable.arrivals);
                    TextView msg = dialogView.findViewById(R.id.msg);
                    msg.setText("Please Select Your Arrival Flight.!!!");
                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();


                    buttonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });


                } else {

                    String OriginCityName = FromCityName.getText().toString();
                    String DestinationCityName = ToCityName.getText().toString();


                    // Maps the label set by the radio group to a class code, from "ALL" giving "1"
                    // up to "First" giving "6". A label with no match leaves FlightCabinClass at
                    // its previous value.
                    String FlightCabinClassname = edtClass.getText().toString();

                    if (FlightCabinClassname.equalsIgnoreCase("ALL" + "\n")) {
                        FlightCabinClass = "1";
                    } else if (FlightCabinClassname.equalsIgnoreCase("Economy" + "\n")) {
                        FlightCabinClass = "2";
                    } else if (FlightCabinClassname.equalsIgnoreCase("Premium Economy" + "\n")) {
                        FlightCabinClass = "3";
                    } else if (FlightCabinClassname.equalsIgnoreCase("Business" + "\n")) {
                        FlightCabinClass = "4";
                    } else if (FlightCabinClassname.equalsIgnoreCase("Premium Business" + "\n")) {
                        FlightCabinClass = "5";
                    } else if (FlightCabinClassname.equalsIgnoreCase("First" + "\n")) {
                        FlightCabinClass = "6";
                    }


                    // Both dates are taken from the fields as written in yyyy-MM-dd form. A
                    // one-way search does not use the return field.
                    String DepartureDate = Departure_Date.getText().toString();
                    String RTDate = Return_Date.getText().toString();
                    FlightSearchRequestPOJO flightSearchRequestPOJO = new FlightSearchRequestPOJO();
                    RequestSegment requestSegment = new RequestSegment();
                    RequestSegment requestSegment1 = new RequestSegment();

                    // One-way builds a single segment from origin to destination, with the
                    // departure date used as both the preferred departure time and the preferred
                    // arrival time.
                    if (JourneyType.equalsIgnoreCase("1")) {
                        requestSegment.setOrigin(Origincitycode);
                        requestSegment.setDestination(Destinationcitycode);
                        requestSegment.setFlightCabinClass(FlightCabinClass);
                        requestSegment.setPreferredDepartureTime(DepartureDate);
                        if (JourneyType.equalsIgnoreCase("1")) {
                            requestSegment.setPreferredArrivalTime(DepartureDate);
                        } else {
                            requestSegment.setPreferredArrivalTime(RTDate);

                        }
                        segments.add(requestSegment);
                    } else if (JourneyType.equalsIgnoreCase("2")) {
                        // Round trip builds two segments with the same cabin class. Segment 0 goes
                        // from origin to destination on the departure date, and segment 1 comes
                        // back from destination to origin on the return date, each date used for
                        // both preferred times.
                        for (int i = 0; i < 2; i++) {
                            if (i == 0) {

                                requestSegment.setOrigin(Origincitycode);
                                requestSegment.setDestination(Destinationcitycode);
                                requestSegment.setFlightCabinClass(FlightCabinClass);
                                requestSegment.setPreferredDepartureTime(DepartureDate);
                                requestSegment.setPreferredArrivalTime(DepartureDate);
                                // The list is empty at this point, so adding at index 0 and then 1
                                // puts the outbound leg first and the return leg second.
                                segments.add(i, requestSegment);
                            } else if (i == 1) {
                                requestSegment1.setOrigin(Destinationcitycode);
                                requestSegment1.setDestination(Origincitycode);
                                requestSegment1.setFlightCabinClass(FlightCabinClass);
                                requestSegment1.setPreferredDepartureTime(RTDate);
                                requestSegment1.setPreferredArrivalTime(RTDate);
                                segments.add(i, requestSegment1);
                            }
                        }


                    }

                    // Fixed request fields are filled here. Travellers, the non-stop choice,
                    // journey type and segments come from the screen, while one-stop is always
                    // false.
                    flightSearchRequestPOJO.setEndUserIP("");
                    flightSearchRequestPOJO.setTokenID("");
                    flightSearchRequestPOJO.setAdultCount(adultCount);
                    flightSearchRequestPOJO.setChildCount(childCount);
                    flightSearchRequestPOJO.setInfantCount(infantCount);
                    // The non-stop checkbox maps directly to DirectFlight.
                    if (checkBox.isChecked()) {
                        flightSearchRequestPOJO.setDirectFlight(true);
                    } else {
                        flightSearchRequestPOJO.setDirectFlight(false);
                    }

                    flightSearchRequestPOJO.setOneStopFlight(false);
                    flightSearchRequestPOJO.setJourneyType(JourneyType);
                    flightSearchRequestPOJO.setPreferredAirlines("");
                    flightSearchRequestPOJO.setSegments(segments);
                    flightSearchRequestPOJO.setSources("");

                    // Gson serialises the request and its segments into the JSON string handed to
                    // the results fragment as JsonData.
                    Gson gson = new Gson();
                    String Flightdata = gson.toJson(flightSearchRequestPOJO);
                    Log.d("json", Flightdata);


                    // Compares the country codes kept in static fields of the airport adapter.
                    // Both branches act alike: a round trip gets a "Not Avalable" toast and no
                    // results, while a one-way search opens the results fragment.
                    if (FlightAireportNameAdapter.SourceCountryCode.equalsIgnoreCase(FlightAireportNameAdapter.DestinationCountryCode)) {

                        if (JourneyType.equalsIgnoreCase("2")) {
                            Toast.makeText(FlightActivity.this, "Not Avalable", Toast.LENGTH_LONG).show();

                        } else if (JourneyType.equalsIgnoreCase("1")) {
                            Fragment OneWayFlightFragment = new OneWayFlightFragment();
                            // Added to the back stack, so Back returns to this form. The new
                            // fragment slides in from the right and replaces the content of
                            // R.id.action_fram.
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().addToBackStack(null);
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            // These are the keys the results fragment receives: the JSON request,
                            // the codes and city names, the counts as strings, the departure and
                            // advance dates, and "FrAd" set to "act".
                            Bundle args = new Bundle();
                            args.putString("JsonData", Flightdata);
                            args.putString("Origion", Origincitycode);
                            args.putString("Destination", Destinationcitycode);
                            args.putString("adult", String.valueOf(adultCount));
                            args.putString("child", String.valueOf(childCount));
                            args.putString("infants", String.valueOf(infantCount));
                            args.putString("OriCityName", OriginCityName);
                            args.putString("DestiCityName", DestinationCityName);
                            args.putString("AdvanceDate", advanceDate);
                            args.putString("SelectDate", DepartureDate);
                            args.putString("FrAd", "act");
                            OneWayFlightFragment.setArguments(args);
                            fragmentTransaction.replace(R.id.action_fram, OneWayFlightFragment);
                            fragmentTransaction.commit();


                        }


                    } else {
                        if (JourneyType.equalsIgnoreCase("2")) {
                            Toast.makeText(FlightActivity.this, "Not Avalable", Toast.LENGTH_LONG).show();

                        } else {
                            Fragment OneWayFlightFragment = new OneWayFlightFragment();
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().addToBackStack(null);
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            Bundle args = new Bundle();
                            args.putString("JsonData", Flightdata);
                            args.putString("Origion", Origincitycode);
                            args.putString("Destination", Destinationcitycode);
                            args.putString("adult", String.valueOf(adultCount));
                            args.putString("child", String.valueOf(childCount));
                            args.putString("infants", String.valueOf(infantCount));
                            args.putString("OriCityName", OriginCityName);
                            args.putString("DestiCityName", DestinationCityName);
                            args.putString("AdvanceDate", advanceDate);
                            args.putString("SelectDate", DepartureDate);
                            args.putString("FrAd", "act");
                            OneWayFlightFragment.setArguments(args);
                            fragmentTransaction.replace(R.id.action_fram, OneWayFlightFragment);
                            fragmentTransaction.commit();

                        }

                    }
                    // Clears the shared list so the next press builds its segments from scratch.
                    // This runs after whichever branch was taken, the toast or the fragment.
                    segments.clear();
                }

            }
        });
    }



    /*
    * @methode : json files
    * */

    private String readJSONFromAsset() {
        // Reads the whole airport asset into one UTF-8 string. The buffer size comes from
        // available() and a single read() fills it. On an IOException the stack trace is printed
        // and null is returned, which callers pass straight to new JSONArray.
        String json = null;
        try {
            InputStream is = getAssets().open("aireportname.json");

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;


    }

    /*
    * @methode : textchange
    * */
    @Override
    public boolean onQueryTextChange(String newText) {

        // Takes the adapter from AirportName, the list in the latest picker sheet, and passes the
        // whole query text to its filter on every change. Returning true marks the change as
        // handled.
        flightAireportNameAdapter = (FlightAireportNameAdapter) AirportName.getAdapter();
        flightAireportNameAdapter.getFilter().filter(newText);


        return true;
    }
    /*
    * @methode : submiton
    * */

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView run its own submit handling, while the list is
        // already filtered as the user types.
        return false;
    }



    /*
    * @methode : Check network
    * */

    private boolean isNetworkAvailable() {
        // Returns true whenever getActiveNetworkInfo gives a non-null result, and false when it
        // gives null. onCreate uses this to choose between the balance task and the error screen.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


}
