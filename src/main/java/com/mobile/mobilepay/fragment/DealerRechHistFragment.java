/*
 * Shows a dealer's recharge history in an expandable list, fetched from a Retrofit service and
 * filtered by a date range, an operator, a request status and a retailer. onCreateView applies the
 * theme colour, puts today and tomorrow in the date fields, fills the operator and status
 * spinners, then loads the retailer list and a first page of history. Each spinner change,
 * pull-to-refresh and search-button press sends a new request through DealerRechargeHistory built
 * from the current filter fields, so those fields are the state the listeners share. Responses
 * arrive as raw JSON arrays and are turned into GroupReport rows in groups, which backs the list
 * adapter. When no active network is found, ErrorActivity is started and no request is sent.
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
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.AppControler;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.adapter.DealerExpandableListAdapter;
import com.mobile.mobilepay.helper.ServiceGenerator;
import com.mobile.mobilepay.model.GroupReport;
import com.mobile.mobilepay.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.xip.errorview.ErrorView;

/**
 * Acts as its own pull-to-refresh listener and as the click handler for both date fields and the
 * search button.
 */
public class DealerRechHistFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private OnFragmentInteractionListener mListener;
    ExpandableListView listView;
    Spinner spOperator, sp_days, sp_status, spRetailerId;
    ErrorView historyError, dealerHistoryErrorView;
    ArrayAdapter<String> retailername, retailerNameAdapter;
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    Context context;
    /**
     * Row data keyed by position from 0. It is cleared and refilled on each successful history
     * response, and the list adapter is built over this same object.
     */
    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    DealerExpandableListAdapter adapter;
    /**
     * Operator labels and codes, kept parallel so that position i of the operator spinner maps to
     * all_spinnercode[i].
     */
    String[] all_spinnername = null;
    String[] all_spinnercode = null;
    String retailerFilter;
    String[] day_spinnername = {"TODAY", "LAST DAY", "LAST 3 DAYS", "LAST 1 WEEK", "LAST 15 DAYS"};
    String[] day_spinnercode = {"0", "1", "3", "7", "15"};
    /**
     * status_spinnercode[i] is the RequestStatus sent when the status spinner is at position i.
     * "ALL" at position 0 is the default.
     */
    String[] status_spinnername = {"ALL STATUS", "PROCESS", "FAILED", "SUCCESS"};
    String[] status_spinnercode = {"ALL", "Process", "Failed", "Success"};
    /**
     * These are static, so the last chosen day, operator and status codes are shared by every
     * instance of this fragment and outlive any one of them.
     */
    static String daycode, opcode, statuscode;
    TextToSpeech textToSpeech;
    String status;
    EditText edt_date_from, edt_date_to;
    Calendar calendar;
    int day, month, year;
    int themeColor, themeColorLight;
    TextInputLayout date_from_layout, date_to_layout;
    Button btn_search;

    String date_from1;
    DateFormat dateFormat;
    String date_yesterday;
    String date_today;
    /**
     * date_From and date_to hold the range sent with every request as yyyy-MM-dd text. They are
     * set at start-up and again when the search button is pressed, but not when a date picker
     * changes a field.
     */
    String date_From;
    String date_to;
    String op_status;

    /**
     * RetailerList fills these with n+1 entries: "All" at index 0, then one per retailer.
     * retailer_id holds "UserID: Name" and retailer_name holds only the name at the same index.
     */
    public static  String[] retailer_id ;
    public static String [] retailer_name;
    public String [] retailer_Id;

    String retid = "All";

    public DealerRechHistFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the screen, installs all listeners and starts the first retailer and history
     * requests. Colours must be read before the button background and header are tinted.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dealer_rech_hist, container, false);
        context = getActivity();
        // A stored colour of 0 means none was saved, so both shades fall back to fixed blues.
        // Otherwise themeColorLight is the saved colour int plus 50.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        themeColorLight = themeColor + 50;
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }

        LinearLayout bn = (LinearLayout) view.findViewById(R.id.bndl1);
        bn.setBackgroundColor(themeColor);

        spOperator = (Spinner) view.findViewById(R.id.sp_operator);
        sp_status = (Spinner) view.findViewById(R.id.sp_status);
        spRetailerId=(Spinner)view.findViewById(R.id.sp_retailerid);
        dealerHistoryErrorView = (ErrorView) view.findViewById(R.id.dealerHistory_error_view);
        listView = (ExpandableListView) view.findViewById(R.id.listviewnew);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_dealer);
        swipeRefreshLayout.setOnRefreshListener(this);
        progressDialog = new ProgressDialog(getActivity());

        // These are references to the arrays held in CommonUtils, not copies. Writing slot 0 below
        // therefore changes those arrays for every other reader of CommonUtils too.
        all_spinnername = com.mobile.mobilepay.utils.CommonUtils.all_spinnername;
        all_spinnercode = com.mobile.mobilepay.utils.CommonUtils.all_spinnercode;

        all_spinnername[0] = "ALL OPT";
        all_spinnercode[0] = "ALL";
        retailerFilter="ALL";

        // The status spinner reads its chosen label aloud through this engine. UK English is set
        // only if initialisation did not report an error.
        textToSpeech = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });

        //Textview date open dialog
        date_from_layout = (TextInputLayout) view.findViewById(R.id.date_from);
        date_to_layout = (TextInputLayout) view.findViewById(R.id.date_to);

        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);

        btn_search = (Button) view.findViewById(R.id.search_button);
        // This cast assumes the search button's background drawable is a GradientDrawable, so that
        // it can be tinted with themeColor.
        GradientDrawable gradientDrawable = (GradientDrawable) btn_search.getBackground();
        gradientDrawable.setColor(themeColor);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // The default end date is tomorrow. With today as the start date, the default range takes
        // in all of today.
        calendar.add(Calendar.DATE, 1);
        date_to = dateFormat.format(calendar.getTime());

        Calendar today = Calendar.getInstance();
        date_today = dateFormat.format(today.getTime());

        // today is moved back a day only after date_today has been formatted, so date_today keeps
        // the current date.
        today.add(Calendar.DATE, -1);
        date_yesterday = dateFormat.format(today.getTime());

        System.out.println("Yesterday's date was " + dateFormat.format(today.getTime()));

        edt_date_from.setText(date_today);
        edt_date_to.setText(date_to);

        // The defaults are read back from the fields so that the stored range matches what the
        // user sees.
        date_From = edt_date_from.getText().toString();
        date_to = edt_date_to.getText().toString();


        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);


        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity()
                , android.R.layout.simple_spinner_item, all_spinnername);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOperator.setAdapter(spinnerAdapter);

        ArrayAdapter<String> spinnerAdapter1 = new ArrayAdapter<String>(getActivity()
                , android.R.layout.simple_spinner_item, status_spinnername);
        spinnerAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // These are the starting filter values that each listener combines with its own new
        // selection: the first operator code ("ALL"), the first day code and the first status code
        // ("ALL").
        opcode = all_spinnercode[0];
        daycode = day_spinnercode[0];
        statuscode = status_spinnercode[0];

        sp_status.setAdapter(spinnerAdapter1);
        // The first history call passes "ALL" for both operator and retailer. This matches the
        // opcode and retailerFilter values set just above.
        if (isNetworkAvailable()) {
            RetailerList();
            history(day_spinnercode[0], "ALL", status_spinnercode[0], "ALL");
        }else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }


        spRetailerId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner shows retailer_name, but the selected index is looked up in the
                // parallel retailer_id array to get the "UserID: Name" entry. This listener can
                // only fire once RetailerList's callback has set an adapter, and that happens
                // after retailer_id is filled.
                String selectedRetailer = retailer_id[i];
                // Slot 0 is "All". Its length is 3, which is below the check that follows, so
                // retailerFilter stays "ALL" for it.
                if (i == 0) {
                    retailerFilter = "ALL";
                }

                // entries are "UserID: Name"; keep the user id part
                if (selectedRetailer.length() >= 4) {
                    // For example, "R7: Name" splits at the colon into "R7" and " Name", and only
                    // "R7" is kept as the filter.
                    String strarray[] = selectedRetailer.split(":");
                    retailerFilter = strarray[0];
                    Log.d("DAY1", retailerFilter);
                }

                if (isNetworkAvailable()) {
                    history(daycode, opcode, statuscode, retailerFilter);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the operator changes here. The stored day, status and retailer filters are
                // reused as they are.
                opcode = all_spinnercode[i];
                Log.d("OPERATOR", opcode);
                if (isNetworkAvailable()) {
                    history(daycode, opcode, statuscode, retailerFilter);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        sp_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                statuscode = status_spinnercode[i];
                // The spoken text is the visible label, such as "FAILED", while statuscode holds
                // the matching code, such as "Failed".
                status = sp_status.getItemAtPosition(i).toString();
                Log.d("STATUS", statuscode);
                textToSpeech.speak(status, TextToSpeech.QUEUE_FLUSH, null);
                if (isNetworkAvailable()) {
                    history(daycode, opcode, statuscode, retailerFilter);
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
     * Fetches the retailers that belong to CommonUtils.userId and fills the retailer spinner. The
     * progress dialog stays up until either callback runs.
     */
    private void RetailerList() {
        progressDialog.show();
        AppControler appControler = ServiceGenerator.getClient().create(AppControler.class);
        Call<ResponseBody> call = appControler.getRetailerList(CommonUtils.userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed before success is checked. An unsuccessful HTTP response
                // therefore leaves the retailer spinner unchanged and shows no message.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        String myJSON = response.body().string();
                        JSONArray father = new JSONArray(myJSON);
                        // One extra slot is kept for "All". For example, two retailers give arrays
                        // of length 3, with the retailers at indices 1 and 2.
                        retailer_id = new String[father.length() + 1];
                        retailer_name = new String[father.length() + 1];
                        retailer_id[0] = "All";
                        retailer_name[0] = "All";

                        for (int i = 0; i < father.length(); i++) {
                            JSONObject mother = father.getJSONObject(i);
                            // getString throws JSONException if UserID or Name is missing. The
                            // catch below then ends the loop, and on a first load no adapter is
                            // set.
                            retailer_id[i + 1] = mother.getString("UserID") + ": " + mother.getString("Name");
                            retailer_name[i + 1] = mother.getString("Name");

                        }

                        retailerNameAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, retailer_name);
                        retailerNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // Setting the adapter selects position 0. From this point the retailer
                        // listener can run and request history.
                        spRetailerId.setAdapter(retailerNameAdapter);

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
     * Passes the uri to the host's listener. It does nothing while mListener is null, and onDetach
     * sets it to null.
     */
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

    /**
     * Callback for communicating interactions in this fragment to the host activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Sends the stored date range rather than the day argument, together with the given operator,
     * status and retailer filters. The network is checked again here even though every caller in
     * this class has already checked it.
     */
    void history(String day, String op, String status, String allRetailer) {
        if (isNetworkAvailable())
            DealerRechargeHistory(getActivity(), progressDialog, date_From, date_to, op, status, allRetailer, listView, dealerHistoryErrorView);
        else
            startActivity(new Intent(getContext(), ErrorActivity.class));
    }


    /**
     * Requests history for the given range and filters and rebuilds the expandable list from the
     * JSON array in the response. The list view, error view and dialog are passed in but are this
     * fragment's own fields.
     */
    private void DealerRechargeHistory(final FragmentActivity activity, final ProgressDialog progressDialog, String StartDate,
                                         String EndDate, String OpCode, String RequestStatus, String AllRetailer, final ExpandableListView listView, final ErrorView dealerHistoryErrorView) {
        progressDialog.show();
        AppControler appControler = ServiceGenerator.getClient().create(AppControler.class);
        // The arguments are sent in the order retailer, start, end, CommonUtils.role, a fixed
        // "ALL", status, operator.
        Call<ResponseBody> call = appControler.getDealerRechargeHist(AllRetailer, StartDate, EndDate, CommonUtils.role,"ALL",RequestStatus, OpCode);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The swipe indicator and the dialog are cleared first, so every response ends the
                // loading UI, including unsuccessful ones, which otherwise change nothing.
                swipeRefreshLayout.setRefreshing(false);
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        // groups is cleared before the body is read, so the current adapter over
                        // the same object loses its rows even if parsing fails later.
                        groups.clear();
                        String myJSON = response.body().string();
                        // An empty JSON array means no records. In that case the error view is
                        // shown and the old list adapter, told its rows are gone, is left in place.
                        if (myJSON != null && !myJSON.equalsIgnoreCase("[]")) {
                            dealerHistoryErrorView.setVisibility(View.GONE);
                            JSONArray father = new JSONArray(myJSON);
                            for (int i = 0; i < father.length(); i++) {
                                // Each record must have all the keys read below. If any is
                                // missing, getString throws and the list stays as it was after the
                                // clear.
                                JSONObject mother = father.getJSONObject(i);
                                GroupReport topic = new GroupReport();
                                topic.setRequestId(mother.getString("Request_ID"));
                                topic.setCustomerNo(mother.getString("Recharge_number"));
                                topic.setStatus(mother.getString("Status"));
                                topic.setAmount(mother.getString("Recharge_amount"));
                                // The nine child lines become the expanded rows under each
                                // request, in this fixed order.
                                topic.children.add("Operator : " + mother.getString("Operator_name"));
                                    topic.children.add("RemainPre : " + mother.getString("RemainPre"));
                                    topic.children.add("RemainPost : " +mother.getString("RemainPost"));
                                topic.children.add("RechargeMode : " + mother.getString("RechargeMode"));
                                topic.children.add("Date Time : " + mother.getString("Reqesttime"));
                                topic.children.add("Commission-DE : " + mother.getString("Commision"));
                                topic.children.add("Response Time: "+ mother.getString("responsediff"));
                                topic.children.add("OPT. ID : " + mother.getString("Operatorid"));
                                topic.children.add("Idno : " + mother.getString("Idno"));
                                // Rows are keyed by their position in the response, 0 to n-1, so
                                // the list keeps the server's order.
                                groups.append(i, topic);
                            }
                            // A new adapter is made on every non-empty response, and setAdapter
                            // replaces the previous one.
                            adapter = new DealerExpandableListAdapter(activity, groups);
                            adapter.notifyDataSetChanged();
                            listView.setAdapter(adapter);
                        }
                        else if (myJSON.equalsIgnoreCase("[]")) {
                            dealerHistoryErrorView.setVisibility(View.VISIBLE);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                        else
                            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure, groups and the list are left untouched. Only the loading
                // UI is cleared and a dialog is shown.
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                CommonUtils.showFaliedDialog(context, "Connection Problem:\nPlease check your network connection\nor try again later");
                Log.d("onFailure", t.toString());
            }
        });

    }


    /**
     * Repeats the last request using the stored range and filters. Dates typed or picked since the
     * last search are not used until the search button is pressed.
     */
    @Override
    public void onRefresh() {

        if (isNetworkAvailable())
            DealerRechargeHistory(getActivity(), progressDialog, date_From, date_to, opcode, statuscode, retailerFilter, listView, dealerHistoryErrorView);
        else
            startActivity(new Intent(getContext(), ErrorActivity.class));


    }


    @Override
    public void onClick(View view) {

        // Today's date is where both pickers open, whatever the field currently holds.
        Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);
        final int currentMonth = calendar.get(Calendar.MONTH);
        final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        switch (view.getId()) {

            case R.id.search_button:


                // Only the search button copies the field text into the stored range. The text is
                // checked for being empty, not for its format.
                date_From = edt_date_from.getText().toString();
                date_to = edt_date_to.getText().toString();
                if (date_From.equalsIgnoreCase(""))
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date From").setTitleText("Select Date").show();
                else if (date_to.equalsIgnoreCase(""))
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date To").setTitleText("Select Date").show();
                else {
                    if (isNetworkAvailable()) {
                        DealerRechargeHistory(getActivity(), progressDialog, date_From, date_to, opcode, statuscode, retailerFilter, listView, dealerHistoryErrorView);
                    } else {
                        startActivity(new Intent(getContext(), ErrorActivity.class));
                    }
                }

                break;

            case R.id.edt_date_from:
                // Writes the chosen date only into the text field. The stored date_From changes
                // when search is next pressed.
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based. month < 9 zero-pads months 1 to 9, e.g.
                        // month = 2 gives "03" and month = 9 gives "10". Days below 10 are padded
                        // too, matching the yyyy-MM-dd defaults.
                        edt_date_from.setText(new StringBuilder()
                                .append(year)
                                .append("-")
                                .append(month < 9 ? "0" + (month + 1) : (month + 1))
                                .append("-")
                                .append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));

                    }

                }, currentYear, currentMonth, currentDay);
                datePickerDialog1.show();
                break;

            case R.id.edt_date_to:
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Uses the same zero-padded yyyy-MM-dd format as the start-date picker, so
                        // both fields match the format of the defaults.
                        edt_date_to.setText(new StringBuilder()
                                .append(year)
                                .append("-")
                                .append(month < 9 ? "0" + (month + 1) : (month + 1))
                                .append("-")
                                .append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));

                    }

                }, currentYear, currentMonth, currentDay);
                datePickerDialog2.show();
                break;

        }
    }


    /**
     * Reports a network as available whenever the system returns an active NetworkInfo. It needs
     * an attached activity, since it calls getActivity().
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

}
