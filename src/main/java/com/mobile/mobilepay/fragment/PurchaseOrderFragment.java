/*
 * Collects a purchase order from the user and sends it to the server, in one of two modes picked
 * by tapping the cash or credit tab. onCreateView binds the views and tints them with the saved
 * theme color. It also starts a task for the admin account spinner and wires spinner and text
 * listeners that show or hide input wrappers by mode, recipient and order type. The mode string
 * Type, the spinner selections and the wrapper visibilities are shared state that the submit
 * handler reads to decide which fields are required. A form that passes the checks is confirmed in
 * a dialog, handed to PurchaseorderTask and then cleared straight away, and tab switches and
 * submits open ErrorActivity when no network is found.
 */
package com.mobile.mobilepay.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mobile.mobilepay.AsyncTask.BankDetailsTask;
import com.mobile.mobilepay.AsyncTask.PurchaseorderTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the two mode tabs and the submit and cancel buttons. The
 * spinner, text-watcher and back-arrow listeners are anonymous classes created in onCreateView.
 */
public class PurchaseOrderFragment extends Fragment implements View.OnClickListener{

    /**
     * Views looked up by id in onCreateView and then toggled or read by the listeners. Any handler
     * that touches them relies on the view having been created first.
     */
    TextView txtCash,txtCredit,txtCredit_pay,txt_toAccountNumber,pur_hint;
    LinearLayout titleBar;
    RelativeLayout order_type;
    /**
     * sp_toAccountNumber gets its entries through BankDetailsTask. Sp_Order_Type and
     * sp_purchaseOrderto are filled here from the two arrays below.
     */
    Spinner Sp_Order_Type,sp_purchaseOrderto,sp_paymentMode,sp_toAccountNumber;
    Button btn_submit,btn_cancel;
    EditText edt_slipNumber,edt_branchName,edt_details,edt_balance,edt_fromAccount,edt_account_holder;
    EditText edt_depositCharge,edtPanCard,edt_toAccount_dealer,edt_bankName,edt_third_party_account;
    TextInputLayout til_utr_no,til_branchName,til_details,til_balance,til_fromAccount,til_deposit_charge;
    TextInputLayout til_Pancard,til_bankName,til_toAccountDealer,til_third_party_account,til_account_holder;
    RelativeLayout toAccountLayout;
    ImageView back;
    /**
     * Recipient choices. Entry 0 is a placeholder, and submit compares the selected text against
     * this exact string, so changing it here means changing that comparison too.
     */
    String[] role = {"Select Purchase Order to","Admin","Distributor"};
    /**
     * Order types, used by fixed index: 1 third-party transfer, 2 NEFT/RTGS, 3 IMPS, 4 ATM
     * deposit, 5 branch deposit. The order-type listener, the charge watcher and the submit checks
     * all pick entries by index, so reordering the array changes which fields show and which
     * charge rate applies. Entry 0 is also matched by its literal text on submit.
     */
    String[] Order_type_String={"--Select Order Type--","Third Party Transfer","Online Transfer(NEFT,RTGS)","Online Transfer(IMPS)","ATM Machine Deposit","Branch Cash Deposit"};
    /**
     * Current mode, "CASH" or "Credit", compared ignoring case. It starts as CASH for each new
     * view and changes only when a tab is tapped while a network is present.
     */
    String Type;
    /**
     * Colors for the title bar, tabs and buttons. The light one is derived from the saved color in
     * onCreateView.
     */
    int themeColor,themeColorLight;
    /**
     * Amount text from the balance field. The charge watcher refreshes it for the two deposit
     * types, and submit reads it again; that value is the amount sent to the task.
     */
    String balance;
    String toAccount_dealer;

    /**
     * The queue comes from the app-wide Volley singleton and is used by PurchaseOrder.
     */
    VolleySingleton volleySingleton;
    RequestQueue requestQueue;

    /**
     * Snapshots of the form. Most are taken on submit, but str_purchaseOrderto, str_order_tye and
     * str_toAccountnumber are written only by the spinner listeners. Strings are immutable, so the
     * task keeps the values it was built with even though the form is cleared right after.
     */
    String str_PanCard,str_third_party_account,str_toAccount_Dealer,str_purchaseOrderto,str_order_tye,str_paymentMode,str_Account_Holder_Name;
    String str_Deposit_Charge,str_fromAccountNumber,str_toAccountnumber,str_slipNumber,str_branchName,str_Deatails,str_blance,str_toAccount_dealer;
    /**
     * Static, so the array is shared by every instance of this fragment; it is handed to
     * BankDetailsTask together with adapter_bank.
     */
    public static String[] bank;
    ArrayAdapter<String> adapter_bank;


    BankDetailsTask bankDetailsTask;
    /**
     * Created once per view and passed to every PurchaseorderTask started from it.
     */
    ProgressDialog progressDialog;
    /**
     * Boxed so that null can mean no charge has been computed yet. Once set, it keeps the last
     * computed charge until a new amount is typed under ATM or branch deposit.
     */
    Double deposit_charge;

