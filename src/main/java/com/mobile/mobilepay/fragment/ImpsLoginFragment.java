/*
 * Sets up the sender step of a money transfer screen: it looks up a sender's mobile number,
 * registers an unknown sender through an OTP round trip, and lists the transactions from today to
 * tomorrow. onCreateView wires every view and listener. Ten typed digits auto-click gobtn, which
 * validates the number and starts SendMobileNo. When registration is needed, gobtn or gobtn1 check
 * the name fields and call receiveOTP, whose response goes to OTPTask; the OTP dialog's submit
 * then calls sendOTP, which reruns SendMobileNo on success. The static flags isRegistered and
 * isBalChecked, with CommonUtils.moneyType, decide what gobtn does, and NewImpsHistory fills the
 * list on creation and on every swipe refresh.
 */
package com.mobile.mobilepay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mobile.mobilepay.AsyncTask.OTPTask;
import com.mobile.mobilepay.AsyncTask.SendMobileNo;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.AppControler;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.activity.MainActivity;
import com.mobile.mobilepay.activity.New_IMPSActivity;
import com.mobile.mobilepay.adapter.LastFiveTransactionAdapter;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.helper.ServiceGenerator;
import com.mobile.mobilepay.helper.ValidationChecker;
import com.mobile.mobilepay.model.ImpsGroupReport;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.steamcrafted.loadtoast.LoadToast;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.xip.errorview.ErrorView;

/**
 * Implements OnRefreshListener so that a pull on swipeRefreshLayout calls onRefresh, which reloads
 * the transaction list for the date range fixed in onCreateView.
 */
