/*
 * Shows the user's IMPS transfer history in a list, filtered by a date-range tab and a status
 * spinner. onCreateView applies the saved theme colour, works out yyyy-MM-dd dates, and wires five
 * range tabs and the spinner. Each selection updates the shared fields date_from or status and
 * then calls NewImpsHistory. That method queues a Retrofit request and, on success, turns the
 * returned JSON array into ImpsGroupReport rows shown through New_Imps_list_history_adapter.
 * Pull-to-refresh repeats the last query with the same fields. An empty result shows the
 * ErrorView, a missing network opens ErrorActivity, and read or network failures show a dialog.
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
import com.mobile.mobilepay.adapter.New_Imps_list_history_adapter;
import com.mobile.mobilepay.helper.ServiceGenerator;
import com.mobile.mobilepay.model.ImpsGroupReport;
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

public class ImpsHistory extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

/**
 * Date strings use the yyyy-MM-dd form of dateFormat. date_from is moved by the range tabs, while
 * date_to is set once to tomorrow and not changed afterwards, so every query ends at the same day.
 */
String daycode,opcode,date_from,date_to,date_yesterday,Total_Amount_send,total_amount_charge;
/**
 * Created in onCreateView as non-cancelable, so the user cannot dismiss it. Each result path in
 * NewImpsHistory (success, unsuccessful status and failure) dismisses it, and so does each
 * no-network branch.
 */
ProgressDialog progressDialog;
SwipeRefreshLayout swipeError,swipeRefreshLayout;
New_Imps_list_history_adapter new_imps_list_history_adapter;
ListView listView;
DateFormat dateFormat;
/**
 * Both are static, so the last chosen status is shared by every instance of this fragment. status
 * stays null until the spinner reports a selection, and a tab tapped before that sends null as the
 * status.
 */
public static String history_type,status;
TextView txt1,txt2,txt3,txt4,txt5,history_name;
Spinner spinner1;
LinearLayout linearLayout;
Dialog dialog;
int themeColor;
ErrorView historyError;
Context context;
String[] Recharge_History={"Recharge&Bill","Money Transfer","Financial","Travel","E Commerce"};

/**
 * Spinner positions map straight onto this array, and the chosen string is sent to the server
 * unchanged as the status filter.
 */
String[] Recharge_Status={"ALL","Success","Pending","Failed"};

/**
 * Backing list for the adapter. It is only cleared and refilled after a whole response has parsed,
 * so the screen never shows a half-read result.
 */