    /**
     * Host callback used by onButtonPressed; onDetach sets it back to null.
     */
    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        final View view=inflater.inflate(R.layout.fragment_purchase_order, container, false);
        // Stores the preferences object in a static field on ChangColorFragment, so the two
        // fragments share it. The theme color is read from the "Name" key, and 0 means nothing was
        // saved.
        ChangColorFragment.colorPreferences=getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor=ChangColorFragment.colorPreferences.getInt("Name",0);

        // The light shade is the packed ARGB int plus 30, which adds to the low (blue) byte. For
        // example, 0xFF102030 becomes 0xFF10204E. When no color was saved, both values are
        // replaced by a fixed pair of blues instead.
        themeColorLight=themeColor+30;
        if(themeColor==0)
        {
            themeColor=Color.parseColor("#0080ff");
            themeColorLight=Color.parseColor("#00bfff");
        }
        // Sets a shared flag on CommonUtils before the bank task below is started.
        CommonUtils.bank="true";

        // Every new view starts in cash mode, which matches the tab backgrounds set near the end
        // of this method.
        Type="CASH";

        // Uses the application context so the queue is not tied to this activity's lifetime.
        volleySingleton=VolleySingleton.getInstance(getActivity().getApplicationContext());
        requestQueue=volleySingleton.getRequestQueue();


        titleBar=(LinearLayout)view.findViewById(R.id.bndl1);
        titleBar.setBackgroundColor(themeColor);

        progressDialog = new ProgressDialog(getActivity());

        txtCash=(TextView)view.findViewById(R.id.txt_cash);
        Typeface.createFromAsset(getActivity().getAssets(), "Quicksand-BoldItalic.otf");
        txtCash.setBackgroundColor(themeColor);
        txtCredit=(TextView)view.findViewById(R.id.txt_credit);
        txtCredit.setBackgroundColor(themeColorLight);
        sp_purchaseOrderto=(Spinner) view.findViewById(R.id.sp_selectRole);
        Sp_Order_Type=(Spinner)view.findViewById(R.id.sp_selectType);
        pur_hint=(TextView) view.findViewById(R.id.purchase_order_to_hint);
        sp_toAccountNumber=(Spinner) view.findViewById(R.id.sp_toAccountNumber);
        back=(ImageView)view.findViewById(R.id.back);

        /* Spinner bank*/

        if (isNetworkAvailable()) {
            // Hands the admin account spinner, the static bank array and the adapter field to the
            // task. The submit checks expect the spinner to hold a "Select Admin Account Number"
            // placeholder entry.
            bankDetailsTask = new BankDetailsTask(getActivity(),null,null,sp_toAccountNumber,bank,adapter_bank);
            bankDetailsTask.execute();}
        else{
            // Without a network the error screen is opened, but the rest of this method still
            // runs, so the form is built behind it.
            startActivity(new Intent(getContext(),ErrorActivity.class));
        }

        // Both button backgrounds are cast to GradientDrawable for tinting. The layout must give
        // each button a shape drawable, or the cast fails.
        btn_cancel=(Button)view.findViewById(R.id.btn_cancel);

        ((GradientDrawable)btn_cancel.getBackground()).setColor(themeColor);

        btn_submit=(Button)view.findViewById(R.id.btn_submit);

        ((GradientDrawable)btn_submit.getBackground()).setColor(themeColor);


        txt_toAccountNumber=(TextView)view.findViewById(R.id.txt_toAccount);

        edt_slipNumber=(EditText)view.findViewById(R.id.edtUtr_no);
        edt_branchName=(EditText)view.findViewById(R.id.edtBranch_name);
        edt_details=(EditText)view.findViewById(R.id.edtDetails);
        edt_balance=(EditText)view.findViewById(R.id.edtBalance);
        edt_depositCharge=(EditText)view.findViewById(R.id.edtDeposit_Amount);
        edtPanCard=(EditText)view.findViewById(R.id.edtPan_no);
        edt_toAccount_dealer=(EditText)view.findViewById(R.id.edtAccount_No);
        edt_third_party_account=(EditText)view.findViewById(R.id.edt_third_party_account_number);
        edt_account_holder=(EditText)view.findViewById(R.id.edt_account_holder_Name);

        til_utr_no=(TextInputLayout)view.findViewById(R.id.utr_no_Wraper);
        til_branchName=(TextInputLayout)view.findViewById(R.id.Branch_name_Wraper);
        til_details=(TextInputLayout)view.findViewById(R.id.details_Wraper);
        til_balance=(TextInputLayout)view.findViewById(R.id.balance_Wraper);
        til_deposit_charge=(TextInputLayout)view.findViewById(R.id.deposit_charge_Wraper);
        til_Pancard=(TextInputLayout)view.findViewById(R.id.pancard_Wraper);
        til_toAccountDealer=(TextInputLayout)view.findViewById(R.id.account_No_Wraper);
        til_third_party_account=(TextInputLayout)view.findViewById(R.id.Third_Party_Account_Wraper);
        til_account_holder=(TextInputLayout)view.findViewById(R.id.Account_holder_Wraper);


