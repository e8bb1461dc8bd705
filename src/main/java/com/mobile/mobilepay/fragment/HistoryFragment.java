/*
 * Shows the user's recharge history for a chosen date range and status, fetched from a remote
 * service. onCreateView applies a saved theme color to the header and five range tabs, then fills
 * the status spinner. It also wires each tab and the spinner to rewrite the shared fields
 * date_from or status and call History. History sends an asynchronous request with those values
 * plus the user id and role held in CommonUtils, parses the JSON array reply into GroupReport1
 * rows and operator names, and binds a new adapter to the list. Pull-to-refresh reruns the same
 * query from the stored fields, and each trigger first checks for a network and otherwise opens
 * ErrorActivity.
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.AppControler;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.adapter.New_History_List_Adapter;
import com.mobile.mobilepay.helper.ServiceGenerator;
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

public class HistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The spinner lists these labels in this order, and onItemSelected maps a position back to its
     * label, so the label text itself is sent as the status filter.
     */
    String[] Recharge_Status = {"ALL", "Success", "Pending", "Failed"};
    /**
     * Static, so it is shared by every instance of this fragment and keeps the last spinner label;
     * it stays null until the spinner reports a selection.
     */
    public static String status;
    LinearLayout linearLayout;
    Context context;
    /**
     * date_from holds the start of the selected range, and each tab overwrites it. date_to is
     * always tomorrow, so every range runs up to one day past today.
     */
    String date_from, date_to, date_yesterday;
    TextView history_name;
    Spinner statusSpinner;
    DateFormat dateFormat;
    ErrorView historyError;
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView txt1, txt2, txt3, txt4, txt5;
    int themeColor;
    ListView listView;
    String daycode, statuscode, opcode;
    /**
     * groups1 and list are cleared and refilled together in History, one entry each per row, so
     * list holds the operator name of the row at the same index in groups1.
     */
    ArrayList<GroupReport1> groups1 = new ArrayList<>();
    New_History_List_Adapter new_history_list_adapter;
    Dialog dialog;
    ArrayList list = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        context = getActivity();
        // Stores the preferences object in a static field of ChangColorFragment, then reads the
        // saved theme color under key "Name"; 0 means nothing was saved and is replaced by the
        // default blue below.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view);
        linearLayout = (LinearLayout) view.findViewById(R.id.l1);
        linearLayout.setBackgroundColor(themeColor);
        statusSpinner = view.findViewById(R.id.spinner_recharge_status);
        listView = view.findViewById(R.id.new_history_item);
        swipeRefreshLayout = view.findViewById(R.id.Ri_hist_sw);
        swipeRefreshLayout.setOnRefreshListener(this);
        history_name = (TextView) view.findViewById(R.id.his_name);
        history_name.setText(R.string.recharge);
        txt1 = view.findViewById(R.id.txt1);
        txt1.setTextColor(themeColor);
        txt2 = view.findViewById(R.id.txt2);
        txt2.setTextColor(themeColor);
        txt3 = view.findViewById(R.id.txt3);
        txt3.setTextColor(themeColor);
        txt4 = view.findViewById(R.id.txt4);
        txt4.setTextColor(themeColor);
        txt5 = view.findViewById(R.id.txt5);
        txt5.setTextColor(themeColor);
        // The dialog cannot be cancelled by the user, so it stays up until a response or failure
        // callback dismisses it.
        progressDialog = new ProgressDialog(getActivity(), 0);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait.....");
        Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // Tints the layer with id grid_item_color inside the history_border1 drawable with the
        // theme color; history_border1 is the background that marks the selected range tab.
        LayerDrawable shape = (LayerDrawable) getResources().getDrawable(R.drawable.history_border1);
        GradientDrawable gradientDrawable = (GradientDrawable) shape.findDrawableByLayerId(R.id.grid_item_color);
        gradientDrawable.setColor(themeColor);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Today's date is " + dateFormat.format(c.getTime()));
        // A second Calendar is used for tomorrow so that c still holds today. For a day D, date_to
        // becomes D+1, date_from becomes D and date_yesterday becomes D-1.
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        date_to = dateFormat.format(calendar.getTime());
        date_from = dateFormat.format(c.getTime());
        // c is reused, so date_from must be read before c is moved back one day.
        c.add(Calendar.DATE, -1);
        System.out.println("Yesterday's date was " + dateFormat.format(c.getTime()));
        date_yesterday = dateFormat.format(c.getTime());
        // The adapter is typed to String and backed by Recharge_Status, so spinner positions line
        // up with that array's indexes.
        ArrayAdapter statusAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_single_item2, Recharge_Status);
        statusSpinner.setAdapter(statusAdapter);
        // Each tab click marks its own tab with history_border1 and the other four with
        // history_border2, shows the progress dialog, and recomputes date_from from the current
        // time. date_to keeps the value from onCreateView. The tabs go back 0, 1, 3, 7 and 15 days
        // in turn.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                progressDialog.show();
                Calendar user_bt = Calendar.getInstance();
                // Adding 0 days leaves the calendar at now, so this tab queries from today to
                // date_to.
                user_bt.add(Calendar.DATE, 0);
                date_from = dateFormat.format(user_bt.getTime());
                if (isNetworkAvailable()) {
                    History(getActivity(), date_from, date_to, status);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });
        // For a day D this tab sets date_from to D-1, so the query covers D-1 up to date_to.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                progressDialog.show();
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, -1);
                date_from = dateFormat.format(c.getTime());
                if (isNetworkAvailable()) {
                    History(getActivity(), date_from, date_to, status);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });
        // For a day D this tab sets date_from to D-3, so the query covers D-3 up to date_to.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                progressDialog.show();
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, -3);
                date_from = dateFormat.format(c.getTime());
                if (isNetworkAvailable()) {
                    History(getActivity(), date_from, date_to, status);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });
        // For a day D this tab sets date_from to D-7, so the query covers D-7 up to date_to.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                progressDialog.show();
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, -7);
                date_from = dateFormat.format(c.getTime());
                if (isNetworkAvailable()) {
                    History(getActivity(), date_from, date_to, status);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });
        // For a day D this tab sets date_from to D-15, so the query covers D-15 up to date_to.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                progressDialog.show();
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, -15);
                date_from = dateFormat.format(c.getTime());
                if (isNetworkAvailable()) {
                    History(getActivity(), date_from, date_to, status);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });
        // Highlights txt1 at start to match date_from, which was set to today above. onCreateView
        // itself sends no request; loads come from a tab, the spinner or a refresh.
        txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));


        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen label in the shared static field, so later tab clicks and
                // refreshes reuse this filter with whatever range was last chosen.
                status = Recharge_Status[position];
                progressDialog.show();
                if (isNetworkAvailable()) {
                    History(getActivity(), date_from, date_to, status);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    /**
     * The parameters shadow the fields of the same names, so the request uses the values the
     * caller passes. The reply replaces the contents of groups1 and list, and a new adapter is set
     * on the list view.
     */
    private void History(final FragmentActivity activity, String date_from, String date_to, String status) {
        progressDialog.show();
        AppControler apiInterface = ServiceGenerator.getClient().create(AppControler.class);
        // Sends the user id and role from CommonUtils with the date range and status. The other
        // two filter arguments are always the literal "ALL".
        Call<ResponseBody> call = apiInterface.getRechargeHistory(CommonUtils.userId, date_from, date_to, CommonUtils.role, "ALL", status, "ALL");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Runs for every HTTP reply, whatever its code, so the dialog and refresh spinner
                // stop before the body is checked.
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                // For a non-2xx reply only the dialog and the refresh spinner are stopped, and the
                // list keeps whatever it showed before.
                if (response.isSuccessful()) {
                    try {
                        // An OkHttp ResponseBody can be read only once, so the text is kept in
                        // responseText for parsing. A failure while reading falls to the generic
                        // catch below.
                        String responseText = response.body().string();
                        if (historyError.getVisibility() == View.VISIBLE) {
                            historyError.setVisibility(View.GONE);
                        }
                        // Both lists are emptied before parsing, so the new reply replaces earlier
                        // rows instead of adding to them.
                        if (!groups1.isEmpty()) {
                            groups1.clear();
                        }
                        list.clear();
                        // The reply must be a JSON array at the top level; anything else throws
                        // JSONException and is handled by the first catch.
                        JSONArray jsonArray = new JSONArray(responseText);
                        String Idno, Requestid, Operatorname, Rechargeamount, RechargeNumber, Commission, RequestTime, Status, RechargeMode, RemainPost, Operatorid, RemainPre, Debitamount, responsediff;
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString throws JSONException when a key is missing, so every
                                // row must carry all of these keys.
                                Idno = jsonObject.getString("Idno");
                                Requestid = jsonObject.getString("Request_ID");
                                Operatorname = jsonObject.getString("Operator_name");
                                list.add(Operatorname);
                                Rechargeamount = jsonObject.getString("Recharge_amount");
                                RechargeNumber = jsonObject.getString("Recharge_number");
                                Commission = jsonObject.getString("Commision");
                                RechargeMode = jsonObject.getString("RechargeMode");
                                RemainPost = jsonObject.getString("RemainPost");
                                // A time such as "yyyy-MM-ddTHH:mm:ss.fff" becomes "yyyy-MM-dd
                                // HH:mm:ss". A value shorter than 19 characters is kept whole.
                                RequestTime = jsonObject.getString("Reqesttime");
                                // A value shorter than 19 characters is kept whole by Math.min, so
                                // substring never goes past the end.
                                RequestTime = RequestTime.substring(0, Math.min(19, RequestTime.length())).replace("T", " ");
                                Status = jsonObject.getString("Status");
                                Operatorid = jsonObject.getString("Operatorid");
                                RemainPost = jsonObject.getString("RemainPost");
                                Debitamount = jsonObject.getString("Debitamount");
                                responsediff = jsonObject.getString("responsediff");
                                RemainPre = jsonObject.getString("RemainPre");
                                groups1.add(new GroupReport1(Idno, Requestid, Operatorname, Rechargeamount, RechargeNumber, Commission,
                                        RequestTime, Status, RechargeMode, RemainPost, Operatorid, RemainPost, Debitamount, responsediff, RemainPre));
                            }
                        } else {
                            // An empty array shows the error view, and the adapter below is still
                            // rebuilt with the now empty lists, so old rows disappear.
                            if (historyError != null) {
                                historyError.setVisibility(View.VISIBLE);
                            }
                        }
                        // The adapter is rebuilt from the same groups1 and list objects on each
                        // reply rather than reused.
                        new_history_list_adapter = new New_History_List_Adapter(context, groups1, list);
                        new_history_list_adapter.notifyDataSetChanged();
                        listView.setAdapter(new_history_list_adapter);
                    } catch (JSONException e) {

                        // Rows parsed before the failing one stay in groups1 and list and are
                        // shown. If row 3 lacks a key, rows 0 to 2 appear and the failure dialog
                        // opens.
                        e.printStackTrace();
                        listView.setAdapter(new New_History_List_Adapter(context, groups1, list));
                        CommonUtils.showFaliedDialog(context, "The history could not be read.\nPlease Try Again!!");
                    } catch (Exception e) {
                        // Catches any other exception from this block, such as an IOException
                        // while reading the body. The rows gathered so far are shown the same way
                        // as for a JSON error.
                        e.printStackTrace();
                        listView.setAdapter(new New_History_List_Adapter(context, groups1, list));
                        CommonUtils.showFaliedDialog(context, "The history could not be read.\nPlease Try Again!!");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs when no HTTP reply arrives. The list keeps whatever it showed before, and
                // only the dialog, the refresh spinner and an error message change.
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                CommonUtils.showFaliedDialog(context, "Network Problem!!\nPlease Try Again!!");
                Log.d("onFailure", t.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        if (isNetworkAvailable()) {
            if (historyError.getVisibility() == View.VISIBLE) {
                History(getActivity(), date_from, date_to, status);
            } else {
                History(getActivity(), date_from, date_to, status);
            }
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }

    /**
     * Returns true whenever the system reports an active network entry and false when it reports
     * none. All five tabs, the spinner and refresh use this check before calling History.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