ArrayList<ImpsGroupReport> impsgroups=new ArrayList<ImpsGroupReport>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is shared with other history screens, and the title is set to the IMPS label
        // further down.
        View rootView=inflater.inflate(R.layout.fragment_history, container, false);
        context=getActivity();

        // Writes the preferences object into a static field of ChangColorFragment, which other
        // code that reads that field will then see. A stored value of 0 means no colour was saved,
        // so a default blue is used below.
        ChangColorFragment.colorPreferences=getActivity().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        themeColor =ChangColorFragment.colorPreferences.getInt("Name",0);
        if (themeColor==0)
        {
            themeColor= Color.parseColor("#0080ff");
        }
        // The ErrorView is shown for an empty result and hidden again when a later response
        // arrives.
        historyError=(ErrorView)rootView.findViewById(R.id.historyerror_view);
        linearLayout = (LinearLayout)rootView.findViewById(R.id.l1);
        linearLayout.setBackgroundColor(themeColor);
        spinner1 = (Spinner)rootView.findViewById(R.id.spinner_recharge_status);
        listView=(ListView)rootView.findViewById(R.id.new_history_item);
        swipeRefreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.Ri_hist_sw);
        // The fragment itself is the refresh listener, so a pull runs onRefresh and repeats the
        // current query.
        swipeRefreshLayout.setOnRefreshListener(this);
        history_name=(TextView)rootView.findViewById(R.id.his_name);
        history_name.setText("IMPS History");

        txt1 = (TextView)rootView.findViewById(R.id.txt1);
        txt1.setTextColor(themeColor);
        txt2 = (TextView)rootView.findViewById(R.id.txt2);
        txt2.setTextColor(themeColor);
        txt3 = (TextView)rootView.findViewById(R.id.txt3);
        txt3.setTextColor(themeColor);
        txt4 = (TextView)rootView.findViewById(R.id.txt4);
        txt4.setTextColor(themeColor);
        txt5 = (TextView)rootView.findViewById(R.id.txt5);
        txt5.setTextColor(themeColor);
        // The second argument is the dialog theme, and 0 selects the default theme.
        progressDialog=new ProgressDialog(getActivity(),0);
        progressDialog.setMessage("Please Wait.....");
        progressDialog.setCancelable(false);
        final Calendar calendar=Calendar.getInstance();

       // Recolours the fill layer of the selected-tab border drawable with the theme colour. The
       // click handlers below use this drawable to mark the active tab.
       LayerDrawable spinner_Drawable = (LayerDrawable) getResources().getDrawable(R.drawable.history_border1);
        GradientDrawable item = (GradientDrawable) spinner_Drawable.findDrawableByLayerId(R.id.grid_item_color);
        item.setColor(themeColor);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Today's date is "+dateFormat.format(calendar.getTime()));
        Calendar calendar1=Calendar.getInstance();
        // calendar1 is a separate instance, so moving it to tomorrow for date_to leaves calendar
        // at today for date_from.
        calendar1.add(Calendar.DATE,1);
        date_to=dateFormat.format(calendar1.getTime());
        date_from=dateFormat.format(calendar.getTime());
        // This moves the same calendar back one day after today's date was formatted, so
        // date_from is not affected.
        calendar.add(Calendar.DATE,-1);
        System.out.println("Yesterday's date was "+dateFormat.format(calendar.getTime()));
         // date_yesterday is computed here, but the listeners read only date_from and date_to.
         date_yesterday=dateFormat.format(calendar.getTime());
        // Binds the status names to the spinner. Setting the adapter gives the spinner its first
        // item, ALL, as the selection.
        ArrayAdapter<String>   adapter1 = new ArrayAdapter<String>(getContext(), R.layout.spinner_single_item2, Recharge_Status);
        spinner1.setAdapter(adapter1);


        // Each range tab highlights itself, moves date_from back by its offset and reloads. The
        // offsets are 0, 1, 3, 7 and 15 days. Because date_from is a field, later spinner changes
        // and refreshes reuse the chosen start.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // history_border1 marks the tapped tab, and history_border2 resets the other four,
                // so exactly one tab looks selected.
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                progressDialog.show();
                Calendar calendar=Calendar.getInstance();
                // Adding 0 days leaves today, so this tab queries from today to tomorrow.
                calendar.add(Calendar.DATE,0);
                date_from=dateFormat.format(calendar.getTime());

                // The network check runs before the request. Without a network the dialog just
                // shown must be dismissed here, or it would block the screen because it cannot be
                // cancelled.
                if (isNetworkAvailable())
                {
                    NewImpsHistory(getActivity(),date_from,date_to,status);
                }else{
                    progressDialog.dismiss();
                    startActivity(new Intent(getContext(),ErrorActivity.class));
                }


            }
        });


        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));

                progressDialog.show();
                Calendar calendar=Calendar.getInstance();
                // One day back. For example, starting from today the range becomes yesterday to
                // tomorrow.
                calendar.add(Calendar.DATE,-1);
               date_from=dateFormat.format(calendar.getTime());

                if (isNetworkAvailable())
                {
                    NewImpsHistory(getActivity(),date_from,date_to,status);
                }else{
                    progressDialog.dismiss();
                    startActivity(new Intent(getContext(),ErrorActivity.class));
                }

            }
        });

        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));

                progressDialog.show();
                Calendar calendar=Calendar.getInstance();
                // Three days back from today, with the same tomorrow end date.
                calendar.add(Calendar.DATE,-3);
                date_from=dateFormat.format(calendar.getTime());

                if (isNetworkAvailable())
                {
                    NewImpsHistory(getActivity(),date_from,date_to,status);
                }else{
                    progressDialog.dismiss();
                    startActivity(new Intent(getContext(),ErrorActivity.class));
                }

            }
        });

        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));

                progressDialog.show();
                Calendar calendar=Calendar.getInstance();
                // Seven days back, which gives a range spanning eight calendar days up to
                // tomorrow.
                calendar.add(Calendar.DATE,-7);
                date_from=dateFormat.format(calendar.getTime());
                if (isNetworkAvailable())
                {
                    NewImpsHistory(getActivity(),date_from,date_to,status);
                }else{
                    progressDialog.dismiss();
                    startActivity(new Intent(getContext(),ErrorActivity.class));
                }

            }
        });

        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));

                progressDialog.show();
                Calendar calendar=Calendar.getInstance();
                // Fifteen days back, the widest of the five ranges.
                calendar.add(Calendar.DATE,-15);
                date_from=dateFormat.format(calendar.getTime());
                if (isNetworkAvailable())
                {
                    NewImpsHistory(getActivity(),date_from,date_to,status);
                }else{
                    progressDialog.dismiss();
                    startActivity(new Intent(getContext(),ErrorActivity.class));
                }

            }
        });




        // txt1 starts as the selected tab, which matches date_from being set to today above.
        txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));

        // Android also reports the spinner's initial selection through this listener, and that is
        // how the first load with status ALL is normally triggered.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {

                // Only status changes here. date_from keeps whatever range tab was last chosen, so
                // the filters combine.
                status = Recharge_Status[i];
                progressDialog.show();
                if (isNetworkAvailable())
                {
                    NewImpsHistory(getActivity(),date_from,date_to,status);
                }else{
                    progressDialog.dismiss();
                    startActivity(new Intent(getContext(),ErrorActivity.class));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        return rootView;
    }


    /**
     * Requests the IMPS report from date_from to date_to for one status. On a successful,
     * non-empty JSON array it replaces the list contents.
     */
    private void NewImpsHistory(final FragmentActivity activity, String date_from, String date_to, String status) {
        // Showing again is harmless if a caller already showed the dialog, and it covers
        // onRefresh, which does not show it first.
        progressDialog.show();

        // A service proxy is built from the shared client on each call. The user's role and id
        // come from static fields in CommonUtils.
        AppControler apiService = ServiceGenerator.getClient().create(AppControler.class);
        // Status is one of the Recharge_Status strings. "1000" is passed unchanged on every call.
        Call<ResponseBody> call = apiService.GetIMPSReport(CommonUtils.role, CommonUtils.userId,date_from,date_to,"1000",status);

        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be updated directly inside them.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                // Only HTTP success codes are parsed. Other codes fall through to the else branch
                // at the end.
                if (response.isSuccessful())
                {


                    progressDialog.dismiss();

                    JSONArray array;

                    try {
                        // Reads the whole body as one string, and a body can be consumed only
                        // once. Any failure here is caught by the generic handler below.
                        String string_Res= response.body().string();

                        // Hides a previous empty-result message before parsing, so it is shown
                        // again only if this response is empty too.
                        if (historyError.getVisibility()==View.VISIBLE)
                        {
                            historyError.setVisibility(View.GONE);
                        }

                        // Throws JSONException unless the body is a JSON array, for example when
                        // it is an object or plain text, and control goes to the first catch.
                        array=new JSONArray(string_Res);


                        // An empty array takes the else branch. That branch leaves the current
                        // adapter and rows in place and only shows the ErrorView.
                        if (array.length()>0)
                        {
                            // the rows are read into their own list, so a bad row leaves the
                            // previous request's rows and adapter as they were
                            ArrayList<ImpsGroupReport> rows = new ArrayList<ImpsGroupReport>();

                            for (int i=0;i<array.length();i++){

                                // getString throws JSONException when any of the keys below is
                                // missing, so every row must carry all of them. A number value is
                                // returned as its string form.
                                JSONObject jsonObjectgroup = array.getJSONObject(i);
                                String Email = jsonObjectgroup.getString("Email");
                                String Mobile = jsonObjectgroup.getString("Mobile");
                                String Frmname = jsonObjectgroup.getString("Frmname");
                                String TransactionId = jsonObjectgroup.getString("TransactionId");
                                String BankRefId = jsonObjectgroup.getString("BankRefId");
                                String RetailerName = jsonObjectgroup.getString("RetailerName");
                                String Sender = jsonObjectgroup.getString("Sender");
                                String AccountNo = jsonObjectgroup.getString("AccountNo");
                                String Receiver = jsonObjectgroup.getString("Receiver");
                                String BankName = jsonObjectgroup.getString("BankName");
                                String IFSC = jsonObjectgroup.getString("IFSC");
                                String Amount = jsonObjectgroup.getString("Amount");
                                String Status = jsonObjectgroup.getString("Status");
                                String Income = jsonObjectgroup.getString("Income");
                                String TransactionDeviceType = jsonObjectgroup.getString("TransactionDeviceType");
                                String TransactionType = jsonObjectgroup.getString("TransactionType");
                                String charge = jsonObjectgroup.getString("charge");
                                String Total = jsonObjectgroup.getString("Total");
                                String SharingPre = jsonObjectgroup.getString("SharingPre");
                                String SharingRupees = jsonObjectgroup.getString("SharingRupees");
                                String GST = jsonObjectgroup.getString("GST");
                                String TDS = jsonObjectgroup.getString("TDS");
                                String REM_Remain_Pre = jsonObjectgroup.getString("REM_Remain_Pre");
                                String REM_Remain_Post = jsonObjectgroup.getString("REM_Remain_Post");
                                String responsediff = jsonObjectgroup.getString("responsediff");
                                String CustomerFeeNetAmount = jsonObjectgroup.getString("CustomerFeeNetAmount");
                                String CustomerFeeGST = jsonObjectgroup.getString("CustomerFeeGST");

                                String CommonTranid = jsonObjectgroup.getString("CommonTranid");

                                String dateTime = jsonObjectgroup.getString("M_Date");
                                // M_Date is expected as "yyyy-MM-ddTHH:mm:ss" followed by
                                // anything. The first 19 characters (10 for the date, 1 for "T", 8
                                // for the time) become "yyyy-MM-dd HH:mm:ss", and the first 10
                                // give the bare day. A shorter value throws, and the catch below
                                // tells the user, so the list view keeps whatever adapter and rows
                                // it had before.
                                String my_date = dateTime.substring(0,19).replace("T"," ");
                                String distinct_date = dateTime.substring(0,10);

                                // The arguments are positional, so their order must match the
                                // ImpsGroupReport constructor exactly. Total_Amount_send and
                                // total_amount_charge are the fragment's fields, not values read
                                // from this row.
                                ImpsGroupReport impsGroupReport=new ImpsGroupReport(
                                        TransactionId,
                                        BankRefId,
                                        RetailerName,
                                        Sender,
                                        AccountNo,
                                        Receiver ,
                                        BankName,
                                        IFSC,
                                        Amount,
                                        Status,
                                        Income ,
                                        Total_Amount_send,
                                        REM_Remain_Post,
                                        total_amount_charge,
                                        TransactionDeviceType,
                                        TransactionType,
                                        my_date,
                                        distinct_date,
                                        charge,
                                        Total,
                                        SharingPre,
                                        SharingRupees,
                                        GST,
                                        TDS,
                                        REM_Remain_Pre,
                                        responsediff,
                                        Mobile,
                                        Email,
                                        Frmname,
                                        CustomerFeeNetAmount,
                                        CustomerFeeGST,
                                        CommonTranid);


                                // Adds to the local list, not impsgroups, so one bad row throws
                                // before the shown data is touched.
                                rows.add(impsGroupReport);

                            }

                            // A new adapter is built over the same impsgroups list on every
                            // non-empty response. That list is cleared and refilled here, so the
                            // adapter holds only this request's rows.
                            impsgroups.clear();
                            impsgroups.addAll(rows);
                            // The adapter is rebuilt and reattached on each non-empty response.
                            // Reattaching also sends the list back to its first row.
                            new_imps_list_history_adapter=new New_Imps_list_history_adapter(activity,impsgroups);
                            new_imps_list_history_adapter.notifyDataSetChanged();
                            listView.setAdapter(new_imps_list_history_adapter);


                        } else {
                            // The null check guards the ErrorView, although onCreateView always
                            // assigns it before any request can start.
                            if (historyError!=null)
                            {
                                historyError.setVisibility(View.VISIBLE);
                            }

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.showFaliedDialog(context, "The history could not be read.\nPlease Try Again!!");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showFaliedDialog(context, "The history could not be read.\nPlease Try Again!!");
                    }

                    // Stops the pull-to-refresh indicator after a successful response, whether it
                    // was parsed or not. A request started by a tab or the spinner leaves the
                    // indicator off, so nothing changes then.
                    if (swipeRefreshLayout!=null)
                    {
                        if (swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                    }
                }
                else
                {
                    // A non-success HTTP code only dismisses the dialog. The list, the ErrorView
                    // and any refresh indicator stay as they were, and no message is shown.
                    progressDialog.dismiss();
                }

            }

            // Called on network or conversion failures where no HTTP response was read. The dialog
            // is dismissed first so the failure message is not covered by it.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                progressDialog.dismiss();
                CommonUtils.showFaliedDialog(context,"Network Problem!!\nPlease Try Again!!" );
                Log.d("onFailure",t.toString());
            }
        });


    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Repeats the query with the current date_from, date_to and status fields, so a refresh keeps
     * the active tab and spinner filters.
     */
    @Override
    public void onRefresh()
    {

        if (isNetworkAvailable())
        {
            // Both branches make the same call, so the ErrorView's visibility does not change what
            // a refresh does.
            if ((historyError.getVisibility()==View.VISIBLE))
            {
                NewImpsHistory(getActivity(),date_from,date_to,status);
            }
            else
            {
                NewImpsHistory(getActivity(),date_from,date_to,status);
            }
        }
        else
        {

            // Without a network the refresh indicator must be stopped here, because no request
            // will run and reach the code that turns it off.
            swipeRefreshLayout.setRefreshing(false);
            startActivity(new Intent(getContext(),ErrorActivity.class));
        }


    }



    /**
     * Returns true exactly when the system reports an active network, without asking whether it is
     * connected. It needs getActivity(), so it may only be called while the fragment is attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }



}
