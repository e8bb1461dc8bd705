/*
 * Shows a list of history rows fetched with Retrofit, filtered by a date range and a status.
 * onCreateView applies a theme color from shared preferences and computes the default dates. It
 * also wires five range tabs and a status spinner. Each tab or spinner change rewrites the shared
 * date_from or status field and calls PancardHistory, which also runs on swipe refresh.
 * PancardHistory enqueues getPanHistory and parses the returned JSON array into groups. It then
 * binds a new TokenPurchaseHistoryAdapter to the list, or shows the error view when the array is
 * empty.
 */
package com.mobile.mobilepay.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.AppControler;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.adapter.TokenPurchaseHistoryAdapter;
import com.mobile.mobilepay.helper.ServiceGenerator;
import com.mobile.mobilepay.model.GroupReport;
import com.mobile.mobilepay.model.GroupReport1;
import com.mobile.mobilepay.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.xip.errorview.ErrorView;

public class PanCardHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    TextView txt1, txt2, txt3, txt4, txt5, history_name;
    SwipeRefreshLayout swipeRefreshLayout;
    Spinner spinner1;
    /**
     * These are the spinner labels. The selected label itself is sent as the status parameter, so
     * position i maps directly to Recharge_Status[i].
     */
    String[] Recharge_Status = {"ALL", "Success", "Pending", "Failed"};
    Dialog dialog;
    ArrayList<GroupReport1> groups1 = new ArrayList<GroupReport1>();
    /**
     * Holds the parsed rows keyed by their index in the response array, 0 to n-1. It is cleared
     * before each parse so that a shorter response leaves no stale rows behind.
     */
    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    PancardHistoryAdapter pancardHistoryAdapter;
    ListView listView;
    Context context;
    ProgressDialog progressDialog;
    ErrorView historyError;

    DateFormat dateFormat;
    /**
     * All three are yyyy-MM-dd strings. date_to is set once to tomorrow and never changes, so
     * entries from today fall inside every range; only date_from moves.
     */
    String date_yesterday, date_to, date_from;
    /**
     * This field is static, so it is shared by every instance of the fragment. It stays null until
     * the spinner's selection callback assigns a label.
     */
    public static String status;
    String opcode, statuscode, daycode;
    int themeColor;
    LinearLayout linearLayout;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pan_history, container, false);
        context=getActivity();

        // This assigns a static field on ChangColorFragment, so that class's shared preferences
        // handle is replaced each time this view is created.
        ChangColorFragment.colorPreferences=getActivity().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        themeColor=ChangColorFragment.colorPreferences.getInt("Name",0);

        // getInt returns 0 when the "Name" key is absent, so 0 means no saved color and the fixed
        // default is used. A stored value of exactly 0 is replaced the same way.
        if (themeColor==0){
            themeColor=Color.parseColor("#0080ff");
        }

        historyError = (ErrorView) view.findViewById(R.id.historyerror_view);
        linearLayout=(LinearLayout)view.findViewById(R.id.l1);
        linearLayout.setBackgroundColor(themeColor);
        spinner1 = (Spinner) view.findViewById(R.id.spinner_recharge_status);
        listView = (ListView) view.findViewById(R.id.new_history_item);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.Ri_hist_sw);
        swipeRefreshLayout.setOnRefreshListener(this);
        history_name = (TextView) view.findViewById(R.id.his_name);
        history_name.setText("Pancard History");
        txt1 = (TextView) view.findViewById(R.id.txt1);
        txt1.setTextColor(themeColor);
        txt2 = (TextView) view.findViewById(R.id.txt2);
        txt2.setTextColor(themeColor);
        txt3 = (TextView) view.findViewById(R.id.txt3);
        txt3.setTextColor(themeColor);
        txt4 = (TextView) view.findViewById(R.id.txt4);
        txt4.setTextColor(themeColor);
        txt5 = (TextView) view.findViewById(R.id.txt5);
        txt5.setTextColor(themeColor);


        // The dialog cannot be cancelled by the user, so only the request callbacks in
        // PancardHistory dismiss it.
        progressDialog = new ProgressDialog(getActivity(), 0);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait.....");

        Calendar calender = Calendar.getInstance();

        // This recolors the inner shape of the selected-tab drawable. The color is set without
        // mutate(), so it can carry over to other drawables loaded from the same resource, such as
        // those the tab handlers apply.
        LayerDrawable historyBorder = (LayerDrawable) getResources().getDrawable(R.drawable.history_border1);
        GradientDrawable shape1 = (GradientDrawable) historyBorder.findDrawableByLayerId(R.id.grid_item_color);
        shape1.setColor(themeColor);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        System.out.println("Today's date is " + dateFormat.format(calender.getTime()));

        Calendar c_to = Calendar.getInstance();
        // Worked example: if today is day D, then date_to is D+1 and date_from is D, so the first
        // range covers today only.
        c_to.add(Calendar.DATE, 1);
        date_to = dateFormat.format(c_to.getTime());
        date_from = dateFormat.format(calender.getTime());

        // calender moves back one day only after date_from has been formatted, so date_from keeps
        // today's date.
        calender.add(Calendar.DATE, -1);
        System.out.println("Yesterday's date was " + dateFormat.format(calender.getTime()));
        date_yesterday = dateFormat.format(calender.getTime());

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_single_item2, Recharge_Status);
        spinner1.setAdapter(spinnerAdapter);

        // Tab 1: the range starts today. Each tab writes its start date into date_from, so later
        // spinner changes and swipe refreshes reuse the range picked last.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exactly one tab gets history_border1 (the selected style) and the other four get
                // history_border2. Each handler repeats this pattern with its own tab.
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));

                // The dialog is shown here and again inside PancardHistory. Showing a dialog that
                // is already visible has no further effect.
                progressDialog.show();
                Calendar calender = Calendar.getInstance();
                // Adding 0 days leaves the start at today, giving the range D to D+1.
                calender.add(Calendar.DATE, 0);
                date_from = dateFormat.format(calender.getTime());
                if (isNetworkAvailable()) {
                    PancardHistory(date_from, date_to, status);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }

            }
        });
        // Tab 2 moves the start one day back, giving D-1 to D+1 (yesterday and today).
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));

                progressDialog.show();
                Calendar calender = Calendar.getInstance();
                calender.add(Calendar.DATE, -1);
                date_from = dateFormat.format(calender.getTime());
                if (isNetworkAvailable()) {
                    PancardHistory(date_from, date_to, status);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }

            }
        });
        // Tab 3 moves the start three days back, giving D-3 to D+1.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));

                progressDialog.show();
                Calendar calender = Calendar.getInstance();
                calender.add(Calendar.DATE, -3);
                date_from = dateFormat.format(calender.getTime());
                if (isNetworkAvailable()) {

                    PancardHistory(date_from, date_to, status);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }

            }
        });
        // Tab 4 moves the start seven days back, giving D-7 to D+1.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));

                progressDialog.show();
                Calendar calender = Calendar.getInstance();
                calender.add(Calendar.DATE, -7);
                date_from = dateFormat.format(calender.getTime());
                if (isNetworkAvailable()) {
                    PancardHistory(date_from, date_to, status);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });
        // Tab 5 moves the start fifteen days back, giving D-15 to D+1.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                progressDialog.show();
                Calendar calender = Calendar.getInstance();
                calender.add(Calendar.DATE, -15);
                date_from = dateFormat.format(calender.getTime());
                if (isNetworkAvailable()) {
                    PancardHistory(date_from, date_to, status);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });
        // This marks tab 1 as selected at start, matching the initial date_from of today. No
        // request is issued here; the first load comes from the spinner's selection callback.
        txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: choosing position 2 stores and sends "Pending", while the range stays
                // the one from the last tab picked.
                status = Recharge_Status[i];
                if (isNetworkAvailable()) {
                    PancardHistory(date_from, date_to, status);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }


    /**
     * The call returns at once. Retrofit runs the request in the background and delivers
     * onResponse or onFailure on the main thread, so the list and views are updated there. Every
     * caller passes the current date_from, date_to and status fields.
     */
    private void PancardHistory(String from, String to, String Status) {
        progressDialog.show();
        AppControler appControler = ServiceGenerator.getClient().create(AppControler.class);
        Call<ResponseBody> call = appControler.getPanHistory(Status, "1000", from, to);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A response outside the 2xx range only dismisses the dialog. The list, the error
                // view and any refresh indicator are left as they were.
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    try {
                        String string = response.body().string();
                        // A previous empty result may have shown the error view, so it is hidden
                        // before new data is parsed.
                        if (historyError.getVisibility() == View.VISIBLE) {
                            historyError.setVisibility(View.GONE);
                        }
                        // Both collections are emptied before parsing, so rows from the previous
                        // range or status never mix with the new ones.
                        if (!groups1.isEmpty()) {
                            groups1.clear();
                        }
                        groups.clear();
                        // The body must be a bare JSON array, and each element needs Token,
                        // RemPre, RemPost and Date. A missing key makes getString throw a
                        // JSONException, which is caught below. In that case the rows parsed so
                        // far stay in groups, but no new adapter is bound and the refresh
                        // indicator keeps spinning.
                        JSONArray jsonArray = new JSONArray(string);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                GroupReport groupReport = new GroupReport();
                                groupReport.setName(object.getString("Token"));
                                groupReport.setRemain_pre(object.getString("RemPre"));
                                groupReport.setRemain_pos(object.getString("RemPost"));
                                groupReport.setDate(object.getString("Date"));
                                // The key is the array index, so with 3 elements the keys are 0, 1
                                // and 2, and the response order is kept.
                                groups.put(i, groupReport);
                            }
                        } else {
                            // For an empty array the error view is shown. An adapter over the
                            // now-empty groups is still bound below, so the old rows disappear
                            // from the list.
                            if (historyError != null) {
                                historyError.setVisibility(View.VISIBLE);
                            }

                        }
                        // The adapter wraps groups itself rather than a copy, so its contents
                        // always mirror that list.
                        TokenPurchaseHistoryAdapter tokenPurchaseHistoryAdapter = new TokenPurchaseHistoryAdapter(context, groups);
                        tokenPurchaseHistoryAdapter.notifyDataSetChanged();
                        listView.setAdapter(tokenPurchaseHistoryAdapter);
                        // The swipe indicator is stopped only after a successful parse, because
                        // the error paths above never reach this point.
                        if (swipeRefreshLayout != null) {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                // onFailure covers cases such as an unreachable host, an I/O error or a cancelled
                // call. It dismisses the dialog and shows a message, but it does not stop the
                // swipe refresh indicator.
                progressDialog.dismiss();
                CommonUtils.showFaliedDialog(context, "Network Problem!!\nPlease Try Again!!");
                Log.d("onFailure", e.toString());
            }
        });
    }

    /**
     * Nothing is reloaded on resume. Data changes only through the tabs, the spinner or a swipe.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onRefresh() {
        // Both branches make the same call, so a refresh always reloads with the current
        // date_from, date_to and status whether or not the error view is showing.
        if (isNetworkAvailable()) {
            if (historyError.getVisibility() == View.VISIBLE) {
                PancardHistory(date_from, date_to, status);
            } else {
                PancardHistory(date_from, date_to, status);
            }
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }

    /**
     * This returns true whenever a default network exists. It does not check that the network is
     * connected or that the server can be reached; those failures arrive later in onFailure.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * This adapter holds its own reference to a GroupReport1 list and reports that list's size as
     * its count. getItem returns the position itself, and getItemId is 0 for every row.
     */
    private class PancardHistoryAdapter extends BaseAdapter {
        Context context;
        ArrayList<GroupReport1> groups1;

        public PancardHistoryAdapter(Context context, ArrayList<GroupReport1> groups1) {
            this.context = context;
            this.groups1 = groups1;
        }

        public int getCount() {
            return groups1.size();
        }

        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return null;
        }
    }
}
