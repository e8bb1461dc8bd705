/*
 * Runs the electricity bill-payment screen for one operator, whose name, code and image resource
 * arrive as fragment arguments. The operator code decides which extra inputs are visible:
 * processing cycle, bill unit, city spinner or amount. Both buttons first read the consumer number
 * and refresh the shared processingCycleUnit, billUnit and validity fields. "View Bill" then
 * starts ViewBillTask, which fills the amount, due date and customer name views it is handed. The
 * pay button asks for confirmation, starts RechargeTask and leaves the screen at once, while
 * viewMyBill does the bill fetch directly with Volley.
 */
package com.mobile.mobilepay.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mobile.mobilepay.AsyncTask.RechargeTask;
import com.mobile.mobilepay.AsyncTask.ViewBillTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectricityFragment extends Fragment implements View.OnClickListener {
    public Button viewbill;
    public EditText tv_operator;
    public Button btnBack, btnRecharge;
    public EditText edtMobile, edtAmount;
    public TextView tvMobileTitle;
    ImageView operatorImageView;


    public EditText edtbillmonth, edtbillyear, edtbillertrasactionid, edtduedate, edtcustomername, edt_address;
    public EditText edtBillUnit, edtProcessingCycle;
    TextView spinnerHeadTv, tvBalance, another_TransactionTv;
    TextInputLayout amountlayout, operatorlayout, customernameLayout, consumerNoLayout, bill_monthLayout, addressLayout,
            bill_yearLayout, biller_trnsaction_idLayout, duedateLayout, billunitLayout, processingCycleLayout;
    String opcode;
    /**
     * Sent as the processing-cycle parameter; reset to empty whenever its layout is hidden, so
     * hidden operators send "".
     */
    String processingCycleUnit = "";
    /**
     * Holds the ADDINFO value of a successful viewMyBill response, which is also written into the
     * amount field.
     */
    String billAmount;
    Bundle opdetails;
    Context context;
    Spinner spinner, citySelectionSpinner;
    SweetAlertDialog myProgressDialog;
    RequestQueue myrequestQueue;
    ProgressDialog progressDialog;
    VolleySingleton volleySingleton;
    /**
     * cityName is set by the spinner listener and billUnit by the click handlers; account and
     * LandlineType are passed to ViewBillTask exactly as they are held here.
     */
    String OperatorName, OperatorCode, consumerNo, LandlineType, account, cityName, billUnit;
    /**
     * Read from the "Image" argument and used directly as a drawable resource id for the operator
     * icon.
     */
    int OperatorPosition;
    private int PICK_CONTACT_REQUEST = 1;

    /**
     * Both flags start true and are only rewritten while their layout is visible, so a field
     * hidden by updateUI never blocks a request.
     */
    boolean validProcessingUnit = true, validBillUnit = true;

    /**
     * Called by onButtonPressed only when non-null; onDetach drops the reference so the fragment
     * holds no listener after detaching.
     */
    private OnFragmentInteractionListener mListener;

    public ElectricityFragment() {
        // Required empty public constructor
    }


    /**
     * Order matters: every layout and the city spinner must be looked up before updateUI runs,
     * because updateUI reads and changes their visibility.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_electricity, container, false);

        context = getActivity();
        progressDialog = new ProgressDialog(getActivity());

        // The colour preference returns 0 when nothing was saved, which is why 0 falls back to a
        // fixed default colour.
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int color = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (color == 0)
            color = Color.parseColor("#0080ff");
        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        myrequestQueue = volleySingleton.getRequestQueue();


        amountlayout = (TextInputLayout) v.findViewById(R.id.amountlayout);
        operatorlayout = (TextInputLayout) v.findViewById(R.id.operatorlayout);
        consumerNoLayout = (TextInputLayout) v.findViewById(R.id.moblayout);
        billunitLayout = (TextInputLayout) v.findViewById(R.id.billunitlayout);
        processingCycleLayout = (TextInputLayout) v.findViewById(R.id.processingcyclelayout);

        amountlayout.setHint("Amount");
        consumerNoLayout.setHint("Consumer Number");

        another_TransactionTv = (TextView) v.findViewById(R.id.another_consumerTv);
        citySelectionSpinner = (Spinner) v.findViewById(R.id.elec_spinner);
        edtMobile = (EditText) v.findViewById(R.id.edtMobile);
        edtAmount = (EditText) v.findViewById(R.id.edtAmount);
        consumerNoLayout.setDefaultHintTextColor(ColorStateList.valueOf(color));

        edtBillUnit = (EditText) v.findViewById(R.id.edt_bill_unit);
        edtProcessingCycle = (EditText) v.findViewById(R.id.edt_processing_cycle);

        btnRecharge = (Button) v.findViewById(R.id.btnRecharge);
        ((GradientDrawable) btnRecharge.getBackground()).setColor(color);

        viewbill = (Button) v.findViewById(R.id.viewbill);
        ((GradientDrawable) viewbill.getBackground()).setColor(color);

        tv_operator = (EditText) v.findViewById(R.id.operator);
        // Looked up in the host activity's view rather than this fragment's view; it is handed to
        // RechargeTask.
        tvBalance = (TextView) getActivity().findViewById(R.id.tvBalance);
        operatorImageView = (ImageView) v.findViewById(R.id.operatorimg);
        spinnerHeadTv = (TextView) v.findViewById(R.id.spinnerHead);
        duedateLayout = (TextInputLayout) v.findViewById(R.id.duedatelayout);
        customernameLayout = (TextInputLayout) v.findViewById(R.id.customernamelayout);

        edtduedate = (EditText) v.findViewById(R.id.edtduedate);

        edtcustomername = (EditText) v.findViewById(R.id.edtcustomername);


        // getArguments() must be non-null and carry "Name", "Opcode" and "Image"; a missing
        // "Opcode" gives null, and updateUI then throws on equalsIgnoreCase.
        OperatorName = getArguments().getString("Name");
        OperatorCode = getArguments().getString("Opcode");
        OperatorPosition = getArguments().getInt("Image");

        updateUI(OperatorCode);

        operatorImageView.setImageResource(OperatorPosition);
        tv_operator.setText(OperatorName);

        // One progress dialog is shared by ViewBillTask and viewMyBill; both paths are responsible
        // for dismissing it.
        myProgressDialog = CommonUtils.getProgressDialog(getActivity(), "Fetching your bill..");


        // The city list only matters when the spinner is visible; the chosen city is then sent in
        // place of the bill unit.
        final String[] cityList = new String[]{"Agra", "Ahmedabad", "Bhiwandi", "Surat"};
        final ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, cityList);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySelectionSpinner.setAdapter(cityAdapter);

        btnRecharge.setOnClickListener(this);
        viewbill.setOnClickListener(this);

        citySelectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Keeps the selected city name in sync with the spinner position, as an index into
                // the same array the adapter shows.
                cityName = cityList[position];

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        another_TransactionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetPage();

            }
        });


        return v;
    }

    /**
     * "Resets" by triggering the activity's back navigation, which leaves this fragment rather
     * than clearing its fields.
     */
    private void resetPage() {
        getActivity().onBackPressed();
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


    /**
     * The consumer number is read before the switch because both buttons validate it and later
     * requests read the field.
     */
    @Override
    public void onClick(View v) {

        consumerNo = edtMobile.getText().toString().trim();

        switch (v.getId()) {
            case R.id.btnRecharge:
                try {

                    // A visible processing cycle must be exactly two characters; the error stays
                    // on the layout and the flag stays false until a valid value is entered.
                    if (processingCycleLayout.getVisibility() == View.VISIBLE) {
                        processingCycleUnit = edtProcessingCycle.getText().toString().trim();
                        if (processingCycleUnit.length() != 2) {
                            setError(processingCycleLayout, "Please enter valid unit");
                            validProcessingUnit = false;
                        } else {
                            validProcessingUnit = true;
                        }
                    } else {
                        processingCycleUnit = "";
                    }

                    if (billunitLayout.getVisibility() == View.VISIBLE) {
                        billUnit = edtBillUnit.getText().toString().trim();
                        validBillUnit = isValidBillUnit(OperatorCode, billUnit);
                    } else {
                        billUnit = "";
                    }

                    final String amount = edtAmount.getText().toString().trim();
                    // Checks run in a fixed order: empty consumer number, empty amount, then units
                    // and number length; each branch clears the other layout's error so only one
                    // message shows.
                    if (consumerNo.length() == 0) {

                        if (amountlayout.isErrorEnabled())
                            amountlayout.setErrorEnabled(false);
                        setError(consumerNoLayout, "Please Enter Consumer Number");
                        edtMobile.requestFocus();
                    } else if (amount.equalsIgnoreCase("")) {
                        setError(amountlayout, "Please enter Amount");
                        if (consumerNoLayout.isErrorEnabled())
                            consumerNoLayout.setErrorEnabled(false);
                    } else if (!(validProcessingUnit && validBillUnit && isValidConsumerNo(consumerNo, OperatorCode))) {

                    } else {

                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle("Please Confirm");
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        // The dialog cannot be dismissed by tapping outside, so the user must pick
                        // Yes or No.
                        alertDialog.setMessage("Consumer NO: " + consumerNo + "\n------------------------------------------------------\n" + "OPERATOR: " + OperatorName + "\n------------------------------------------------------\n" + "AMOUNT: " + amount + "\n------------------------------------------------------").setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (isNetworkAvailable()) {


                                            // Only the whole-number part is sent: "150.75" splits
                                            // to "150", "150" stays "150", but ".5" becomes an
                                            // empty string.
                                            String myAmount = amount.split("\\.")[0];
                                            // The bill-unit argument is the city name when the
                                            // city spinner is visible and the typed bill unit
                                            // otherwise, matching the choice made for viewing
                                            // bills.
                                            new RechargeTask(context, CommonUtils.userId, tvBalance, consumerNo, myAmount, OperatorCode, progressDialog, processingCycleUnit, citySelectionSpinner.getVisibility() == View.VISIBLE ? cityName : billUnit, "", "", "").execute();

                                            // The screen is left immediately after starting the
                                            // task; the task itself carries on with the balance
                                            // view and progress dialog it was given.
                                            resetPage();

                                            edtMobile.requestFocus();
                                        } else {
                                            // With no active network nothing is sent and the error
                                            // screen opens instead.
                                            startActivity(new Intent(getContext(), ErrorActivity.class));
                                        }
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {


                                    }
                                });
                        android.app.AlertDialog alert = alertDialog.create();
                        alert.show();
                    }
                } catch (Exception e) {

                    // Any failure while validating or building the dialog is only printed; the
                    // user sees no message.
                    e.printStackTrace();
                }
                break;
            case R.id.viewbill:
                // The branch depends on the button's current label: only the "View Bill" text
                // triggers a fetch, and any other label just refreshes the unit fields.
                if (viewbill.getText().toString().equalsIgnoreCase("View Bill")) {
                    if (processingCycleLayout.getVisibility() == View.VISIBLE) {
                        processingCycleUnit = edtProcessingCycle.getText().toString().trim();
                        if (processingCycleUnit.length() != 2) {
                            setError(processingCycleLayout, "Please enter valid unit");
                            validProcessingUnit = false;
                        } else {
                            validProcessingUnit = true;
                        }
                    } else {
                        processingCycleUnit = "";
                    }

                    if (billunitLayout.getVisibility() == View.VISIBLE) {
                        billUnit = edtBillUnit.getText().toString().trim();
                        validBillUnit = isValidBillUnit(OperatorCode, billUnit);
                    } else {
                        billUnit = "";
                    }
                    // Same short-circuit as the pay path: isValidConsumerNo runs only when both
                    // unit checks pass, and any errors are already on screen.
                    if (!(validBillUnit && validProcessingUnit && isValidConsumerNo(consumerNo, OperatorCode))) {

                    } else {
                        // The dialog is shown before the network check, so the offline branch must
                        // dismiss it itself.
                        myProgressDialog.show();

                        String billUnitParam;
                        if(citySelectionSpinner.getVisibility() == View.VISIBLE){
                            billUnitParam = cityName;
                        } else {
                            billUnitParam = billUnit;
                        }
                        // ViewBillTask receives the amount, due date and name views, the pay
                        // button, the "another transaction" link and their layouts so it can fill
                        // and reveal them when the bill arrives.
                        if (isNetworkAvailable())
                            new ViewBillTask(getActivity(), myProgressDialog, consumerNo, OperatorCode, processingCycleUnit, billUnitParam, account, LandlineType, edtAmount, edtduedate, edtcustomername, btnRecharge, another_TransactionTv, amountlayout, duedateLayout, customernameLayout).execute();
                        else {
                            myProgressDialog.dismiss();
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }
                    }
                } else {
                    if (processingCycleLayout.getVisibility() == View.VISIBLE) {
                        processingCycleUnit = edtProcessingCycle.getText().toString().trim();
                        if (processingCycleUnit.length() != 2) {
                            setError(processingCycleLayout, "Please enter valid unit");
                            validProcessingUnit = false;
                        } else {
                            validProcessingUnit = true;
                        }
                    } else {
                        processingCycleUnit = "";
                    }

                    if (billunitLayout.getVisibility() == View.VISIBLE) {
                        billUnit = edtBillUnit.getText().toString().trim();
                        validBillUnit = isValidBillUnit(OperatorCode, billUnit);
                    } else {
                        billUnit = "";
                    }

                }
                break;
            default:

        }
    }

    /**
     * Volley form of the bill fetch: posts the consumer number, operator, processing cycle and
     * either the city or the bill unit, then fills the amount field from the reply.
     */
    private void viewMyBill() {
        String billParams;

        if(citySelectionSpinner.getVisibility() == View.VISIBLE){
            billParams = cityName;
        } else {
            billParams = billUnit;
        }
        StringRequest request = new StringRequest(Request.Method.POST, ServerUtils.ViewBillURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The reply must be JSON with a RESULT string; "0" means success and ADDINFO
                    // then holds the bill amount, otherwise ADDINFO holds the error text shown to
                    // the user.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("RESULT");
                    if (status.equalsIgnoreCase("0")) {


                        billAmount = jsonObject.getString("ADDINFO");

                        if (myProgressDialog.isShowing())
                            myProgressDialog.dismiss();
                        if (amountlayout.getVisibility() == View.GONE) {
                            amountlayout.setVisibility(View.VISIBLE);
                        }

                        // The fetched amount is written and locked so the user cannot change what
                        // will be paid, and the pay button is relabelled for the payment step.
                        edtAmount.setText(billAmount);
                        edtAmount.setEnabled(false);
                        btnRecharge.setText("Proceed to pay bill");
                        if (another_TransactionTv.getVisibility() == View.GONE)
                            another_TransactionTv.setVisibility(View.VISIBLE);


                    } else {
                        if (myProgressDialog.isShowing())
                            myProgressDialog.dismiss();
                        String errorMessage = jsonObject.getString("ADDINFO");

                        CommonUtils.showFaliedDialog(getActivity(), errorMessage);
                    }
                } catch (JSONException e) {
                    // A malformed reply only closes the progress dialog; no error dialog is shown.
                    e.printStackTrace();
                    if (myProgressDialog.isShowing())
                        myProgressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
                // Transport failures, including timeouts after the retry, all show the same
                // generic network message.
                CommonUtils.showFaliedDialog(getActivity(), "Something went wrong.Please check your network connection or try again later..");
            }
        }) {

            // The Authorization header joins CommonUtils.type and CommonUtils.access_token with
            // one space between them.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hidden fields contribute empty strings, since processingCycleUnit and billUnit
                // are reset to "" when their layouts are not visible.
                Map<String, String> params = new HashMap<>();

                params.put("billnumber", consumerNo);

                params.put("Operator", OperatorCode);

                params.put("ProcessingCycle", processingCycleUnit);

                params.put("billunit", billParams);
                Log.d("VOLLEY PARAMS", "" + consumerNo + " " + OperatorCode + " " + processingCycleUnit + " " + billParams);
                return params;
            }
        };


        // Timeout is 100 seconds (100000 ms) with one retry and a backoff multiplier of 1, so the
        // retry also waits up to 100000 ms, about 200 seconds in all.
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(100), 1, 1f));

        myrequestQueue.add(request);
    }

    /**
     * Sets up the inputs for one operator code: EMM shows the processing cycle and bill unit, ERE
     * shows only the bill unit, ETP shows the city spinner and its heading, UGE and MGE show the
     * amount and relabel the pay button, and every other code hides the cycle, unit and spinner
     * views. Views a branch does not touch keep the visibility set in the layout file.
     */
    private void updateUI(String opcode) {
        if (opcode.equalsIgnoreCase("EMM")) {
            if (processingCycleLayout.getVisibility() == View.GONE) {
                processingCycleLayout.setVisibility(View.VISIBLE);
            }
            if (billunitLayout.getVisibility() == View.GONE) {
                billunitLayout.setVisibility(View.VISIBLE);
            }
        } else if (opcode.equalsIgnoreCase("ERE")) {
            if (processingCycleLayout.getVisibility() == View.VISIBLE) {
                processingCycleLayout.setVisibility(View.GONE);
            }

            if (billunitLayout.getVisibility() == View.GONE) {
                billunitLayout.setVisibility(View.VISIBLE);
            }
        } else if (opcode.equalsIgnoreCase("ETP")) {
            if (citySelectionSpinner.getVisibility() == View.GONE) {
                citySelectionSpinner.setVisibility(View.VISIBLE);
                if (spinnerHeadTv.getVisibility() == View.GONE)
                    spinnerHeadTv.setVisibility(View.VISIBLE);

            }
        } else if (opcode.equalsIgnoreCase("UGE")) {
            if (amountlayout.getVisibility() == View.GONE) {
                amountlayout.setVisibility(View.VISIBLE);
                // The label changes only when the amount layout was GONE, so if the layout file
                // already shows it the button keeps its default text.
                btnRecharge.setText("Pay Bill");

            }
        } else if (opcode.equalsIgnoreCase("MGE")) {
            if (amountlayout.getVisibility() == View.GONE) {
                amountlayout.setVisibility(View.VISIBLE);
                btnRecharge.setText("Pay Bill");

            }
        } else {
            if (processingCycleLayout.getVisibility() == View.VISIBLE) {
                processingCycleLayout.setVisibility(View.GONE);
            }

            if (billunitLayout.getVisibility() == View.VISIBLE) {
                billunitLayout.setVisibility(View.GONE);
            }


            if (citySelectionSpinner.getVisibility() == View.VISIBLE) {
                citySelectionSpinner.setVisibility(View.GONE);
                if (spinnerHeadTv.getVisibility() == View.VISIBLE)
                    spinnerHeadTv.setVisibility(View.GONE);

            }
        }
    }


    /**
     * Checks only the length of the consumer number against a per-operator rule and puts the error
     * on the consumer layout when it fails. For example, ETPD accepts 11 or 12 characters, so
     * "12345678901" passes and "1234567890" fails. Any code not listed needs exactly 10, and an
     * empty number fails every rule.
     */
    boolean isValidConsumerNo(String consumerNo, String operatorCode) {

        if (operatorCode.equalsIgnoreCase("EMM")) {
            if (consumerNo.length() != 12) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("ERE")) {
            if (consumerNo.length() != 9) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("EAV")) {
            if (consumerNo.length() != 12) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("ETP")) {
            // ETP accepts anything from 1 to 15 characters.
            if (consumerNo.length() == 0 || consumerNo.length() > 15) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("EBR")) {
            if (consumerNo.length() != 9 && consumerNo.length() != 10) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("LBS")) {
            if (consumerNo.length() != 9 && consumerNo.length() != 10) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("ETPD")) {
            if (consumerNo.length() != 11 && consumerNo.length() != 12) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("ECW")) {
            if (consumerNo.length() != 11) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("EJV")) {
            if (consumerNo.length() != 12) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("EJO")) {
            if (consumerNo.length() != 12) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("UGE")) {
            if (consumerNo.length() != 11) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("MGE")) {
            if (consumerNo.length() != 11) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("MPKVV")) {
            // MPKVV accepts 2 to 16 characters inclusive; DGE and ESB below use similar inclusive
            // ranges of 5 to 11 and 8 to 12.
            if (consumerNo.length() < 2 || consumerNo.length() > 16) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("DGE")) {
            if (consumerNo.length() < 5 || consumerNo.length() > 11) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("ESB")) {
            if (consumerNo.length() < 8 || consumerNo.length() > 12) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("EUR")) {
            if (consumerNo.length() != 12) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("AAE")) {
            if (consumerNo.length() != 11 && consumerNo.length() != 12) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else if (operatorCode.equalsIgnoreCase("EWW")) {
            if (consumerNo.length() != 9) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        } else {
            if (consumerNo.length() != 10) {
                setError(consumerNoLayout, "Please enter valid consumer number.");
                return false;
            }
        }

        return true;
    }

    /**
     * Only sets a message; nothing here clears it, so an error stays visible until another message
     * replaces it or the caller disables errors on that layout.
     */
    private void setError(TextInputLayout layout, String message) {

        layout.setError(message);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * EMM and ETP need exactly four characters and show an error otherwise; ERE needs exactly two
     * but fails without setting any message; every other code passes.
     */
    private boolean isValidBillUnit(String operatorCode, String billUnit) {
        if (operatorCode.equalsIgnoreCase("EMM") || operatorCode.equalsIgnoreCase("ETP")) {
            if (billUnit.length() != 4) {
                setError(billunitLayout, "Please enter valid bill unit");
                return false;
            } else {
                return true;
            }
        } else if (operatorCode.equalsIgnoreCase("ERE")) {
            if (billUnit.length() != 2) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Reports a network as available whenever the system returns any active network info, without
     * checking that it is actually connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) return true;
        else return false;
    }


}
