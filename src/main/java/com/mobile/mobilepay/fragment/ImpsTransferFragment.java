/*
 * Sends an IMPS or NEFT transfer to one beneficiary, or re-sends an earlier transfer, and then
 * refreshes the balances shown by the host activity. onCreateView copies the beneficiary details
 * from the arguments into static fields and wires the buttons. The send button checks the amount
 * and PIN, picks the mode from the radio buttons and opens showConfirmDialog. Confirming with
 * false hands a new transfer to SendMoneyTask; confirming with true calls reinitiateAmount, whose
 * success chains into updateBalance. setValue must run before onResume for the fragment to open in
 * locked re-initiate mode, and myProgressdialog stays on screen across the chained requests until
 * a final branch dismisses it.
 */
package com.mobile.mobilepay.fragment;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mobile.mobilepay.AsyncTask.NEWBALANCETASK;
import com.mobile.mobilepay.AsyncTask.SendMoneyTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.activity.MainActivity;
import com.mobile.mobilepay.activity.New_IMPSActivity;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ImpsTransferFragment extends Fragment {

    ProgressDialog progressDialog;
    TextView balancetv, remBalancetv, tvBalance1, beni_account, anotherTransactionTv;
    Button btn_send, back_to_list;
    TextInputLayout amount, pin;
    EditText edt_Amount, edt_Pin;
    RadioButton radio_imps, radio_neft;
    private boolean isReinitiated;
    /**
     * transferAmount and userPin are captured from the fields when send is pressed; reAccount,
     * reAmount, reTransactionid and redate are filled only by setValue and are read by onResume
     * and reinitiateAmount.
     */
    private String transferAmount, reTransactionid, userId, userPin, usermob, reAmount, reAccount, redate;
    private OnFragmentInteractionListener mListener;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    String transType;
    TextView beni_name;
    SweetAlertDialog myProgressdialog;
    Context context;
    private RequestQueue myrequestqueue;
    private VolleySingleton volleySingleton;
    /**
     * Static, so every instance shares these values. Each onCreateView with non-empty arguments
     * overwrites them. With empty arguments, whatever an earlier instance stored is shown and sent
     * again.
     */
    static String benefName, benefAccount, benefIfsc, benefCode, bankName;


    public ImpsTransferFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imps_transfer, container, false);
        int colour;
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        // A stored value of 0 counts as unset and falls back to the default blue, so the link
        // always gets a colour; a saved colour whose int value is 0 also falls back.
        colour = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (colour == 0) {
            colour = Color.parseColor("#0080ff");
        }
        // Both balance views are looked up in the host activity's layout, not in this fragment's
        // view, so updateBalance writes into the activity's display. tvBalance1 is a static
        // reference held by MainActivity.
        balancetv = (TextView) getActivity().findViewById(R.id.txt_balance);
        tvBalance1 = MainActivity.tvBalance1;
        remBalancetv = (TextView) getActivity().findViewById(R.id.txt_Remain_balance);
        // The queue comes from the application-wide singleton, so the reinitiate and balance
        // requests share one queue.
        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        myrequestqueue = volleySingleton.getRequestQueue();
        amount = (TextInputLayout) view.findViewById(R.id.amountWraper);
        anotherTransactionTv = (TextView) view.findViewById(R.id.tv_anotherTransaction);
        anotherTransactionTv.setTextColor(colour);
        beni_name = (TextView) view.findViewById(R.id.beni_name);
        back_to_list = (Button) view.findViewById(R.id.btn_back_list);
        beni_account = (TextView) view.findViewById(R.id.beni_account);
        pin = (TextInputLayout) view.findViewById(R.id.pinWraper);
        isReinitiated = false;
        // These are copies taken at view creation and are used by the new-transfer path and
        // updateBalance, while reinitiateAmount reads New_IMPSActivity.userMob and
        // CommonUtils.userId directly.
        usermob = New_IMPSActivity.userMob;
        userId = CommonUtils.userId;
        amount.setHint("Enter Amount");
        pin.setHint("Enter PIN");

        edt_Amount = (EditText) view.findViewById(R.id.edt_amount);
        edt_Pin = (EditText) view.findViewById(R.id.edt_pin);
        btn_send = (Button) view.findViewById(R.id.btn_sendimps);
        // This dialog is not shown by this class; it is only handed on to SendMoneyTask and
        // NEWBALANCETASK.
        progressDialog = new ProgressDialog(getActivity(), 0);


        radio_imps = (RadioButton) view.findViewById(R.id.radio_imps);
        // IMPS is the default; the mode is read from this radio button each time a transfer is
        // confirmed.
        radio_imps.setChecked(true);
        radio_neft = (RadioButton) view.findViewById(R.id.radio_neft);
        // Shown by the confirm dialog before either transfer path starts, and dismissed by
        // whichever response branch ends the chain.
        myProgressdialog = CommonUtils.getProgressDialog(getActivity(),"Transferring your amount");

        Bundle bundle = getArguments();
        // Only a non-empty bundle updates the beneficiary fields; the "ReAccountNo" value is only
        // logged.
        if (!bundle.isEmpty()) {
            String result = bundle.getString("ReAccountNo");
            benefName = bundle.getString("BenefName");
            benefAccount = bundle.getString("BenefAccount");
            benefIfsc = bundle.getString("BenefIfsc");
            benefCode = bundle.getString("BenefCode");
            bankName = bundle.getString("BankName");
            if (result != null) {
                Log.d("CHECKTHIS", result);
            }
        } else {
            Log.d("NOT RECIEVED", "onCreateView: ");
        }

        beni_name.setText(benefName);
        beni_account.setText(benefAccount);

        back_to_list.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Requires the host to be New_IMPSActivity. The list fragment replaces the current
                // one in root_frag without a back-stack entry.
                android.support.v4.app.FragmentManager fm = ((New_IMPSActivity) getActivity()).getSupportFragmentManager();
                Fragment imps_Fragment = new ImpsListFragment();
                fm.beginTransaction().replace(R.id.root_frag, imps_Fragment, null).commit();
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                transferAmount = edt_Amount.getText().toString();
                userPin = edt_Pin.getText().toString();
                // The amount is checked before the PIN, and only one error is shown at a time:
                // flagging one field first clears the other's error. With both empty, only the
                // amount error appears.
                if (transferAmount.equalsIgnoreCase("")) {
                    if (pin.isErrorEnabled()) {
                        pin.setErrorEnabled(false);
                    }
                    amount.setError("Please enter the amount");
                } else if (userPin.equalsIgnoreCase("")) {
                    if (amount.isErrorEnabled()) {
                        amount.setErrorEnabled(false);
                    }
                    pin.setError("Please enter your PIN");
                } else {
                    // Any state other than IMPS checked is sent as NEFT.
                    if (radio_imps.isChecked()) {
                        transType = "IMPS";
                    } else {
                        transType = "NEFT";
                    }
                    // false selects the new-transfer path inside the dialog's Yes handler.
                    showConfirmDialog(false);
                }
            }
        });
        anotherTransactionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the locked state set by onResume, so the next send goes through the
                // new-transfer path using the typed amount. reAccount stays set, so a later
                // onResume locks the form again.
                edt_Amount.setEnabled(true);
                edt_Amount.setText("");
                edt_Pin.setText("");
                if (amount.isErrorEnabled()) {
                    amount.setErrorEnabled(false);
                }
                if (pin.isErrorEnabled()) {
                    pin.setErrorEnabled(false);
                }
                if (btn_send.getVisibility() == View.GONE) {
                    btn_send.setVisibility(View.VISIBLE);
                }
                anotherTransactionTv.setVisibility(View.GONE);
            }
        });
        edt_Amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An amount consisting of just "0" is cleared
                if (edt_Amount.getText().toString().matches("^0")) {
                    edt_Amount.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }


    /**
     * Does nothing while mListener is null, and onDetach sets it back to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // reAccount is non-null only after setValue. In that case the amount is fixed to reAmount,
        // the send button is hidden and the link for another transaction is shown instead.
        if (reAccount != null) {
            amount.animate();
            edt_Amount.setEnabled(false);
            edt_Amount.setText(reAmount);
            edt_Amount.setTextColor(Color.BLACK);
            isReinitiated = true;
            btn_send.setVisibility(View.GONE);
            anotherTransactionTv.setVisibility(View.VISIBLE);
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
     * The amount shown is the current field text, which in re-initiate mode is reAmount.
     * transStatus false sends a new transfer and true re-sends through reinitiateAmount.
     */
    void showConfirmDialog(final boolean transStatus) {
        String amountholder = edt_Amount.getText().toString();
        String message = "Do you want to transfer this amount to "+benefName+" ?";
        // "%20" is turned into a space for display only, so "A%20B" reads "A B"; SendMoneyTask
        // still receives the unchanged bankName.
        String bankname = bankName.replace("%20"," ");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Please Confirm");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(message + "\n------------------------------------------------------" +
                "\nAmount: "+ amountholder + "\n------------------------------------------------------" +
                "\nIFSC Code:"+ benefIfsc + "\n------------------------------------------------------"
                + "\nBank Name:"+ bankname + "\n------------------------------------------------------"
                + "\nBeneficiary Name:"+ benefName + "\n------------------------------------------------------"
                + "\nPayment Mode:"+ transType + "\n------------------------------------------------------")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which) {
                        // In both branches the network is checked first. Without a network,
                        // ErrorActivity opens and no request is made or progress shown.
                        if (!transStatus) {
                            if (isNetworkAvailable()) {
                                myProgressdialog.show();
                                // The task receives this fragment, the progress dialogs and the
                                // input and balance views, so it can update them itself.
                                // transferAmount and userPin are the values captured when send was
                                // pressed.
                                new SendMoneyTask(getContext(), ImpsTransferFragment.this,myProgressdialog, userId, usermob,  benefIfsc, benefCode, transferAmount, userPin, benefAccount, transType,
                                        edt_Pin, edt_Amount, anotherTransactionTv, tvBalance1, balancetv, remBalancetv, bankName, progressDialog).execute();
                            }
                            else
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                        } else {
                            if (isNetworkAvailable()) {
                                myProgressdialog.show();
                                reinitiateAmount();
                            }
                            else
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // "No" leaves every field as it is; the dialog can also be dismissed by
                    // cancelling.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Posts sender_number to the login URL and reads the card balance and remaining remit limit
     * from ADDINFO.CardDetail. remites is the server's remark from the transfer and becomes the
     * success text. Every branch dismisses myProgressdialog and hides the another-transaction
     * link.
     */
    public void updateBalance(final String remites) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerUtils.IMPSLoginURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("VOLLEY RESPONSE", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String IMPS_Result = jsonObject.getString("RESULT");
                            Log.d("IMPS RESULT BG", IMPS_Result);

                            // Only RESULT "0" counts as success; any other value leads to the
                            // failure dialog below.
                            if (IMPS_Result.equals("0")) {
                                JSONObject ADDINFO = jsonObject.getJSONObject("ADDINFO");

                                JSONObject jsonObject1 = ADDINFO.getJSONObject("CardDetail");
                                String Card_Balance = jsonObject1.getString("Balance");
                                String Remit_LimitAvailable = jsonObject1.getString("RemitLimitAvailable");

                                if (myProgressdialog.isShowing()) {
                                    myProgressdialog.dismiss();
                                }
                                if (anotherTransactionTv.getVisibility() == View.VISIBLE) {
                                    anotherTransactionTv.setVisibility(View.GONE);
                                }
                                // Written into the activity's views found in onCreateView, while
                                // tvBalance1 is refreshed separately by NEWBALANCETASK.
                                balancetv.setText(Card_Balance);
                                remBalancetv.setText(Remit_LimitAvailable);

                                if (isNetworkAvailable()) {
                                    new NEWBALANCETASK(getActivity(),progressDialog,tvBalance1).execute();
                                }
                                else
                                    startActivity(new Intent(getContext(), ErrorActivity.class));

                                // Confirming pops the whole back stack and shows a fresh login
                                // fragment in root_frag.
                                SweetAlertDialog successDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Success!!")
                                        .setContentText(remites)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
                                                // Popping inclusively from the first entry empties
                                                // the back stack, so this needs at least one entry.
                                                // executePendingTransactions finishes the pop before
                                                // the replace, so the login fragment lands on an
                                                // empty stack.
                                                fm.popBackStack(fm.getBackStackEntryAt(0).getId(), android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                fm.executePendingTransactions();
                                                fm.beginTransaction().replace(R.id.root_frag, new ImpsLoginFragment()).commit();
                                                sDialog.dismiss();
                                            }
                                        });
                                successDialog.show();

                            } else {
                                if (myProgressdialog.isShowing()) {
                                    myProgressdialog.dismiss();
                                }
                                if (anotherTransactionTv.getVisibility() == View.VISIBLE) {
                                    anotherTransactionTv.setVisibility(View.GONE);
                                }
                                // This message assumes the transfer already succeeded, which holds
                                // because reinitiateAmount calls this only after a RESULT of "0".
                                CommonUtils.showFaliedDialog(getActivity(), "Money transferred successfully but can't update your balance at this moment.");
                            }
                        } catch (JSONException e) {
                            // A response that fails to parse shows no dialog; the progress dialog
                            // and link are cleared and the error is logged.
                            e.printStackTrace();
                            if (myProgressdialog.isShowing()) {
                                myProgressdialog.dismiss();
                            }
                            if (anotherTransactionTv.getVisibility() == View.VISIBLE) {
                                anotherTransactionTv.setVisibility(View.GONE);
                            }
                            Log.d("BALANCE", e.toString());

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (myProgressdialog.isShowing()) {
                    myProgressdialog.dismiss();
                }
                if (anotherTransactionTv.getVisibility() == View.VISIBLE) {
                    anotherTransactionTv.setVisibility(View.GONE);
                }
                Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_SHORT).show();
                Log.d("BALANCE OnERROR", error.toString());

            }
        }  ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The header value is CommonUtils.type and CommonUtils.access_token joined by one
                // space.
                headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Form encoding makes Volley send the getParams map as the POST body.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Uses the number copied in onCreateView.
                params.put("sender_number", usermob);
                Log.d("VOLLEY PARAMS", usermob);

                return params;
            }
        };

        myrequestqueue.add(stringRequest);
    }

    /**
     * Stores the earlier transfer's account, amount, transaction id and date for re-initiation. It
     * has to run before onResume for the locked form to appear, and reinitiateAmount sends these
     * values as "refacc", "at", "rd" and "refdate".
     */
    void setValue(String Acc, String amount, String repdid, String date) {
        reAccount = Acc;
        reAmount = amount;
        reTransactionid = repdid;
        redate = date;

    }

    void reinitiateAmount() {

        // Resends using reAmount, reAccount, reTransactionid and redate from setValue, not the
        // amount field. The progress dialog is already showing when this is called. The send
        // button that sets userPin and transType is hidden in re-initiate mode, so they are read
        // from the fields here.
        userPin = edt_Pin.getText().toString();
        // The same rule as the send button: anything but IMPS checked becomes NEFT.
        transType = radio_imps.isChecked() ? "IMPS" : "NEFT";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerUtils.IMPSReinitiateUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("VOLLEY REINI", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String Reini_Result = jsonObject.getString("RESULT");

                            // On success the progress dialog is retitled rather than dismissed,
                            // because updateBalance is the next request in the chain and dismisses
                            // it when done.
                            if (Reini_Result.equalsIgnoreCase("0")) {

                                JSONObject ADDINFO = jsonObject.getJSONObject("ADDINFO");
                                String Remarks = ADDINFO.getString("Remarks");
                                CommonUtils.showSuccessDialog(getActivity(), Remarks);
                                if (myProgressdialog.isShowing()) {
                                    myProgressdialog.setTitleText("Updating your balance!!");
                                }
                                // Both fields are cleared so a second confirm can't resend the
                                // same amount and PIN.
                                edt_Amount.setText("");
                                edt_Pin.setText("");
                                updateBalance(Remarks);


                            } else {
                                // On a server-side failure the amount stays but the PIN is
                                // cleared, so the user has to type it again before retrying.
                                JSONObject ADDINFO = jsonObject.getJSONObject("ADDINFO");
                                String Remarks = ADDINFO.getString("Remarks");

                                if (myProgressdialog.isShowing()) {
                                    myProgressdialog.dismiss();
                                }
                                edt_Pin.setText("");
                                CommonUtils.showFaliedDialog(getActivity(), Remarks);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("VOLLEY REINI", e.toString());

                            // A response that can't be parsed may still follow a completed
                            // transfer, so no balance update is attempted and the user is told to
                            // check before resending.
                            if (myProgressdialog.isShowing()) {
                                myProgressdialog.dismiss();
                            }
                            CommonUtils.showFaliedDialog(getActivity(), "The transfer result could not be read. Please check the history before sending again.");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error does not show whether the server got the transfer; only the
                // progress dialog is cleared.
                if (myProgressdialog.isShowing()) {
                    myProgressdialog.dismiss();
                }
                Log.d("VOLLEY REINIERROR", error.toString());
                Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_SHORT).show();

            }
        }) {


            /*** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The body keys are used as they stand. "nr" and "ud" are read from the statics at
                // send time rather than from the fields copied in onCreateView.
                params.put("ud", CommonUtils.userId);
                params.put("rd", reTransactionid);
                params.put("nr",  New_IMPSActivity.userMob);
                params.put("bc", benefIfsc);
                params.put("be", benefCode);
                // userPin was read from the field at the top of reinitiateAmount, not at send
                // time.
                params.put("key", userPin);
                params.put("at", reAmount);
                params.put("acc", benefAccount);
                params.put("ttype", transType);
                params.put("refacc", reAccount);
                params.put("refdate", redate);
                params.put("devid", CommonUtils.IMEI);
                params.put("kn", CommonUtils.AI);
                params.put("sess", CommonUtils.ckeck);


                return params;
            }
        };

        // No retries, so the transfer request is never sent twice
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(99999999),
                0, 0.0f));

        myrequestqueue.add(stringRequest);
    }
    /**
     * True when the system reports an active network. A null result sends the caller to
     * ErrorActivity instead of starting a request.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager
                connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
