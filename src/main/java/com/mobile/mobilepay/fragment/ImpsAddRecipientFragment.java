/*
 * Lets the user add an IMPS beneficiary. They type an account number, look up matching banks and
 * IFSC codes through a Retrofit call, and pick one from a searchable bottom sheet that fills the
 * IFSC and bank fields. Add then starts ImpsAddRecipientTask with the entered values and the OTP
 * dialog built in onCreateView. That dialog's buttons start sendOTP or
 * ResendOtpForVerifyBeneficiaryTask, and both tasks receive this fragment. State is shared through
 * static fields here (beneficiaryCode, impsReqId, OTP), on New_IMPSActivity (remitterid, userMob)
 * and on CommonUtils. sendto swaps ImpsListFragment into R.id.root_frag and works only after
 * onCreateView has set fragmentManager.
 */
package com.mobile.mobilepay.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.mobile.mobilepay.AsyncTask.ImpsAddRecipientTask;
import com.mobile.mobilepay.AsyncTask.ResendOtpForVerifyBeneficiaryTask;
import com.mobile.mobilepay.AsyncTask.sendOTP;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.AppControler;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.activity.New_IMPSActivity;
import com.mobile.mobilepay.adapter.IfscAdapter;
import com.mobile.mobilepay.adapter.StatusModel1;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.helper.ServiceGenerator;
import com.mobile.mobilepay.helper.ValidationChecker;
import com.mobile.mobilepay.utils.CommonUtils;

import java.util.ArrayList;