public class ImpsLoginFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * DMT1 and DMT2 act as a pair of tabs; a click on either sets CommonUtils.moneyType and swaps
     * their selected and unselected backgrounds.
     */
    LinearLayout DMT1;
    LinearLayout DMT2;
    LastFiveTransactionAdapter lastFiveTransactionAdapter;
    /**
     * The one list behind the transaction adapter; NewImpsHistory clears and refills it only after
     * a whole response has parsed.
     */
    ArrayList<ImpsGroupReport> impsgroups = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    TextInputLayout edtnumber;
    TextInputLayout otplayout;
    TextInputLayout edtname;
    TextInputLayout txt_in_sir_name;
    TextInputLayout txt_in_pin_code;
    EditText senderMob;
    EditText senderName;
    EditText sir_Name;
    EditText Pin_Code;
    ProgressDialog progressDialog;
    ValidationChecker validationChecker;

    /**
     * These four views live in the host activity's layout, not in this fragment's view, so they
     * are looked up through getActivity().
     */
    TextView balanceTv, consumedbalanceTv, RemainbalanceTv, remBalanceTv;
    VolleySingleton volleySingleton;
    private RequestQueue myrequestqueue;
    ErrorView errorView;
    Button gobtn;
    Button gobtn1;
    RelativeLayout namelayout;
    LinearLayout sirname_linear;
    LinearLayout pin_linear;
    LinearLayout balanceLayout;
    TextView changeNoTv, enterOTPTv;
    LinearLayout register_layout;
    Button upload_kyc_increase_limit;
    Button change_remitter;
    private LoadToast loadToast;
    /**
     * Sent by sendOTP as RequestId; this class never assigns it, so it holds whatever other code
     * stored before the OTP is submitted.
     */
    public static String otpReqId;
    String Total_Amount_send;
    String total_amount_charge;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Sent by sendOTP as remitterid; like otpReqId, it is never assigned in this class.
     */
    public static String remitterid;
    public static SharedPreferences colorPreferences;
    String userName, sir_name, pincode;
    /**
     * Set in onAttach and used for getBalanceLayout, so the host must be a New_IMPSActivity.
     */
    New_IMPSActivity activity;
    int themeColor, themeColorLight;
    /**
     * Both are computed once in onCreateView and reused by onRefresh, so a refresh after midnight
     * still asks for the day on which the view was created.
     */
    String date_to1, date_from;
    boolean isLocal;
    ListView listView;
    Dialog dialog;
    String OTP;
    SweetAlertDialog sweetAlertDialog;
    /**
     * Holds the current length of the sender number field, kept up to date by its TextWatcher; at
     * 10 the DMT1 and DMT2 tabs refuse to switch.
     */
    int numLenth;

    private OnFragmentInteractionListener mListener;

    /**
     * These decide gobtn's mode. Inside this class they are only ever set to false: in
     * onCreateView and by the change-number and change-remitter handlers.
     */
    public static boolean isRegistered, isBalChecked;

    public ImpsLoginFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the fragment is attached to any other activity
        // type.
        this.activity = (New_IMPSActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imps_login, container, false);
        // Writes ChangColorFragment's static preferences field rather than this class's own
        // colorPreferences, then reads the color through it.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // "Name" holds a saved color int, and the limits are drawn in a shade 30 above it. A
        // stored 0 is read as "nothing saved" and replaced by the defaults below.
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // The addition works on the packed ARGB int, so it raises the low blue byte. For example,
        // blue 0x10 (16) becomes 0x2E (46), while a blue byte above 225 carries into green.
        themeColorLight = themeColor + 30;
        if(themeColor == 0)
        {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }


        // Clearing this flag on every view creation puts gobtn back into its number-lookup mode.
        isRegistered = false;
        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        myrequestqueue = volleySingleton.getRequestQueue();
        edtnumber = (TextInputLayout) view.findViewById(R.id.numberWarper);
        isLocal = true;
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        // getActivity().findViewById returns null if the host layout lacks this id, and the
        // setTextColor call that follows would then throw.
        balanceTv = (TextView) getActivity().findViewById(R.id.txt_balance);
        balanceTv.setTextColor(themeColorLight);
        consumedbalanceTv = (TextView)getActivity().findViewById(R.id.comsumed_blance);
        consumedbalanceTv.setTextColor(themeColor);
        RemainbalanceTv = (TextView)getActivity().findViewById(R.id.Remain_blance_limit);
        RemainbalanceTv.setTextColor(themeColor);
        enterOTPTv = (TextView) view.findViewById(R.id.enterotp);
        enterOTPTv.setVisibility(View.INVISIBLE);
        enterOTPTv.setTextColor(themeColor);

        remBalanceTv = (TextView)getActivity().findViewById(R.id.txt_Remain_balance);
        remBalanceTv.setTextColor(themeColorLight);
        changeNoTv = (TextView) view.findViewById(R.id.change_tv);
        changeNoTv.setVisibility(View.GONE);
        changeNoTv.setTextColor(themeColor);
        edtname = (TextInputLayout) view.findViewById(R.id.nameWraper);
        namelayout = (RelativeLayout) view.findViewById(R.id.name_linear);
        register_layout=(LinearLayout)view.findViewById(R.id.ragister_layout);
        register_layout.setVisibility(View.GONE);
        sirname_linear=(LinearLayout)view.findViewById(R.id.sirname_linear);
        pin_linear=(LinearLayout)view.findViewById(R.id.pin_linear);
        txt_in_sir_name=(TextInputLayout)view.findViewById(R.id.sirnameWraper);
        txt_in_pin_code=(TextInputLayout)view.findViewById(R.id.pinWraper);
        isBalChecked = false;

        listView = (ListView) view.findViewById(R.id.last5tr_list);
        namelayout.setVisibility(View.GONE);
        sirname_linear.setVisibility(View.GONE);
        pin_linear.setVisibility(View.GONE);
        edtnumber.setHint("Sender Number");
        txt_in_sir_name.setHint("Last Name");
        txt_in_pin_code.setHint("Sender Area Pin");
        // This value is replaced by a fresh ProgressDialog further down, so every show and dismiss
        // in this class acts on the fragment's own dialog.
        progressDialog = MainActivity.progressDialog;
        senderMob = (EditText) view.findViewById(R.id.sender_mobile);
        senderName = (EditText) view.findViewById(R.id.sender_name);
        sir_Name = (EditText) view.findViewById(R.id.sir_name);
        Pin_Code = (EditText) view.findViewById(R.id.pin_name);
        gobtn = (Button) view.findViewById(R.id.go_btn);
        gobtn1 = (Button) view.findViewById(R.id.go_btn1);
        DMT1 = (LinearLayout) view.findViewById(R.id.dmt1);
        DMT2 = (LinearLayout) view.findViewById(R.id.dmt2);
        change_remitter=(Button)view.findViewById(R.id.chang_remitter);
        upload_kyc_increase_limit=(Button)view.findViewById(R.id.upload_kyc_increase_limit);
        errorView = (ErrorView) view.findViewById(R.id.history_f);
        // The host's balance layout starts hidden and is handed to SendMobileNo together with the
        // other views that the lookup changes.
        balanceLayout = activity.getBalanceLayout();
        balanceLayout.setVisibility(View.GONE);
        validationChecker = new ValidationChecker();

        loadToast = new LoadToast(getActivity());
        loadToast.setText("Sending OTP...");
        loadToast.setTextColor(Color.BLACK)
                .setBackgroundColor(Color.parseColor("#C5CAE9"))
                .setProgressColor(Color.parseColor("#03A9F4"));
        loadToast.setTranslationY(500);
        // A single progress dialog, shown by the OTP submit button and dismissed in each of
        // sendOTP's outcomes.
        sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        sweetAlertDialog.setTitleText("Verifying...");
        sweetAlertDialog.setCancelable(false);
        progressDialog = new ProgressDialog(getActivity(), 0);
        progressDialog.setMessage("Please Wait......");

        // Tint the selected tab background with the user's chosen color
        GradientDrawable gradientDrawable = (GradientDrawable) ((LayerDrawable)
                getResources().getDrawable(R.drawable.bottom_selected)).findDrawableByLayerId(R.id.grid_item_color);

        gradientDrawable.setColor(themeColor);


        final Handler handler = new Handler();
        final Handler handler1 = new Handler();
        // The click fires 10 ms later, after the view exists. numLenth is still 0 then, so it
        // always takes the DMT1 branch, making "dmt1" the starting money type and "First Name" the
        // starting hint.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DMT1.performClick();

            }
        }, 10);


        DMT1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A full 10-digit number blocks switching. The change-number and change-remitter
                // handlers clear the field, which sets numLenth back to 0 through the watcher and
                // unblocks the tabs.
                if(numLenth==10)
                {
                    Toast.makeText(getActivity(), "Please First Click Change Remitter Button", Toast.LENGTH_LONG).show();
                }
                else {
                    // receiveOTP uses this value to choose its registration URL, and gobtn's
                    // registration branch runs only when it is "dmt1" or "dmt2".
                    CommonUtils.moneyType = "dmt1";
                    edtname.setHint("First Name");
                    DMT1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_selected));
                    DMT2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_unselected));
                }

            }
        });

        DMT2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(numLenth==10)
                {   Toast.makeText(getActivity(), "Please First Click Change Remitter Button", Toast.LENGTH_LONG).show();
                }
                else {
                    CommonUtils.moneyType = "dmt2";
                    edtname.setHint("Full Name");
                    DMT1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_unselected));
                    DMT2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_selected));
                }
            }
        });


        // Only clears the number. Through the watcher this also sets numLenth to 0.
        upload_kyc_increase_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                senderMob.setText("");
            }
        });



        // Kept so that "change number" can make the field typeable again after the auto-submit.
        final KeyListener numberKeys = senderMob.getKeyListener();
        senderMob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated on every edit, before the length check, so the DMT tab guard always sees
                // the current length.
                numLenth = s.length();
                // A full 10-digit number submits automatically and locks the field
                if (s.length() == 10) {
                    // Shown a second before the click. Each edit that brings the text back to
                    // exactly 10 characters, such as deleting and retyping the last digit, posts
                    // another delayed click; an 11th character gives length 11 and posts nothing.
                    progressDialog.show();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gobtn.performClick();

                            // Locked only while the lookup runs, which keeps the dialog up. Once
                            // the field has no key listener it no longer accepts typed input.
                            // Clearing it through setText still works.
                            if (progressDialog.isShowing()) {
                                senderMob.setKeyListener(null);
                            }

                        }
                    }, 1000);


                }

            }
        });

        gobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copied on every click into New_IMPSActivity's static field. gobtn1, receiveOTP
                // and sendOTP read it from there, so gobtn must have run at least once before they
                // do.
                New_IMPSActivity.userMob = senderMob.getText().toString().trim();

                validationChecker.HideKeyboard(getActivity());

                // Traced case by case: both flags false means look up the number; both true means
                // open the list. The third branch needs isRegistered false, and since the first
                // branch was skipped, isBalChecked true. With isRegistered true and isBalChecked
                // false, the click does nothing.
                if (isRegistered == false && isBalChecked == false) {

                    // When a name error is showing, this click only clears it and submits nothing,
                    // so a second click is needed. No lookup starts on these three branches, so
                    // the auto-submit's dialog goes.
                    if (edtname.isErrorEnabled()) {
                        edtname.setErrorEnabled(false);
                        progressDialog.dismiss();
                    }

                    else if (New_IMPSActivity.userMob.equalsIgnoreCase("")) {
                        edtnumber.setError("Please enter your mobile no.");
                        progressDialog.dismiss();
                    }

                    else if (!validationChecker.isValidNumber(New_IMPSActivity.userMob)) {
                        edtnumber.setError("Please enter valid mobile number!!");
                        progressDialog.dismiss();
                    } else {


                        if (edtnumber.isErrorEnabled()) {
                            edtnumber.setErrorEnabled(false);
                        }
                        // May already be showing from the auto-submit; showing it again has no
                        // extra effect.
                        progressDialog.show();
                        if (isNetworkAvailable()) {
                            // This path does not dismiss the dialog itself. The dialog and every
                            // view the lookup updates are handed to SendMobileNo.
                            new SendMobileNo(getContext(), progressDialog, New_IMPSActivity.userMob, namelayout, balanceTv,remBalanceTv, gobtn, changeNoTv, balanceLayout,change_remitter,upload_kyc_increase_limit,gobtn1,senderMob,sirname_linear,pin_linear,register_layout).execute();
                        } else {
                            progressDialog.dismiss();
                            // Without an active network, the lookup is replaced by ErrorActivity
                            // and the dialog is removed first.
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }
                    }

                } else if (isRegistered == true && isBalChecked == true) {
                    // Replaces whatever is in root_frag with the list fragment and records the
                    // change under "ListFrag", so Back returns to this screen.
                    ImpsListFragment impsListFragment = new ImpsListFragment();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.root_frag, impsListFragment, "List").addToBackStack("ListFrag");
                    fragmentTransaction.commit();

                } else if (isRegistered == false && (CommonUtils.moneyType.equalsIgnoreCase("dmt1") || CommonUtils.moneyType.equalsIgnoreCase("dmt2"))) {

                    // Fields are trimmed, so input made only of spaces counts as empty.
                    userName = senderName.getText().toString().trim();
                    sir_name = sir_Name.getText().toString().trim();
                    pincode = Pin_Code.getText().toString().trim();

                    // Fields are checked in the order mobile, first name, last name, pin, and only
                    // the first empty one gets an error. The else-if chain then clears at most one
                    // other error: the first one enabled in the listed order. For example, with
                    // errors showing on first name and pin and the last name empty, only the pin
                    // error is cleared.
                    if (New_IMPSActivity.userMob.equalsIgnoreCase("")) {

                        setError(edtnumber, "Please enter mobile number");
                        if (edtname.isErrorEnabled()) {
                            edtname.setErrorEnabled(false);
                        }
                        else if (txt_in_sir_name.isErrorEnabled()) {
                            txt_in_sir_name.setErrorEnabled(false);
                        }
                        else if (txt_in_pin_code.isErrorEnabled()) {
                            txt_in_pin_code.setErrorEnabled(false);
                        }

                    } else if (userName.equalsIgnoreCase("")) {

                        setError(edtname,"Please Enter Your First Name");
                        if (txt_in_sir_name.isErrorEnabled()) {
                            txt_in_sir_name.setErrorEnabled(false);
                        }
                        else if (txt_in_pin_code.isErrorEnabled()) {
                            txt_in_pin_code.setErrorEnabled(false);
                        }
                        else if (edtnumber.isErrorEnabled()) {
                            edtnumber.setErrorEnabled(false);
                        }
                    }
                    else if (sir_name.equalsIgnoreCase("")) {

                        setError(txt_in_sir_name,"Please Enter Your Last Name");
                        if (txt_in_pin_code.isErrorEnabled()) {
                            txt_in_pin_code.setErrorEnabled(false);
                        }
                        else if (edtnumber.isErrorEnabled()) {
                            edtnumber.setErrorEnabled(false);
                        }
                        else if (edtname.isErrorEnabled()) {
                            edtname.setErrorEnabled(false);
                        }
                    }
                    else if (pincode.equalsIgnoreCase("")) {

                        setError(txt_in_pin_code,"Please Enter Yor Area Pin Number");
                        if (edtnumber.isErrorEnabled()) {
                            edtnumber.setErrorEnabled(false);
                        }
                        else if (edtname.isErrorEnabled()) {
                            edtname.setErrorEnabled(false);
                        }
                        else if (txt_in_sir_name.isErrorEnabled()) {
                            txt_in_sir_name.setErrorEnabled(false);
                        }

                    }

                    else if (!userName.equalsIgnoreCase("")) {

                        // The button label changes to "Register" as soon as the request is queued,
                        // before any reply arrives.
                        if (isNetworkAvailable()) {
                            receiveOTP();
                            gobtn1.setText("Register");
                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }
                    } else {
                        if (edtnumber.isErrorEnabled())
                            edtnumber.setErrorEnabled(false);
                        edtname.setError("Please enter your name");
                    }

                }
            }
        });
        // Runs the same field checks as gobtn's registration branch but tests only isRegistered
        // and not moneyType. It uses the number stored by the last gobtn click, not the current
        // field text.
        gobtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isRegistered == false) {

                    userName = senderName.getText().toString().trim();
                    sir_name = sir_Name.getText().toString().trim();
                    pincode = Pin_Code.getText().toString().trim();

                    if (New_IMPSActivity.userMob.equalsIgnoreCase("")) {

                        setError(edtnumber, "Please enter mobile number");
                        if (edtname.isErrorEnabled()) {
                            edtname.setErrorEnabled(false);
                        }
                        else if (txt_in_sir_name.isErrorEnabled()) {
                            txt_in_sir_name.setErrorEnabled(false);
                        }
                        else if (txt_in_pin_code.isErrorEnabled()) {
                            txt_in_pin_code.setErrorEnabled(false);
                        }

                    } else if (userName.equalsIgnoreCase("")) {

                        setError(edtname,"Please Enter Your First Name");
                        if (txt_in_sir_name.isErrorEnabled()) {
                            txt_in_sir_name.setErrorEnabled(false);
                        }
                        else if (txt_in_pin_code.isErrorEnabled()) {
                            txt_in_pin_code.setErrorEnabled(false);
                        }
                        else if (edtnumber.isErrorEnabled()) {
                            edtnumber.setErrorEnabled(false);
                        }
                    }
                    else if (sir_name.equalsIgnoreCase("")) {

                        setError(txt_in_sir_name,"Please Enter Your Last Name");
                        if (txt_in_pin_code.isErrorEnabled()) {
                            txt_in_pin_code.setErrorEnabled(false);
                        }
                        else if (edtnumber.isErrorEnabled()) {
                            edtnumber.setErrorEnabled(false);
                        }
                        else if (edtname.isErrorEnabled()) {
                            edtname.setErrorEnabled(false);
                        }
                    }
                    else if (pincode.equalsIgnoreCase("")) {

                        setError(txt_in_pin_code,"Please Enter Yor Area Pin Number");
                        if (edtnumber.isErrorEnabled()) {
                            edtnumber.setErrorEnabled(false);
                        }
                        else if (edtname.isErrorEnabled()) {
                            edtname.setErrorEnabled(false);
                        }
                        else if (txt_in_sir_name.isErrorEnabled()) {
                            txt_in_sir_name.setErrorEnabled(false);
                        }

                    }

                    else if (!userName.equalsIgnoreCase("")) {

                        if (isNetworkAvailable()) {
                            receiveOTP();
                            // Resets its own label to "Send OTP" right after queuing the request,
                            // whatever the reply turns out to be.
                            gobtn1.setText("Send OTP");
                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }
                    } else {
                        if (edtnumber.isErrorEnabled())
                            edtnumber.setErrorEnabled(false);
                        edtname.setError("Please enter your name");
                    }

                }
            }
        });

        // Returns the screen to number entry. The if-chain removes only the first visible piece of
        // state it finds; after that, the flags are reset, the label goes back to "Go", and the
        // cleared field gets its saved key listener back so it can be typed in again.
        changeNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (namelayout.getVisibility() == View.VISIBLE) {
                    namelayout.setVisibility(View.GONE);
                    if (enterOTPTv.getVisibility() == View.VISIBLE)
                        enterOTPTv.setVisibility(View.INVISIBLE);

                } else if (edtnumber.isErrorEnabled()) {
                    edtnumber.setErrorEnabled(false);
                } else if (balanceLayout.getVisibility() == View.VISIBLE) {
                    balanceLayout.setVisibility(View.GONE);
                } else {
                    if (enterOTPTv.getVisibility() == View.VISIBLE)
                        enterOTPTv.setVisibility(View.INVISIBLE);
                }
                isRegistered = false;
                isBalChecked = false;
                gobtn.setText("Go");
                senderMob.setText("");
                // Needed because the auto-submit may have removed the listener. Without it, the
                // cleared field would accept no typed digits.
                senderMob.setKeyListener(numberKeys);
                change_remitter.setVisibility(View.GONE);
                upload_kyc_increase_limit.setVisibility(View.GONE);

            }
        });

        // Resets the same state as the change-number handler, but labels gobtn "Next" and starts
        // New_IMPSActivity again with a plain intent.
        change_remitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (namelayout.getVisibility() == View.VISIBLE) {
                    namelayout.setVisibility(View.GONE);
                    if (enterOTPTv.getVisibility() == View.VISIBLE)
                        enterOTPTv.setVisibility(View.INVISIBLE);

                } else if (edtnumber.isErrorEnabled()) {
                    edtnumber.setErrorEnabled(false);
                } else if (balanceLayout.getVisibility() == View.VISIBLE) {
                    balanceLayout.setVisibility(View.GONE);
                } else {
                    if (enterOTPTv.getVisibility() == View.VISIBLE)
                        enterOTPTv.setVisibility(View.INVISIBLE);
                }
                isRegistered = false;
                isBalChecked = false;
                gobtn.setVisibility(View.VISIBLE);
                gobtn.setText("Next");
                senderMob.setText("");
                senderMob.setEnabled(true);
                senderMob.setFocusable(true);
                senderMob.setFocusableInTouchMode(true);
                senderMob.setClickable(true);
                Intent i=new Intent(getActivity(),New_IMPSActivity.class);
                startActivity(i);
                change_remitter.setVisibility(View.GONE);
                upload_kyc_increase_limit.setVisibility(View.GONE);
            }
        });

        // Built once for each created view and reused. receiveOTP passes it to OTPTask, and
        // enterOTPTv opens it on demand.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.fragment_custom_dialog);
        dialog.setTitle("Verify OTP");
        dialog.setCancelable(true);
        final EditText edtotp = (EditText) dialog.findViewById(R.id.edt_otp);

        Button btnsubmit = (Button) dialog.findViewById(R.id.btn_submit);
        Button btncancle = (Button) dialog.findViewById(R.id.cancle);
        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        otplayout = (TextInputLayout) dialog.findViewById(R.id.otpWraper);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so spaces alone count as an empty OTP and show the error instead of
                // sending.
                OTP = edtotp.getText().toString().trim();

                if (!OTP.equalsIgnoreCase("")) {

                    if (otplayout.isErrorEnabled()) {
                        otplayout.setErrorEnabled(false);
                    }
                    // "Verifying..." shows only when a request is sent; sendOTP's handlers
                    // dismiss it again.
                    if (isNetworkAvailable()) {
                        sweetAlertDialog.show();
                        sendOTP(OTP);
                    } else {
                        startActivity(new Intent(getContext(), ErrorActivity.class));
                    }

                    // The dialog closes whether or not a request was sent.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    otplayout.setError("Please Enter Your OTP");
                }
            }
        });

        enterOTPTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check stops repeated taps from calling show on a dialog that is already
                // open.
                if (!dialog.isShowing()) {
                    dialog.show();
                }

            }
        });


        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        System.out.println("Today's date is "+dateFormat.format(calendar.getTime()));

        Calendar cal1 = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so for the last day of a month date_to1
        // becomes the first day of the next month.
        cal1.add(Calendar.DATE, +1);
        date_to1 = dateFormat.format(cal1.getTime());

        // The range starts today.
        System.out.println("Yesterday's date was "+dateFormat.format(calendar.getTime()));
        date_from=dateFormat.format(calendar.getTime());
        // The first load runs while the view is still being built; its progress dialog is the
        // fragment's own.
        NewImpsHistory(getActivity(), date_to1, date_from);

        return view;
    }

    /**
     * Loads transactions from date_from (today) to date_to (tomorrow) through Retrofit. The
     * list is only updated on a successful HTTP response.
     */
    private void NewImpsHistory(final FragmentActivity activity, String date_to, String date_from) {
        // Both onResponse and onFailure dismiss the dialog, so it never outlives the call.
        progressDialog.show();
        AppControler appControler = ServiceGenerator.getClient().create(AppControler.class);
        // The role and user id come from CommonUtils's static state; the two dates are passed from
        // first to last.
        Call<ResponseBody> responseBodyCall = appControler.GetIMPSReport(CommonUtils.role, CommonUtils.userId, date_from, date_to, "1000", "ALL");
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // Read into their own list, so a bad row leaves the shown rows as they were.
                    ArrayList<ImpsGroupReport> rows = new ArrayList<>();
                    try {
                        // The body can be read only once, and a null body throws here. The generic
                        // catch below takes that case.
                        String s = response.body().string();
                        JSONArray jsonArray = new JSONArray(s);


                        if (jsonArray.length() > 0) {

                            for (int x = 0; x < jsonArray.length(); x++) {
                                // getString throws JSONException for any missing key. That ends
                                // the loop before the adapter is set, and the earlier rows stay.
                                JSONObject jsonObject1 = jsonArray.getJSONObject(x);
                                String Emailid = jsonObject1.getString("Email");
                                String MobileNo = jsonObject1.getString("Mobile");
                                String From_Name = jsonObject1.getString("Frmname");
                                String TransactionId = jsonObject1.getString("TransactionId");
                                String BankRefId = jsonObject1.getString("BankRefId");
                                String RetailerName = jsonObject1.getString("RetailerName");
                                String Sender = jsonObject1.getString("Sender");
                                String AccountNo = jsonObject1.getString("AccountNo");
                                String Receiver = jsonObject1.getString("Receiver");
                                String BankName = jsonObject1.getString("BankName");
                                String IFSC = jsonObject1.getString("IFSC");
                                String Amount = jsonObject1.getString("Amount");
                                String Status = jsonObject1.getString("Status");
                                String Income = jsonObject1.getString("Income");
                                String TransactionDeviceType = jsonObject1.getString("TransactionDeviceType");
                                String TransactionType = jsonObject1.getString("TransactionType");
                                String charge = jsonObject1.getString("charge");
                                String Total = jsonObject1.getString("Total");

                                String SharingPre = jsonObject1.getString("SharingPre");
                                String SharingRupees = jsonObject1.getString("SharingRupees");
                                String GST = jsonObject1.getString("GST");
                                String TDS = jsonObject1.getString("TDS");
                                String REM_Remain_Pre = jsonObject1.getString("REM_Remain_Pre");
                                String REM_Remain_Post = jsonObject1.getString("REM_Remain_Post");
                                String responsediff = jsonObject1.getString("responsediff");
                                String CustomerFeeNetAmount = jsonObject1.getString("CustomerFeeNetAmount");
                                String CustomerFeeGST = jsonObject1.getString("CustomerFeeGST");
                                String CommonTranId = jsonObject1.getString("CommonTranid");


                                String M_Date = jsonObject1.getString("M_Date");
                                // Expects an ISO-style stamp such as yyyy-MM-ddTHH:mm:ss. The
                                // first 19 characters with T turned into a space give yyyy-MM-dd
                                // HH:mm:ss, and the first 10 give yyyy-MM-dd. A shorter string
                                // throws StringIndexOutOfBoundsException, which the generic catch
                                // handles just like a missing key.
                                String firstDate = M_Date.substring(0, 19);
                                String Same_Cal_Date = firstDate.replace("T", " ");
                                String Tranc_Date_revised=M_Date.substring(0,10);

                                // Total_Amount_send and total_amount_charge are fields that this
                                // class never assigns, so each row gets whatever they hold at that
                                // moment.
                                ImpsGroupReport impsGroupReports = new ImpsGroupReport(TransactionId, BankRefId, RetailerName, Sender, AccountNo, Receiver, BankName, IFSC, Amount, Status, Income, Total_Amount_send, REM_Remain_Post, total_amount_charge, TransactionDeviceType, TransactionType, Same_Cal_Date,Tranc_Date_revised, charge, Total, SharingPre, SharingRupees, GST, TDS, REM_Remain_Pre, responsediff,MobileNo,Emailid,From_Name,CustomerFeeNetAmount,CustomerFeeGST,CommonTranId);
                                rows.add(impsGroupReports);

                            }

                            // Every successful load replaces the rows, so a refresh does not
                            // append to them, and creates a new adapter over the shared impsgroups
                            // list.
                            impsgroups.clear();
                            impsgroups.addAll(rows);
                            lastFiveTransactionAdapter = new LastFiveTransactionAdapter(activity, impsgroups);
                            lastFiveTransactionAdapter.notifyDataSetChanged();


                            listView.setAdapter(lastFiveTransactionAdapter);

                        } else {
                            // An empty array leaves the current adapter and its rows in place.
                            // Nothing in this class hides errorView again.
                            if (errorView != null) {
                                errorView.setVisibility(View.VISIBLE);
                            }

                        }


                    } catch (JSONException e) {
                        // Parse failures are only logged. The dialog is already gone, and the
                        // spinner is stopped by the check that follows.
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
                // The refresh spinner stops on every response.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure the spinner stops and the progress dialog is dismissed.
                swipeRefreshLayout.setRefreshing(false);
                progressDialog.dismiss();
                // Only a transport failure shows a message; a non-2xx HTTP status passes through
                // onResponse silently.
                CommonUtils.showFaliedDialog(getActivity(), "Network Problem!!\nPlease Try Again!!");
                Log.d("onFailure", t.toString());
            }
        });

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

    @Override
    public void onRefresh() {
        // The errorView check does not change the request: both branches reload the range fixed in
        // onCreateView, and NewImpsHistory's handlers stop the spinner.
        if (isNetworkAvailable()) {
            if (errorView.getVisibility() == View.VISIBLE) {
                NewImpsHistory(getActivity(), date_to1, date_from);
            } else {
                NewImpsHistory(getActivity(), date_to1, date_from);
            }
        } else {
            // No request is sent on this path, so the spinner has to be stopped here or it would
            // keep turning.
            swipeRefreshLayout.setRefreshing(false);
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Callers must have CommonUtils.moneyType set to "dmt1" or "dmt2", because the builder is
     * created only in those two branches; both send the same four values to different registration
     * URLs.
     */
    void receiveOTP() {
        Uri.Builder builder = null;

        if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
            builder = Uri.parse(ServerUtils.IMPSRegistrationURL1).buildUpon();
            // All values travel in the URL query string, encoded by Uri.Builder, even though the
            // request is a POST.
            builder.appendQueryParameter("Mobile", New_IMPSActivity.userMob);
            builder.appendQueryParameter("Name", userName);
            builder.appendQueryParameter("surname", sir_name);
            builder.appendQueryParameter("pincode", pincode);
        } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
            builder = Uri.parse(ServerUtils.IMPSRegistrationURL).buildUpon();
            builder.appendQueryParameter("Mobile", New_IMPSActivity.userMob);
            builder.appendQueryParameter("Name", userName);
            builder.appendQueryParameter("surname", sir_name);
            builder.appendQueryParameter("pincode", pincode);
        }

        String url = builder.build().toString();
        Log.d("VOLLEY", url);
        Log.d("RECEIVING", "OTP");

        StringRequest stringrequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);


                    // A RESULT of "1" is shown as an error dialog titled with ADDINFO. Any other
                    // RESULT passes the raw response to OTPTask with gobtn1, the OTP dialog,
                    // enterOTPTv and loadToast. A missing RESULT key throws, so nothing is shown.
                    if (jsonObject.getString("RESULT").equalsIgnoreCase("1")) {
                        String Add_Info_sec_msg = jsonObject.getString("ADDINFO");
                        SweetAlertDialog errorDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE);
                        errorDialog.setTitleText(Add_Info_sec_msg);
                        errorDialog.setContentText("Oops!!");
                        errorDialog.show();
                    } else {
                        new OTPTask(getActivity(), gobtn1, dialog,enterOTPTv, loadToast).execute(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d("VOLLEY OTP RESPONSE", response);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VOLLEYERROR", error.toString());
                if (loadToast != null) {
                    // loadToast is shared with OTPTask; here it is only switched to its error
                    // state.
                    loadToast.error();
                }
                Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Joins the token type and the access token with one space; for a type T and a
                // token K, the header value is "T K".
                params.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(99999999);

        // With zero retries, the first timeout or HTTP error goes straight to onErrorResponse.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, 0f);
        stringrequest.setRetryPolicy(retryPolicy);

        myrequestqueue.add(stringrequest);


    }

    void sendOTP(String OTP) {
        // Sends whatever otpReqId and remitterid hold. This class never assigns either of them, so
        // they must be filled before the OTP dialog's submit.
        Log.d("RECEIVING", OTP + otpReqId);
        Uri.Builder builder = Uri.parse(ServerUtils.IMPSSendOTPURL).buildUpon();
        builder.appendQueryParameter("Mobile", New_IMPSActivity.userMob);
        builder.appendQueryParameter("OTP", OTP);
        builder.appendQueryParameter("RequestId", otpReqId);
        builder.appendQueryParameter("remitterid", remitterid);
        // An empty beneficiaryid with Action "add" is sent together with the sender's number.
        builder.appendQueryParameter("beneficiaryid", "");
        builder.appendQueryParameter("Action", "add");

        String url = builder.build().toString();

        StringRequest stringrequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("VOLLEY SENDOTP RESPONSE", response);

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // Success is read from the nested ADDINFO object. Any statuscode other than
                    // "TXN" is reported as "OTP Mismatch", whatever the status text says.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("ADDINFO");
                    String statusCode = jsonObject1.getString("statuscode");
                    String status = jsonObject1.getString("status");

                    if (statusCode.equalsIgnoreCase("TXN")) {

                        Log.d("VOLLEY OTP VERIFIED", statusCode);
                        sweetAlertDialog.dismiss();

                        CommonUtils.showSuccessDialog(getActivity(), status);
                        if (enterOTPTv.getVisibility() == View.VISIBLE) {
                            enterOTPTv.setVisibility(View.INVISIBLE);
                        }
                        if (namelayout.getVisibility() == View.VISIBLE) {
                            namelayout.setVisibility(View.GONE);
                        }
                         // Runs the number lookup again with the same views, so the screen is
                         // refreshed for the now registered sender.
                         new SendMobileNo(getContext(), progressDialog, New_IMPSActivity.userMob, namelayout, balanceTv,remBalanceTv, gobtn, changeNoTv, balanceLayout,change_remitter,upload_kyc_increase_limit,gobtn1,senderMob,sirname_linear,pin_linear,register_layout).execute();

                    } else {
                        sweetAlertDialog.dismiss();
                        CommonUtils.showFaliedDialog(getActivity(), "OTP Mismatch");

                    }

                    Log.d("VOLLEY SENDOTP RESPONSE", statusCode + status);

                } catch (JSONException e) {
                    // A malformed reply only closes the "Verifying..." dialog; the user gets no
                    // message.
                    if (sweetAlertDialog != null) {
                        sweetAlertDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (sweetAlertDialog.isShowing()) {
                    sweetAlertDialog.dismiss();
                }
                Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(100);

        // 100 s becomes 100000 ms. One retry with a backoff multiplier of 1 doubles the timeout to
        // 200000 ms for the second attempt, so the error listener may run up to about 300 s after
        // the submit.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 1, 1);
        stringrequest.setRetryPolicy(retryPolicy);

        myrequestqueue.add(stringrequest);
    }

    void setError(TextInputLayout editText, String msg) {
        editText.setError(msg);

    }
    /**
     * Returns true whenever ConnectivityManager reports an active network, without checking
     * whether it is connected. It uses getActivity(), so it can only be called while the fragment
     * is attached.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
