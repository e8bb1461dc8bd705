/*
 * Shows a fund transfer report for a date range and a retailer, tinted with the saved theme
 * colour. On creation it starts RetailerListTask to fill the retailer spinner and at once calls
 * showRetailer with a day count of "0" and the filter ALL. When a network is available, choosing
 * an entry in either spinner updates the shared daycode or retailerFilter and calls showRetailer.
 * showRetailer turns daycode into a from date and hands it, date_to and the filter to
 * FundTransferReport. FundTransferReport enqueues a Retrofit call and rebuilds the shared groups
 * array from the JSON array reply, showing it through a new DealerFundTransReportAdapter. The
 * search button skips showRetailer and sends the dates typed into the two fields.
 */
package com.mobile.mobilepay.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.AsyncTask.RetailerListTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.AppControler;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.adapter.DealerFundTransReportAdapter;
import com.mobile.mobilepay.helper.ServiceGenerator;
import com.mobile.mobilepay.model.GroupReport;
import com.mobile.mobilepay.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.xip.errorview.ErrorView;

public class FundTransReportFragment extends Fragment implements View.OnClickListener{

    Spinner spDays;
    ImageView back;
    Context context;
    DealerFundTransReportAdapter adapter;

    static public String[] retailer_id;

    String retailerFilter,op_status;
    Spinner spRetailer;
    ArrayAdapter<String> retailerAdapter;
    EditText edt_date_from ;
    EditText edt_date_to ;

    String date_From ;
    String date_to ;

    Calendar calendar;
    /**
     * Picker start values, reset to the current date on each date-field click. The picker
     * callbacks use their own parameters of the same names instead.
     */
    int year, month, day;

    /**
     * Shared yyyy-MM-dd format, set in onCreateView and used again by showRetailer, so
     * showRetailer must not run before the view is created.
     */
    DateFormat dateFormat;
    String date_today, date_yesterday;

    ProgressDialog progressDialog;
    private OnFragmentInteractionListener mListener;
    TextInputLayout date_from_layout ;
    TextInputLayout date_to_layout;
    Button btn_search;
    ArrayAdapter<String> adapter_days;
    /**
     * Parallel arrays: the label at a position in day_spinnername goes with the day count at the
     * same position in day_spinnercode, so "LAST 3 DAYS" at position 2 maps to "3". Both arrays
     * must keep the same order and length.
     */
    String[] day_spinnername = new String[]{"TODAY", "LAST DAY", "LAST 3 DAYS", "LAST 1 WEEK", "LAST 15 DAYS"}
            , day_spinnercode = new String[]{"0", "1", "3", "7", "15"};

    String daycode;
    String dayName;

    ErrorView historyError;

    /**
     * Report rows keyed by their index in the server reply. The same instance is cleared and
     * refilled for each response and handed to every new adapter.
     */
    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    ExpandableListView listView;

    int themeColor, themeColorLight;
    Button btnShow;