import net.steamcrafted.loadtoast.LoadToast;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImpsAddRecipientFragment extends Fragment implements
        SearchView.OnQueryTextListener  {
    /**
     * Set only when a row is picked in the bank sheet and passed to ImpsAddRecipientTask next to
     * the typed IFSC, so an IFSC typed by hand leaves it at its previous value, which is null
     * before any pick.
     */
    String ifscOrignal;

    EditText account_edt, ifsc_edt, recipientName_edt, recipientMob_edt, bank_name_edt;

    /**
     * Filled from the form on each Add click; recipientName holds the name with spaces already
     * turned into %20.
     */
    String accNo, accountNo, ifscCode, bankName, recipientName, recipientMob, beneficiaryName;

    TextInputLayout mobileNumberLayout, accountNumberLayout, ifscCodeLayout, nameRecipientLayout, bank_name_layout, otplayout;

    TextView enterOTPTv, addAnotherTv;

    Button addBtn;
    ListView mylist;

    private VolleySingleton volleySingleton;
    private RequestQueue myrequestqueue;
    private ImpsLoginFragment impsLoginFragment;
    private OnFragmentInteractionListener mListener;
    ValidationChecker validationChecker;
    LoadToast loadToast;
    ProgressDialog progressDialog;
    StringRequest stringRequest;
    Dialog dialog;
    /**
     * Static, so every instance shares them; beneficiaryCode goes to the add and resend tasks, and
     * impsReqId is refreshed from CommonUtils.impsReqId just before the OTP is sent.
     */
    public static String beneficiaryCode,impsReqId;
    SweetAlertDialog sweetProgress, updatedialog, sweetprogressDialog;
    IfscAdapter ifscAdapter;
    String active;
    /**
     * Rows for the bank sheet; cleared and refilled on each successful lookup, and the IfscAdapter
     * built in MasterIfscDialog wraps this same list.
     */
    ArrayList<StatusModel1> statusModels1 = new ArrayList<StatusModel1>();
    Button btnmasterifsc;
    /**
     * Static copy of the last OTP typed into the dialog, written before the empty check.
     */
    public static String OTP;

    public ImpsAddRecipientFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imps_add_recipient, container, false);

        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A stored value of 0, which is also the default when the key is missing, selects the two
        // fixed blues below.
        int primarycolor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // Adds 30 to the packed ARGB int, which shifts the low (blue) byte: 0xFF336699 becomes
        // 0xFF3366B7, and a blue byte above 225 carries into green.
        int secondarycolor = primarycolor + 30;
        if (primarycolor == 0) {
            primarycolor = Color.parseColor("#0080ff");
            secondarycolor = Color.parseColor("#00bfff");
        }
        // Not cancelable; shown for the master IFSC lookup and dismissed in both of its callbacks.
        progressDialog = new ProgressDialog(getActivity(), 0);
        progressDialog.setCancelable(false);

        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        myrequestqueue = volleySingleton.getRequestQueue();

        accountNumberLayout = (TextInputLayout) view.findViewById(R.id.accounNumbertWraper);
        account_edt = (EditText) view.findViewById(R.id.account_number_recipient);

        ifscCodeLayout = (TextInputLayout) view.findViewById(R.id.ifscCodeWraper);
        ifsc_edt = (EditText) view.findViewById(R.id.ifsc_code_recipient);

        nameRecipientLayout = (TextInputLayout) view.findViewById(R.id.nameWraper);
        recipientName_edt = (EditText) view.findViewById(R.id.name_recipient);

        bank_name_layout = (TextInputLayout) view.findViewById(R.id.bankNameWraper);
        bank_name_edt = (EditText) view.findViewById(R.id.bank_name_recipient);

        addBtn = (Button) view.findViewById(R.id.add_btn);

        btnmasterifsc = (Button) view.findViewById(R.id.master_ifsc);

        accountNumberLayout.setHint("Account Number");
        ifscCodeLayout.setHint("IFSC Code");
        bank_name_layout.setHint("enter bank name");
        nameRecipientLayout.setHint("Name Of Recipient");


        // Copies the remitter id from the activity into the login fragment's static field; the Add
        // click repeats this so a later change is picked up.
        ImpsLoginFragment.remitterid = New_IMPSActivity.remitterid;

        validationChecker = new ValidationChecker();

        enterOTPTv = (TextView) view.findViewById(R.id.add_rec_enterOTP);
        addAnotherTv = (TextView) view.findViewById(R.id.addAnother_tv);

        loadToast = CommonUtils.getLoadToast(getActivity(), "Updating your list");
        enterOTPTv.setVisibility(View.INVISIBLE);

        // fragmentManager and impsListFragment are created here for sendto, so sendto cannot run
        // before this view exists.
        fragmentManager = getFragmentManager();
        impsListFragment = new ImpsListFragment();
        impsLoginFragment = new ImpsLoginFragment();
        // These two progress dialogs are handed to the tasks rather than shown here.
        updatedialog = CommonUtils.getProgressDialog(getActivity(), "Updating your beneficiary list");
        sweetprogressDialog = CommonUtils.getProgressDialog(getActivity(), "Otp Verification.......");

        btnmasterifsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account_num = account_edt.getText().toString().trim();
                // Treats an empty field and the literal text "null" in any case as missing.
                if (!account_num.equalsIgnoreCase("") && !account_num.equalsIgnoreCase("null")) {
                    MasterIfsc(account_num);
                } else {
                    Toast.makeText(getActivity(), "please enter account number", Toast.LENGTH_SHORT).show();

                }

            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accNo = account_edt.getText().toString().trim();
                ifscCode = ifsc_edt.getText().toString().trim();
                bankName = bank_name_edt.getText().toString().trim();
                // Spaces become %20 before the name is passed on, so "A B" is sent as "A%20B"; a
                // name made only of spaces trims to "" and fails the check below.
                recipientName = recipientName_edt.getText().toString().trim().replace(" ", "%20");
                ImpsLoginFragment.remitterid = New_IMPSActivity.remitterid;

                // Three fields are checked, in the order account, bank name, recipient name, and
                // only the first empty one gets an error.
                if (accNo.equalsIgnoreCase("")) {

                    setError(accountNumberLayout, "Please enter account number");

                    // The else-if clears at most one other layout's error; when both others show
                    // errors, only the first is cleared.
                    if (ifscCodeLayout.isErrorEnabled()) {
                        ifscCodeLayout.setErrorEnabled(false);
                    } else if (nameRecipientLayout.isErrorEnabled()) {
                        nameRecipientLayout.setErrorEnabled(false);
                    }

                } else if (bankName.equalsIgnoreCase("")) {

                    setError(bank_name_layout, "Please Enter Bank Name");

                    if (accountNumberLayout.isErrorEnabled()) {

                        accountNumberLayout.setErrorEnabled(false);
                    } else if (nameRecipientLayout.isErrorEnabled()) {
                        nameRecipientLayout.setErrorEnabled(false);
                    }
                } else if (recipientName.equalsIgnoreCase("")) {
                    setError(nameRecipientLayout, "Please Enter the name of recipient");

                    if (accountNumberLayout.isErrorEnabled()) {
                        accountNumberLayout.setErrorEnabled(false);
                    } else if (ifscCodeLayout.isErrorEnabled()) {
                        ifscCodeLayout.setErrorEnabled(false);
                    }
                } else {
                    // Created anew on each valid Add click and later reused by the OTP submit
                    // button, which retitles and shows it again.
                    sweetProgress = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                    sweetProgress.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetProgress.setTitleText("Adding Beneficiary...");
                    sweetProgress.setCancelable(false);
                    sweetProgress.show();

                    System.out.println("sefrse-3-" + accNo + "-" + ifscCode + "-" + recipientName + "-" + recipientMob + "-" + New_IMPSActivity.userMob);
                    // When offline, the progress dialog is closed and ErrorActivity opens instead
                    // of the task.
                    if (isNetworkAvailable()) {
                        // The task receives the OTP dialog and the enterOTPTv link together with
                        // the current static impsReqId and beneficiaryCode values.
                        new ImpsAddRecipientTask(getContext(), sweetProgress, impsReqId, beneficiaryCode,
                                dialog, enterOTPTv, recipientName, accNo, ifscCode, recipientMob,
                                New_IMPSActivity.userMob, New_IMPSActivity.remitterid, updatedialog,ifscOrignal).execute();
                    }
                    else
                    {
                        sweetProgress.dismiss();
                        startActivity(new Intent(getContext(), ErrorActivity.class));
                    }
                }
            }
        });

        // Built once per view; its background uses secondarycolor and its three buttons use
        // primarycolor.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.fragment_custom_dialog);
        dialog.setTitle("OTP verify For ADD Recipient");
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout dialog_linear=(LinearLayout)dialog.findViewById(R.id.otp_dialog);
        dialog_linear.setBackgroundColor(secondarycolor);

        final EditText edtotp = (EditText) dialog.findViewById(R.id.edt_otp);
        Button submitBtn = (Button) dialog.findViewById(R.id.btn_submit);
        // The cast requires each button background in the layout to be a shape drawable, or a
        // ClassCastException is thrown here.
        GradientDrawable gradientDrawable = (GradientDrawable) submitBtn.getBackground();
        gradientDrawable.setColor(primarycolor);
        Button resendOTPBtn = (Button) dialog.findViewById(R.id.resend);
        GradientDrawable gradientDrawable1 = (GradientDrawable) resendOTPBtn.getBackground();
        gradientDrawable1.setColor(primarycolor);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancle);
        GradientDrawable gradientDrawable2 = (GradientDrawable) cancelBtn.getBackground();
        gradientDrawable2.setColor(primarycolor);
        TextView otp_txt = (TextView) dialog.findViewById(R.id.otp_verify);
        otp_txt.setText("OTP Verification For ADD Recipient");
        otplayout = (TextInputLayout) dialog.findViewById(R.id.otpWraper);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the dialog; edtotp keeps its text for the next time it opens.
                dialog.dismiss();
            }
        });

        resendOTPBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this fragment along with the shared dialogs and the OTP layout, so the
                // task can act on the same dialog.
                new ResendOtpForVerifyBeneficiaryTask(getContext(), beneficiaryCode, New_IMPSActivity.remitterid, New_IMPSActivity.userMob, sweetprogressDialog, updatedialog, otplayout, dialog, ImpsAddRecipientFragment.this).execute();

            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OTP = edtotp.getText().toString().trim();

                if (!OTP.equalsIgnoreCase("")) {
                    if (otplayout.isErrorEnabled()) {
                        otplayout.setErrorEnabled(false);
                    }

                    // Uses sweetProgress from the last Add click, which must have run first for
                    // this object to exist.
                    sweetProgress.setTitle("VERIFYING...");
                    sweetProgress.show();

                    if (isNetworkAvailable()) {
                        // Reads the request id that CommonUtils holds at the moment of sending
                        // into the static field, then passes it with the OTP and the activity's
                        // beneficiary lists.
                        impsReqId = CommonUtils.impsReqId;
                        new sendOTP(getContext(), sweetProgress, impsReqId, enterOTPTv, New_IMPSActivity.userMob, OTP,
                                 New_IMPSActivity.beneficiaryList,New_IMPSActivity.beneficiaryCodeList,ifscCode,updatedialog,ImpsAddRecipientFragment.this).execute();
                    }
                    else
                    {
                        sweetProgress.dismiss();
                        startActivity(new Intent(getContext(), ErrorActivity.class));
                    }
                    // Runs whether or not the task started, so the dialog closes after every
                    // non-empty submit.
                    if (dialog.isShowing()) {
                        dialog.dismiss();

                    }

                } else {

                    // With an empty OTP the dialog stays open and only the error is shown.
                    otplayout.setError("Please Enter Your OTP");
                }
            }
        });

        enterOTPTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // enterOTPTv starts invisible, and this check keeps the dialog from being shown
                // twice.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });

        addAnotherTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears account, IFSC and name; the bank name field and ifscOrignal keep their
                // values.
                account_edt.setText("");
                ifsc_edt.setText("");
                recipientName_edt.setText("");
                // the mobile field is never bound from the layout
                if (recipientMob_edt != null) {
                    recipientMob_edt.setText("");
                }

                if (enterOTPTv.getVisibility() == View.VISIBLE) {
                    enterOTPTv.setVisibility(View.INVISIBLE);
                }
            }
        });

        return view;
    }

    /**
     * Looks up banks and IFSC codes for an account number, choosing the endpoint from
     * CommonUtils.moneyType ("dmt1" or "dmt2", case-insensitive).
     */
    private void MasterIfsc(String num) {
        progressDialog.show();

            AppControler appControler = ServiceGenerator.getClient().create(AppControler.class);
            Call<ResponseBody> call=null;
            if(CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                 call = appControler.getMasterIfsc1(num);
            }else if(CommonUtils.moneyType.equalsIgnoreCase("dmt2")){
                call = appControler.getMasterIfsc(num);
            }
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.dismiss();
                    // A non-2xx reply only closes the progress dialog, with no message and no
                    // change to the list.
                    if (response.isSuccessful()) {
                        // Cleared only here, so a network failure leaves the previous rows in
                        // place.
                        statusModels1.clear();
                        try {
                            String js = response.body().string();
                            JSONObject jsonObject = new JSONObject(js);
                            String statusCode = jsonObject.getString("statuscode");
                            // Two reply shapes: "TXN" rows carry bank_name and branch_ifsc,
                            // "nonapi" rows carry bankname and ifsccode; both become
                            // StatusModel1(bank name, IFSC).
                            if (statusCode.equalsIgnoreCase("TXN")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject js1 = jsonArray.getJSONObject(i);
                                    String bankName = js1.getString("bank_name");
                                    String ifsc = js1.getString("branch_ifsc");

                                    StatusModel1 statusModel1 = new StatusModel1(bankName, ifsc);
                                    statusModels1.add(statusModel1);

                                }
                            }else if (statusCode.equalsIgnoreCase("nonapi")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject js1 = jsonArray.getJSONObject(i);
                                    String bankName = js1.getString("bankname");
                                    String ifsc = js1.getString("ifsccode");

                                    StatusModel1 statusModel1 = new StatusModel1(bankName, ifsc);
                                    statusModels1.add(statusModel1);

                                }
                            }
                            // An empty result, whether from an unknown status or no rows, shows no
                            // sheet and no message; nor does a screen left before the reply.
                            if (!statusModels1.isEmpty() && getActivity() != null) {
                                MasterIfscDialog();
                            }
                        } catch (JSONException e) {
                            // A missing key partway through the array keeps the rows read so far,
                            // but the sheet is not shown because the exception skips that call.
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    // The screen may have been left before the lookup failed.
                    if (getActivity() != null) {
                        CommonUtils.showFaliedDialog(getActivity(), "Network Problem!!\n" + "Please Try Again!!");
                    }
                    // Logs the throwable after the failure dialog so the cause stays visible in
                    // logcat.
                    Log.d("onFailure", t.toString());
                }
            });


    }

    /**
     * Shows statusModels1 in a searchable bottom sheet; choosing a row fills the IFSC and bank
     * name fields.
     */
    private void MasterIfscDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.fragment_dialog);
        // Not cancelable, so the sheet closes only through the close text or by choosing a row.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Forces the expanded state when the sheet appears, so the whole list shows
                // instead of only the peek height.
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                FrameLayout bottomSheet = (FrameLayout) d.findViewById(android.support.design.R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet)
                        .setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        TextView close = (TextView) bottomSheetDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        mylist = (ListView) bottomSheetDialog.findViewById(R.id.listview13);
        mylist.setTextFilterEnabled(true);
        SearchView searchView = (SearchView) bottomSheetDialog.findViewById(R.id.search_view);
        // The fragment is the query listener, so typing runs onQueryTextChange, which filters the
        // adapter.
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint("From Where ??");
        searchView.clearFocus();
        // The adapter wraps statusModels1 itself.
        ifscAdapter = new IfscAdapter(getActivity(), statusModels1);
        ifscAdapter.notifyDataSetChanged();
        mylist.setAdapter(ifscAdapter);
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {


                // The row is read through the adapter; operatorCode2 fills the IFSC field and
                // ifscOrignal, and operatorName2 fills the bank name.
                StatusModel1 operatorname = (StatusModel1) arg0.getAdapter().getItem(position);
                ifscOrignal= operatorname.operatorCode2;
                ifsc_edt.setText(operatorname.operatorCode2);
                bank_name_edt.setText(operatorname.operatorName2);
                bottomSheetDialog.dismiss();

            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Does nothing when no listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so the detached activity is not held.
        mListener = null;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit action to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Reads the adapter back from mylist, so the sheet from MasterIfscDialog must have been
        // built first; returning true marks the change as handled.
        ifscAdapter = (IfscAdapter) mylist.getAdapter();
        ifscAdapter.getFilter().filter(newText);
        return true;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Setting an error text also turns on the layout's error state, which the isErrorEnabled
     * checks in the Add click read.
     */
    void setError(TextInputLayout textInputLayout, String error) {
        textInputLayout.setError(error);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever an active network is reported, without checking whether it is connected.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    //Fragment
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    ImpsListFragment impsListFragment;
    /**
     * Replaces the R.id.root_frag container with the ImpsListFragment created in onCreateView,
     * reusing that one instance; commit schedules the change rather than running it at once.
     */
    public void sendto()
    {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.root_frag,impsListFragment);
        fragmentTransaction.commit();
    }
}