        toAccountLayout=(RelativeLayout)view.findViewById(R.id.relative_to_account);
        order_type=(RelativeLayout)view.findViewById(R.id.order_type);

        // The closed spinner uses the support dropdown item layout, and the open list uses the
        // framework's dropdown item.
        final ArrayAdapter adapter=new ArrayAdapter<>(getActivity(),
                R.layout.support_simple_spinner_dropdown_item,role);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_purchaseOrderto.setAdapter(adapter);

        // Recipient listener. Admin shows the admin account container and its label unless the
        // mode is credit, and hides the dealer field. Distributor hides the label, shows the
        // container only outside credit, and shows the dealer field. The placeholder matches
        // neither branch and changes nothing.
        sp_purchaseOrderto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Submit reads this value, and this callback is its only writer in this class.
                str_purchaseOrderto=sp_purchaseOrderto.getItemAtPosition(position).toString();

                if(str_purchaseOrderto.equalsIgnoreCase("Admin")){

                    if(Type.equalsIgnoreCase("Credit")){
                        txt_toAccountNumber.setVisibility(View.GONE);
                        toAccountLayout.setVisibility(View.GONE);
                    }else{
                        toAccountLayout.setVisibility(View.VISIBLE);
                        txt_toAccountNumber.setVisibility(View.VISIBLE);
                    }
                    til_toAccountDealer.setVisibility(View.GONE);

                }else if(str_purchaseOrderto.equalsIgnoreCase("Distributor")){

                    txt_toAccountNumber.setVisibility(View.GONE);
                    if(Type.equalsIgnoreCase("Credit")){
                        toAccountLayout.setVisibility(View.GONE);
                    }else{
                        toAccountLayout.setVisibility(View.VISIBLE);
                    }
                    // This also runs in credit mode. Picking Distributor there shows the dealer
                    // wrapper, which makes the dealer account required on submit because that
                    // check tests the wrapper's visibility.
                    til_toAccountDealer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        /*          Order_Type_String                */

        final ArrayAdapter adapter1=new ArrayAdapter<>(getActivity(),
                R.layout.support_simple_spinner_dropdown_item,Order_type_String);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Sp_Order_Type.setAdapter(adapter1);

        // Order-type listener. Each real type sets the visibility of up to five optional wrappers.
        // The placeholder matches no branch, so visibility stays as it was.
        Sp_Order_Type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                str_order_tye=Sp_Order_Type.getItemAtPosition(position).toString();

                // Third-party transfer shows the third-party account and holder name and hides the
                // deposit charge, PAN and branch fields.
                if(str_order_tye.equalsIgnoreCase(Order_type_String[1])){
                    til_third_party_account.setVisibility(View.VISIBLE);
                    til_account_holder.setVisibility(View.VISIBLE);
                    til_deposit_charge.setVisibility(View.GONE);
                    til_Pancard.setVisibility(View.GONE);
                    til_branchName.setVisibility(View.GONE);
                }
                else if (str_order_tye.equalsIgnoreCase(Order_type_String[2])){
                    til_third_party_account.setVisibility(View.GONE);
                    til_account_holder.setVisibility(View.GONE);
                    til_deposit_charge.setVisibility(View.GONE);
                    til_Pancard.setVisibility(View.GONE);
                    til_branchName.setVisibility(View.GONE);
                }
                else if (str_order_tye.equalsIgnoreCase(Order_type_String[3])){
                    til_third_party_account.setVisibility(View.GONE);
                    til_account_holder.setVisibility(View.GONE);
                    til_deposit_charge.setVisibility(View.GONE);
                    til_Pancard.setVisibility(View.GONE);
                    til_branchName.setVisibility(View.GONE);
                }
                else if (str_order_tye.equalsIgnoreCase(Order_type_String[4])){
                    til_deposit_charge.setVisibility(View.VISIBLE);
                    til_Pancard.setVisibility(View.VISIBLE);
                    til_branchName.setVisibility(View.VISIBLE);
                }
                else if (str_order_tye.equalsIgnoreCase(Order_type_String[5])){
                    til_deposit_charge.setVisibility(View.VISIBLE);
                    til_Pancard.setVisibility(View.VISIBLE);
                    til_branchName.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Recomputes the deposit charge after each edit of the amount field.
        edt_balance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // an empty amount (cleared field) has no deposit charge to compute
                if (s.length() == 0) {
                    return;
                }

                // Charge rates are 3 per 10000 (0.03%) for ATM deposit and 5 per 10000 (0.05%) for
                // branch deposit. For example, an amount of 100000 gives 30 for ATM and 50 for
                // branch. Other order types leave balance and deposit_charge unchanged.
                if (str_order_tye.equalsIgnoreCase(Order_type_String[4])) {
                    balance = edt_balance.getText().toString();
                    deposit_charge = Double.valueOf(String.valueOf(s))*3/10000;
                }else if (str_order_tye.equalsIgnoreCase(Order_type_String[5])){
                    balance = edt_balance.getText().toString();
                    deposit_charge = Double.valueOf(String.valueOf(s))*5/10000;
                }

                // Each edit posts its own runnable on the UI thread's looper, to run one second
                // later. The runnables run in posting order, so the last one, built from the final
                // amount, writes the field last. The order type is read when the runnable runs,
                // not when it was posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // No charge is computed yet when the amount was typed under another order
                        // type and ATM or branch deposit was picked since.
                        if (deposit_charge == null) {
                            return;
                        }
                        if (str_order_tye.equalsIgnoreCase(Order_type_String[4])) {
                            // ATM charges at or below 20 show as "20"; larger charges are rounded
                            // to the nearest whole number. For example, 50000 gives 15, shown as
                            // "20", and 123456 gives 37.0368, shown as "37".
                            if(deposit_charge<=20){
                                edt_depositCharge.setText("20");
                            }else {
                            edt_depositCharge.setText(String.valueOf((int)Math.round(deposit_charge)));}
                        }else if (str_order_tye.equalsIgnoreCase(Order_type_String[5])){
                            // Branch charges at or below 15 show as "15". For example, 20000 gives
                            // 10, shown as "15", and 100000 gives 50, shown as "50".
                            if(deposit_charge<=15){
                                edt_depositCharge.setText("15");
                            }else {
                                edt_depositCharge.setText(String.valueOf((int)Math.round(deposit_charge)));}
                        }
                        Log.d("charge",String.valueOf(deposit_charge));
                    }
                }, 1000);


            }
        });


        // Stores the selected admin account text. Submit compares it with "Select Admin Account
        // Number" to spot the placeholder, and the confirm handler empties it when the account
        // container is hidden.
        sp_toAccountNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                str_toAccountnumber=sp_toAccountNumber.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Sets the initial tab backgrounds to match Type being CASH.
        txtCash.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_selected));
        txtCredit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_unselected));
        txtCash.setOnClickListener(this);
        txtCredit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // The back arrow hands off to the activity's own back handling.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txt_cash:

                // Switching to cash restores the default cash layout, which has the third-party
                // and holder fields visible and the deposit fields hidden, and the account fields
                // of the chosen recipient. The order type spinner keeps its current selection.
                if (isNetworkAvailable()) {
                    Type = "CASH";
                    txtCredit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_unselected));
                    txtCash.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_selected));
                    pur_hint.setVisibility(View.VISIBLE);
                    order_type.setVisibility(View.VISIBLE);
                    til_account_holder.setVisibility(View.VISIBLE);
                    til_third_party_account.setVisibility(View.VISIBLE);
                    til_Pancard.setVisibility(View.GONE);
                    // With the placeholder still selected, both account views stay hidden, so the
                    // submit checks will stop at the recipient check before any account check.
                    boolean recipient = "Admin".equalsIgnoreCase(str_purchaseOrderto) || "Distributor".equalsIgnoreCase(str_purchaseOrderto);
                    toAccountLayout.setVisibility(recipient ? View.VISIBLE : View.GONE);
                    txt_toAccountNumber.setVisibility("Admin".equalsIgnoreCase(str_purchaseOrderto) ? View.VISIBLE : View.GONE);
                    til_toAccountDealer.setVisibility("Distributor".equalsIgnoreCase(str_purchaseOrderto) ? View.VISIBLE : View.GONE);
                    til_deposit_charge.setVisibility(View.GONE);
                    til_branchName.setVisibility(View.GONE);
                    // The UTR wrapper is shown again here because both the credit tab and the
                    // credit reset hide it.
                    til_utr_no.setVisibility(View.VISIBLE);
                }
                else{
                    startActivity(new Intent(getContext(),ErrorActivity.class));
                }
                break;

            case R.id.txt_credit:

                // Credit mode leaves only the amount and remark inputs visible, plus the recipient
                // spinner.
                if (isNetworkAvailable()) {
                    Type = "Credit";
                    txtCredit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_selected));
                    txtCash.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_unselected));
                    pur_hint.setVisibility(View.GONE);
                    // Hiding the order-type container does not reset its spinner. Whatever was
                    // last selected there is still passed to the task on a credit submit.
                    order_type.setVisibility(View.GONE);
                    til_account_holder.setVisibility(View.GONE);
                    til_third_party_account.setVisibility(View.GONE);
                    til_Pancard.setVisibility(View.GONE);
                    til_toAccountDealer.setVisibility(View.GONE);
                    til_deposit_charge.setVisibility(View.GONE);
                    til_branchName.setVisibility(View.GONE);
                    til_utr_no.setVisibility(View.GONE);
                    // Hiding the container also turns off the admin account check on submit,
                    // because that check requires toAccountLayout to be visible.
                    toAccountLayout.setVisibility(View.GONE);
                }
                else{
                    startActivity(new Intent(getContext(),ErrorActivity.class));
                }
                break;
            // Submit reads every field into its string whether or not the field is visible. It
            // then runs the checks for the current mode and stops at the first failure.
            case R.id.btn_submit:

                if (isNetworkAvailable()) {

                // Values of Type other than CASH or Credit match neither branch, and nothing
                // happens.
                if(Type.equalsIgnoreCase("CASH")) {

                    balance = edt_balance.getText().toString();
                    str_Account_Holder_Name = edt_account_holder.getText().toString();
                    str_Deatails = edt_details.getText().toString();
                    str_branchName = edt_branchName.getText().toString();
                    str_slipNumber = edt_slipNumber.getText().toString();
                    str_blance = edt_balance.getText().toString();
                    str_Deposit_Charge = edt_depositCharge.getText().toString();
                    str_PanCard = edtPanCard.getText().toString();
                    str_toAccount_dealer = edt_toAccount_dealer.getText().toString();
                    str_third_party_account = edt_third_party_account.getText().toString();

                    if (edt_toAccount_dealer.getVisibility()==View.VISIBLE) {
                        str_toAccount_dealer = edt_toAccount_dealer.getText().toString();
                    }

                    // Cash checks run in this order: order type, recipient, admin account, dealer
                    // account, amount, slip number, third-party account, holder name, remark, PAN,
                    // branch name. The first one that fails shows a warning dialog or a field
                    // error, and the rest are skipped.
                    if (str_order_tye.equalsIgnoreCase("--Select Order Type--")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Please select any Order Type").setTitleText("Order Type").show();

                    }

                    else if (str_purchaseOrderto.equalsIgnoreCase("Select Purchase Order to")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Please select any Purchase Order to").setTitleText("Purchase Order").show();

                    }

                    else if (toAccountLayout.getVisibility() == View.VISIBLE && sp_toAccountNumber.getVisibility() == View.VISIBLE
                         && str_toAccountnumber.equalsIgnoreCase("Select Admin Account Number")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Please select any Admin Account Number").setTitleText("Admin Account Number").show();}

                    else if (til_toAccountDealer.getVisibility() == View.VISIBLE && str_toAccount_dealer.equalsIgnoreCase("")) {
                        setError(til_toAccountDealer, ("Please Enter AccountNumber"));
                        // The else-if chain turns off at most one other wrapper's error: the first
                        // in this list whose error is enabled. The later error blocks follow the
                        // same pattern with their own lists.
                        if (til_utr_no.isErrorEnabled()) {
                            til_utr_no.setErrorEnabled(false);
                        } else if (til_details.isErrorEnabled()) {
                            til_details.setErrorEnabled(false);
                        } else if (til_branchName.isErrorEnabled()) {
                            til_branchName.setErrorEnabled(false);
                        } else if (til_balance.isErrorEnabled()) {
                            til_balance.setErrorEnabled(false);
                        } else if (til_details.isErrorEnabled()) {
                            til_details.setErrorEnabled(false);
                        }
                    }

                    else if (balance.equalsIgnoreCase("")) {
                        setError(til_balance, ("Please Enter Balance Amount"));
                        if (til_utr_no.isErrorEnabled()) {
                            til_utr_no.setErrorEnabled(false);
                        } else if (til_details.isErrorEnabled()) {
                            til_details.setErrorEnabled(false);
                        } else if (til_branchName.isErrorEnabled()) {
                            til_branchName.setErrorEnabled(false);
                        } else if (til_toAccountDealer.isErrorEnabled()) {
                            til_toAccountDealer.setErrorEnabled(false);
                        }
                    }

                    else if ((str_order_tye.equalsIgnoreCase(Order_type_String[1]) || str_order_tye.equalsIgnoreCase(Order_type_String[2]) || str_order_tye.equalsIgnoreCase(Order_type_String[3]) || str_order_tye.equalsIgnoreCase(Order_type_String[4])
                            || str_order_tye.equalsIgnoreCase(Order_type_String[5])) && str_slipNumber.equalsIgnoreCase("")) {
                        setError(til_utr_no, ("Please Enter UTR/Slip number"));
                        if (til_branchName.isErrorEnabled()) {
                            til_branchName.setErrorEnabled(false);
                        } else if (til_details.isErrorEnabled()) {
                            til_details.setErrorEnabled(false);
                        } else if (til_balance.isErrorEnabled()) {
                            til_balance.setErrorEnabled(false);
                        } else if (til_toAccountDealer.isErrorEnabled()) {
                            til_toAccountDealer.setErrorEnabled(false);
                        }
                    }

                    else if (str_order_tye.equalsIgnoreCase(Order_type_String[1]) && str_third_party_account.equalsIgnoreCase("")) {
                        setError(til_third_party_account, ("Please Enter Third Party Account"));
                        if (til_branchName.isErrorEnabled()) {
                            til_branchName.setErrorEnabled(false);
                        } else if (til_details.isErrorEnabled()) {
                            til_details.setErrorEnabled(false);
                        } else if (til_utr_no.isErrorEnabled()) {
                            til_utr_no.setErrorEnabled(false);
                        } else if (til_balance.isErrorEnabled()) {
                            til_balance.setErrorEnabled(false);
                        } else if (til_toAccountDealer.isErrorEnabled()) {
                            til_toAccountDealer.setErrorEnabled(false);
                        }
                    }
                    else if (str_order_tye.equalsIgnoreCase(Order_type_String[1]) && str_Account_Holder_Name.equalsIgnoreCase("")) {
                        setError(til_account_holder, ("Please Enter Account number"));
                        if (til_utr_no.isErrorEnabled()) {
                            til_utr_no.setErrorEnabled(false);
                        } else if (til_branchName.isErrorEnabled()) {
                            til_branchName.setErrorEnabled(false);
                        } else if (til_details.isErrorEnabled()) {
                            til_details.setErrorEnabled(false);
                        } else if (til_balance.isErrorEnabled()) {
                            til_balance.setErrorEnabled(false);
                        } else if (til_toAccountDealer.isErrorEnabled()) {
                            til_toAccountDealer.setErrorEnabled(false);
                        }
                    }

                    else if ((str_order_tye.equalsIgnoreCase(Order_type_String[1]) || str_order_tye.equalsIgnoreCase(Order_type_String[2]) || str_order_tye.equalsIgnoreCase(Order_type_String[3]) || str_order_tye.equalsIgnoreCase(Order_type_String[4])
                            || str_order_tye.equalsIgnoreCase(Order_type_String[5])) && (str_Deatails).equalsIgnoreCase("")) {
                        setError(til_details, ("Please Enter Comment/Remark"));
                        if (til_utr_no.isErrorEnabled()) {
                            til_utr_no.setErrorEnabled(false);
                        } else if (til_balance.isErrorEnabled()) {
                            til_balance.setErrorEnabled(false);
                        } else if (til_toAccountDealer.isErrorEnabled()) {
                            til_toAccountDealer.setErrorEnabled(false);
                        }
                    }

                    else if ((str_order_tye.equalsIgnoreCase(Order_type_String[4]) || str_order_tye.equalsIgnoreCase(Order_type_String[5])) && (str_PanCard).equalsIgnoreCase("")) {
                        setError(til_Pancard, ("Please Enter PanCard No"));
                        if (til_utr_no.isErrorEnabled()) {
                            til_utr_no.setErrorEnabled(false);
                        } else if (til_details.isErrorEnabled()) {
                            til_details.setErrorEnabled(false);
                        } else if (til_branchName.isErrorEnabled()) {
                            til_branchName.setErrorEnabled(false);
                        } else if (til_balance.isErrorEnabled()) {
                            til_balance.setErrorEnabled(false);
                        } else if (til_toAccountDealer.isErrorEnabled()) {
                            til_toAccountDealer.setErrorEnabled(false);
                        }
                    }

                    else if ((str_order_tye.equalsIgnoreCase(Order_type_String[4]) || str_order_tye.equalsIgnoreCase(Order_type_String[5])) && (str_branchName).equalsIgnoreCase("")) {
                        setError(til_branchName, ("Please Enter Branch Name"));
                        if (til_utr_no.isErrorEnabled()) {
                            til_utr_no.setErrorEnabled(false);
                        } else if (til_details.isErrorEnabled()) {
                            til_details.setErrorEnabled(false);
                        } else if (til_balance.isErrorEnabled()) {
                            til_balance.setErrorEnabled(false);
                        } else if (til_toAccountDealer.isErrorEnabled()) {
                            til_toAccountDealer.setErrorEnabled(false);
                        }
                    }
                    else {
                        til_balance.setErrorEnabled(false);
                        til_utr_no.setErrorEnabled(false);
                        til_branchName.setErrorEnabled(false);
                        til_details.setErrorEnabled(false);
                        til_toAccountDealer.setErrorEnabled(false);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Please Confirm");
                        builder.setIcon(R.mipmap.ic_launcher);
                        // The confirm dialog is not cancelable, so only Yes or No closes it. No
                        // does nothing.
                        builder.setMessage("Do you want to Send Purchase Order ?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // toAccount_dealer gets a copy of the dealer account with
                                        // every space written as "%20".
                                        if (edt_toAccount_dealer.getVisibility()==View.VISIBLE){
                                            toAccount_dealer=str_toAccount_dealer.replace(" ","%20");
                                        }
                                        // When the container is hidden, the account is emptied so
                                        // that a value picked earlier, under another recipient or
                                        // mode, is not sent.
                                        if (toAccountLayout.getVisibility()==View.GONE){
                                            str_toAccountnumber="";
                                        }
                                        // The network is checked again because the dialog may have
                                        // stayed open for some time. The task runs in the
                                        // background, and the form is cleared as soon as execute
                                        // returns, without waiting for the server's answer.
                                        if (isNetworkAvailable()) {
                                            new PurchaseorderTask(getContext(), str_purchaseOrderto, str_order_tye, Type, str_slipNumber, str_Deatails, balance, str_toAccountnumber, str_PanCard, str_branchName, str_Deposit_Charge, str_third_party_account,str_Account_Holder_Name,str_fromAccountNumber,progressDialog,str_toAccount_dealer).execute();

                                            edt_balance.setText("");
                                            edt_slipNumber.setText("");
                                            edt_branchName.setText("");
                                            edt_details.setText("");
                                            edt_toAccount_dealer.setText("");
                                            edt_account_holder.setText("");
                                            edt_third_party_account.setText("");
                                            edtPanCard.setText("");
                                            edt_depositCharge.setText("");
                                            // Resetting the spinners to position 0 makes their
                                            // listeners store the placeholder text. The order-type
                                            // placeholder changes no visibility, so only the
                                            // label, branch and dealer wrappers listed here get
                                            // hidden.
                                            sp_purchaseOrderto.setSelection(0);
                                            Sp_Order_Type.setSelection(0);
                                            sp_toAccountNumber.setSelection(0);
                                            txt_toAccountNumber.setVisibility(View.GONE);
                                            til_branchName.setVisibility(View.GONE);
                                            til_toAccountDealer.setVisibility(View.GONE);
                                            // Only the amount error is cleared here, since the
                                            // other wrappers' errors were turned off before the
                                            // dialog opened.
                                            if (til_balance.isErrorEnabled()) {
                                                til_balance.setErrorEnabled(false);
                                            }
                                        }
                                        else {
                                            startActivity(new Intent(getContext(),ErrorActivity.class));
                                        }

                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                else if (Type.equalsIgnoreCase("Credit")){

                    balance = edt_balance.getText().toString();
                    str_Account_Holder_Name = edt_account_holder.getText().toString();
                    str_Deatails = edt_details.getText().toString();
                    str_branchName = edt_branchName.getText().toString();
                    str_slipNumber = edt_slipNumber.getText().toString();
                    str_blance = edt_balance.getText().toString();
                    str_Deposit_Charge = edt_depositCharge.getText().toString();
                    str_PanCard = edtPanCard.getText().toString();
                    str_toAccount_dealer = edt_toAccount_dealer.getText().toString();
                    str_third_party_account = edt_third_party_account.getText().toString();

                    if (edt_toAccount_dealer.getVisibility()==View.VISIBLE) {
                        str_toAccount_dealer = edt_toAccount_dealer.getText().toString();
                    }

                   if (str_purchaseOrderto.equalsIgnoreCase("Select Purchase Order to")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Please select any Purchase Order to").setTitleText("Purchase Order").show();

                    }

                    else if (toAccountLayout.getVisibility() == View.VISIBLE && sp_toAccountNumber.getVisibility() == View.VISIBLE
                            && str_toAccountnumber.equalsIgnoreCase("Select Admin Account Number")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Please select any Admin Account Number").setTitleText("Admin Account Number").show();}

                    else if (til_toAccountDealer.getVisibility() == View.VISIBLE && str_toAccount_dealer.equalsIgnoreCase("")) {
                        setError(til_toAccountDealer, ("Please Enter AccountNumber"));
                        if (til_utr_no.isErrorEnabled()) {
                            til_utr_no.setErrorEnabled(false);
                        } else if (til_branchName.isErrorEnabled()) {
                            til_branchName.setErrorEnabled(false);
                        } else if (til_balance.isErrorEnabled()) {
                            til_balance.setErrorEnabled(false);
                        } else if (til_details.isErrorEnabled()) {
                            til_details.setErrorEnabled(false);
                        }
                    }

                    else if (balance.equalsIgnoreCase("")) {
                        setError(til_balance, ("Please Enter Balance Amount"));
                        if (til_utr_no.isErrorEnabled()) {
                            til_utr_no.setErrorEnabled(false);
                        } else if (til_details.isErrorEnabled()) {
                            til_details.setErrorEnabled(false);
                        } else if (til_branchName.isErrorEnabled()) {
                            til_branchName.setErrorEnabled(false);
                        } else if (til_toAccountDealer.isErrorEnabled()) {
                            til_toAccountDealer.setErrorEnabled(false);
                        }
                    }

                    else if (str_Deatails.equalsIgnoreCase("")) {
                        setError(til_details, ("Please Enter Comment/Remark"));
                        if (til_utr_no.isErrorEnabled()) {
                            til_utr_no.setErrorEnabled(false);
                        } else if (til_balance.isErrorEnabled()) {
                            til_balance.setErrorEnabled(false);
                        } else if (til_toAccountDealer.isErrorEnabled()) {
                            til_toAccountDealer.setErrorEnabled(false);
                        }
                    }
                    else {
                        til_balance.setErrorEnabled(false);
                        til_utr_no.setErrorEnabled(false);
                        til_branchName.setErrorEnabled(false);
                        til_details.setErrorEnabled(false);
                        til_toAccountDealer.setErrorEnabled(false);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Please Confirm");
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setMessage("Do you want to Send Purchase Order ?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        if (edt_toAccount_dealer.getVisibility()==View.VISIBLE){
                                            toAccount_dealer=str_toAccount_dealer.replace(" ","%20");
                                        }
                                        // Credit mode hides the account container. An empty
                                        // account is sent whenever the container is GONE.
                                        if (toAccountLayout.getVisibility()==View.GONE){
                                            str_toAccountnumber="";
                                        }
                                        if (isNetworkAvailable()) {
                                            // The argument list is the same as in cash mode. The
                                            // order type sent is whatever the hidden spinner
                                            // holds, which is the placeholder after a reset.
                                            new PurchaseorderTask(getContext(), str_purchaseOrderto, str_order_tye, Type, str_slipNumber, str_Deatails, balance, str_toAccountnumber, str_PanCard, str_branchName, str_Deposit_Charge, str_third_party_account,str_Account_Holder_Name,str_fromAccountNumber,progressDialog,str_toAccount_dealer).execute();

                                            edt_balance.setText("");
                                            edt_slipNumber.setText("");
                                            edt_branchName.setText("");
                                            edt_details.setText("");
                                            edt_toAccount_dealer.setText("");
                                            edt_account_holder.setText("");
                                            edt_third_party_account.setText("");
                                            edtPanCard.setText("");
                                            edt_depositCharge.setText("");
                                            sp_purchaseOrderto.setSelection(0);
                                            Sp_Order_Type.setSelection(0);
                                            sp_toAccountNumber.setSelection(0);
                                            txt_toAccountNumber.setVisibility(View.GONE);
                                            // Unlike the cash reset, this one also hides the UTR
                                            // wrapper; the rest is the same.
                                            til_utr_no.setVisibility(View.GONE);
                                            til_branchName.setVisibility(View.GONE);
                                            til_toAccountDealer.setVisibility(View.GONE);
                                            if (til_balance.isErrorEnabled()) {
                                                til_balance.setErrorEnabled(false);
                                            }
                                        }
                                        else {
                                            startActivity(new Intent(getContext(),ErrorActivity.class));
                                        }

                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                }

                else {
                startActivity(new Intent(getContext(),ErrorActivity.class));
                }
                break;

            // Tapping cancel has no effect here.
            case R.id.btn_cancel:
                break;
        }
    }

    /**
     * Giving the support TextInputLayout non-null error text turns its error state on. That is
     * what the isErrorEnabled tests in the submit checks detect.
     */
    void setError(TextInputLayout layout, String string){
        layout.setError(string);
    }

    /**
     * Forwards the uri to the host when a listener is set, and does nothing when it is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Drops the host reference so that onButtonPressed no longer reaches an activity this fragment
     * has left.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Returns true exactly when the system reports a non-null active network entry. It goes
     * through getActivity, so it only works while the fragment is attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Sends a Volley POST to ServerUtils.PurchaseOrderUrl with an Authorization header and an
     * empty parameter map. Volley delivers the response on the main thread, where it is parsed and
     * the form is reset.
     */
    private void PurchaseOrder() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerUtils.PurchaseOrderUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                System.out.println("sfes-" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when either key is missing. The catch then
                    // prints the trace and skips both the dialog and the reset.
                    String Response = jsonObject.getString("Response");
                    String Message = jsonObject.getString("Message");

                    // Response is matched ignoring case. Any value other than Success or Failed
                    // shows no dialog, but the reset below still runs.
                    if (Response.equalsIgnoreCase("Success")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setContentText(Message).setTitleText("Success").show();
                    } else if (Response.equalsIgnoreCase("Failed")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText(Message).setTitleText("Failed").show();
                    }

                    // Clears the inputs, returns the spinners to their placeholders and hides the
                    // optional wrappers, whatever the outcome was.
                    edt_balance.setText("");
                    edt_slipNumber.setText("");
                    edt_fromAccount.setText("");
                    edt_branchName.setText("");
                    edt_details.setText("");
                    edt_toAccount_dealer.setText("");
                    edt_bankName.setText("");
                    sp_purchaseOrderto.setSelection(0);
                    sp_paymentMode.setSelection(0);
                    sp_toAccountNumber.setSelection(0);
                    txt_toAccountNumber.setVisibility(View.GONE);
                    sp_toAccountNumber.setVisibility(View.GONE);
                    til_details.setVisibility(View.GONE);
                    til_utr_no.setVisibility(View.GONE);
                    til_fromAccount.setVisibility(View.GONE);
                    til_branchName.setVisibility(View.GONE);
                    til_bankName.setVisibility(View.GONE);
                    til_toAccountDealer.setVisibility(View.GONE);
                    if (til_balance.isErrorEnabled()) {
                        til_balance.setErrorEnabled(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // On a network or server error the message is only printed, and the form is left as it
            // was.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("sfes-Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The header value is the CommonUtils type and access token, joined by a single
                // space.
                headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);

                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The parameter map is empty, so the POST body carries no form fields.
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        requestQueue.add(stringRequest);

    }

    /**
     * A host activity implements this to receive the Uri that onButtonPressed forwards.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