    public FundTransReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund_trans_report, container, false);
        context = getActivity();

        // Stores the preferences in ChangColorFragment's static field, reassigned on every view
        // creation. A stored 0 means no colour has been saved and selects the default blues below.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        themeColorLight = themeColor + 50;

        if(themeColor ==0)
        {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }

        LinearLayout bar=(LinearLayout)view.findViewById(R.id.bndl1);
        bar.setBackgroundColor(themeColor);



        date_from_layout = (TextInputLayout)view.findViewById(R.id.date_from);
        date_to_layout = (TextInputLayout)view.findViewById(R.id.date_to);

        edt_date_from = (EditText)view.findViewById(R.id.edt_date_from) ;
        edt_date_to = (EditText)view.findViewById(R.id.edt_date_to) ;

        btn_search = (Button)view.findViewById(R.id.search_button);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Default range: from today to tomorrow
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        date_to = dateFormat.format(calendar.getTime());


        // A second fresh Calendar supplies today for the from field. It is then moved back a day
        // only to fill date_yesterday.
        Calendar calendar1 = Calendar.getInstance();
        date_today =  dateFormat.format(calendar1.getTime());


        calendar1.add(Calendar.DATE, -1);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Yesterday's date was " + format1.format(calendar1.getTime()));
        date_yesterday =  format1.format(calendar1.getTime());

        edt_date_from.setText(date_today);
        edt_date_to.setText(date_to);

        // Reads the defaults back from the fields, so date_From and date_to match the text shown.
        date_From = edt_date_from.getText().toString();
        date_to = edt_date_to.getText().toString();

        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        // The search button background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable bgShape = (GradientDrawable)btn_search.getBackground();
        bgShape.setColor(themeColor);

        back = view.findViewById(R.id.back);
        spDays = view.findViewById(R.id.spDays);
        spRetailer = (Spinner) view.findViewById(R.id.spRetailer);

        listView = (ExpandableListView) view.findViewById(R.id.listFundReceive);

        btnShow = view.findViewById(R.id.btnTransfer);

        historyError = view.findViewById(R.id.historyerror_view4);

        progressDialog = new ProgressDialog(getActivity());

        // The day spinner shows the labels, and its positions index day_spinnercode in the
        // listener below.
        adapter_days = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, day_spinnername);
        adapter_days.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDays.setAdapter(adapter_days);
        // daycode starts at "0", so a retailer chosen before any day range is picked gets a range
        // starting today.
        daycode = day_spinnercode[0];

        // The filter starts at ALL, so the first request covers every retailer.
        retailerFilter = "ALL";

        if (isNetworkAvailable()) {
            // The report is requested right after the retailer list task is started, not after it
            // finishes. The range starts today and covers every retailer.
            new RetailerListTask(getActivity(), progressDialog, retailer_id, retailerAdapter, "", spRetailer).execute();
            showRetailer("0", "ALL");
        } else {
            Intent errorIntent = new Intent(getContext(), ErrorActivity.class);
            startActivity(errorIntent);
        }

        Log.d("DAY3", String.valueOf(retailer_id));

        spRetailer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The entry comes from RetailerListTask's static retailer_id array, indexed by
                // spinner position, so that array must line up with the spinner's items.
                String selected = RetailerListTask.retailer_id[position];

                // Position 0 resets the filter to ALL, but the split below still replaces it when
                // that first entry has four or more characters.
                if (position == 0) {
                    retailerFilter = "ALL";
                }

                // Entries look like "id:name"; keep only the id part
                if (selected.length() >= 4) {
                    // "12:ShopA" gives "12", and text without ':' is kept whole. At positions
                    // after 0, an entry shorter than four characters leaves retailerFilter at its
                    // previous value.
                    String[] separated = selected.split(":");
                    retailerFilter = separated[0];
                    Log.d("DAY1", retailerFilter);
                }

                // Each retailer choice reloads the report with the current day range.
                if(isNetworkAvailable())
                {
                    showRetailer(daycode, retailerFilter);
                }else
                {
                    Intent errorIntent = new Intent(getContext(), ErrorActivity.class);
                    startActivity(errorIntent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position picks the matching count; for example, position 3 "LAST 1 WEEK"
                // gives "7".
                daycode = day_spinnercode[position];
                Log.d("DAY2", String.valueOf(daycode));

                dayName = spDays.getItemAtPosition(position).toString();

                if(isNetworkAvailable())
                {
                    // The new range is applied together with the retailer filter already chosen.
                    showRetailer(daycode, retailerFilter);
                }else
                {
                    Intent errorIntent = new Intent(getContext(), ErrorActivity.class);
                    startActivity(errorIntent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });



        return view;
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * The request runs from daycode days before today to date_to, for retailerFilter; the from
     * field shows that start.
     */
    void showRetailer(String daycode, String retailerFilter) {
        if (isNetworkAvailable()) {
            Calendar from = Calendar.getInstance();
            // For example, "7" moves the start back seven days and "0" leaves it at today. daycode
            // comes only from day_spinnercode or the literal "0", so parseInt gets numeric text.
            from.add(Calendar.DATE, -Integer.parseInt(daycode));
            date_From = dateFormat.format(from.getTime());
            // Overwrites any date picked in the from field, so a spinner change replaces a manual
            // start date. date_to is left as it was: the default, or the value from the last
            // search.
            edt_date_from.setText(date_From);
            FundTransferReport(date_From, date_to, retailerFilter);
        } else {
            Intent errorIntent = new Intent(getContext(), ErrorActivity.class);
            startActivity(errorIntent);
        }
    }

    private void FundTransferReport(String date, String to, String retailerFilter) {
        // The dialog is dismissed in onFailure and on every response.
        progressDialog.show();
        // A service is built from ServiceGenerator's client on every call.
        AppControler apiService = ServiceGenerator.getClient().create(AppControler.class);
        // A CommonUtils.role of "master", in any letter case, selects the master report endpoint,
        // and every other role gets the regular one. Both endpoints take the user id, the two
        // dates and the filter.
        Call<ResponseBody> call = CommonUtils.role.equalsIgnoreCase("master")
                ? apiService.GetMasterFundTransferReport(CommonUtils.userId, date, to, retailerFilter)
                : apiService.GetFundTransferReport(CommonUtils.userId, date, to, retailerFilter);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-success status goes to the else branch, which shows the network-problem
                // dialog and leaves the list alone.
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    String resp = null;

                    // groups is the same SparseArray handed to every adapter, so it is emptied
                    // before this reply's rows are added.
                    groups.clear();


                    try {
                        // The body is read as one string and must be a JSON array. Anything else
                        // throws JSONException, which is caught below, and then no new adapter is
                        // set.
                        resp = response.body().string();
                        JSONArray array = new JSONArray(resp);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            // A row with an empty ReceiverId marks that there are no records: the
                            // error view is shown and parsing stops, keeping any rows already
                            // added. An empty array never enters the loop, so the error view keeps
                            // whatever visibility it had.
                            if (json.getString("ReceiverId").equalsIgnoreCase("")) {
                                historyError.setVisibility(View.VISIBLE);
                                break;
                            }

                            // Any real row hides a "no records" view left over from an earlier
                            // request.
                            if (historyError.getVisibility() == View.VISIBLE) {
                                historyError.setVisibility(View.GONE);
                            }

                            GroupReport group = new GroupReport();
                            // getString throws JSONException when a key is missing, which ends
                            // parsing through the catch below with no new adapter set.
                            group.setReceiveFrom(json.getString("ReceiverId"));
                            group.setAmount(json.getString("Amount"));
                            group.setType(json.getString("Type"));
                            // Each group's details are fixed "label : value" strings shown as
                            // children. Type appears both on the group and as a child.
                            group.children.add("Name : " + json.getString("Name"));
                            group.children.add("FirmName : " + json.getString("FirmName"));
                            group.children.add("Type : " + json.getString("Type"));
                            group.children.add("RetailerOldBal : " + json.getString("RetailerOldBal"));
                            group.children.add("RetailerCurrentBal : " + json.getString("RetailerCurrentBal"));
                            group.children.add("RetailerOldCr : " + json.getString("RetailerOldCr"));
                            group.children.add("RetailerCurrentCr : " + json.getString("RetailerCurrentCr"));
                            // A Date value with a T between its date and time parts is shown with
                            // a space there instead.
                            group.children.add("Date : " + json.getString("Date").replace("T"," "));
                            group.children.add("DealerOldBal : " + json.getString("DealerOldBal"));
                            group.children.add("DealerCurrentBal : " + json.getString("DealerCurrentBal"));
                            // Keys run 0, 1, 2 in reply order, so append keeps the array sorted.
                            groups.append(i, group);

                        }
                        // A new adapter is built over groups for every successful, fully parsed
                        // reply and set on the list.
                        adapter = new DealerFundTransReportAdapter(getActivity(), groups);
                        adapter.notifyDataSetChanged();
                        listView.setAdapter(adapter);

                        // Removes the default expand indicator from group rows.
                        listView.setGroupIndicator(null);

                        // Keep only one group expanded at a time
                        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                            // Starts at -1 because no group has been expanded yet. Expanding group
                            // 2 and then group 5 collapses 2 and records 5. A new listener, and so
                            // a fresh -1, is installed with every reply.
                            int previousItem = -1;

                            @Override
                            public void onGroupExpand(int groupPosition) {
                                if (groupPosition != previousItem)
                                    listView.collapseGroup(previousItem);
                                previousItem = groupPosition;
                            }
                        });

                    } catch (JSONException e) {
                        // Parse errors are only logged, because the progress dialog was already
                        // dismissed above.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                    CommonUtils.showFaliedDialog(context, "Network Problem!!\nPlease Try Again!!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures dismiss the dialog and show the same message as a failed
                // status, and the current list stays as it was.
                progressDialog.dismiss();
                CommonUtils.showFaliedDialog(context, "Network Problem!!\nPlease Try Again!!");
                Log.d("onFailure", t.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();

        switch (v.getId()) {

            case R.id.edt_date_from:
               year = calendar.get(Calendar.YEAR);
               month = calendar.get(Calendar.MONTH);
               day = calendar.get(Calendar.DATE);

                // DatePicker months start at 0, so month 2 becomes "03". day > 9 keeps 12 as it is
                // and pads 5 to "05", giving yyyy-MM-dd text.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        edt_date_from.setText("" + year+ "-" +
                                (month < 9 ? ("0" + (month + 1)) : (month + 1))+ "-" +
                                (day > 9 ? day : "0" + day));
                    }
                }, year, month, day);
                datePickerDialog.show();
                break;

            case R.id.edt_date_to:
               year = calendar.get(Calendar.YEAR);
               month = calendar.get(Calendar.MONTH);
               day = calendar.get(Calendar.DATE);

                DatePickerDialog datePickerDialog1 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        edt_date_to.setText("" + year+ "-" +
                                (month < 9 ? ("0" + (month + 1)) : (month + 1))+ "-" +
                                (day > 9 ? day : "0" + day));
                    }
                }, year, month, day);
                datePickerDialog1.show();
                break;

            case R.id.search_button:
                date_From = edt_date_from.getText().toString();
                date_to = edt_date_to.getText().toString();

                // Only empty text is rejected, with a warning dialog. The text itself is not
                // parsed before being sent.
                if (date_From.equalsIgnoreCase(""))
                {
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    pDialog.setContentText("Select Date From").setTitleText("Select Date").show();
                }
                else if (date_to.equalsIgnoreCase(""))
                {

                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    pDialog.setContentText("Select Date To").setTitleText("Select Date").show();
                }
                else
                {
                    if (isNetworkAvailable()) {
                        // Search sends the typed dates as they stand, not recomputed from daycode,
                        // along with the retailer filter currently chosen.
                        FundTransferReport(date_From, date_to, retailerFilter);
                    } else {
                        Intent errorIntent = new Intent(getContext(), ErrorActivity.class);
                        startActivity(errorIntent);
                    }
                }

                break;
        }
    }

    /**
     * Needs an attached fragment because of getActivity(). It returns true whenever
     * getActiveNetworkInfo gives any record.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
