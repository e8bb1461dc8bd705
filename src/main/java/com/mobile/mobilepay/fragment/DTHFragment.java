/*
 * Runs the DTH recharge screen. It reads the operator name, code and image from the fragment
 * arguments, takes a customer id and an amount, and for most operators offers a customer-info
 * lookup. The Recharge button shows a confirm dialog, then starts RechargeTask. On creation, and
 * again on swipe-to-refresh, a Retrofit call loads recent recharges for a today-to-tomorrow window
 * into a list. One ProgressDialog is shared by that call and every task started here, and groups1
 * and list back the history adapter as parallel lists.
 */
package com.mobile.mobilepay.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.mobilepay.AsyncTask.DthCustomerInfoTask;
import com.mobile.mobilepay.AsyncTask.PlanCheckTask;
import com.mobile.mobilepay.AsyncTask.PlanDetailTask;
import com.mobile.mobilepay.AsyncTask.RechargeTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.AppControler;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.adapter.BestPlanAdapter;
import com.mobile.mobilepay.adapter.New_History_List_Adapter;
import com.mobile.mobilepay.adapter.PlanDetailAdapter;
import com.mobile.mobilepay.helper.ServiceGenerator;
import com.mobile.mobilepay.model.GroupReport1;
import com.mobile.mobilepay.model.PlanOfferModel;
import com.mobile.mobilepay.utils.CommonUtils;
import com.raltevan.sdk.miura.response.ResponseManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.xip.errorview.ErrorView;

/**
 * The fragment is its own click listener, but onClick acts only on btnRecharge; the swipe layout
 * calls onRefresh to reload the history.
 */
public class DTHFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * These are never reassigned in this class, so RechargeTask always receives them exactly as
     * initialized here.
     */
    String processingUnit = "", billunit = "";
    public EditText tv_operator,edtAmount,edtMobile;
    public Button btnRecharge;
    private OnFragmentInteractionListener mListener;
    ImageView operatorImageView;
    public TextView tvBalance,tvMobileTitle;
    Context context;
    /**
     * OperatorName and OperatorCode come from the arguments. OptNumber and PlanName are filled in
     * by the click handlers just before they start a task.
     */
    String OperatorCode, OperatorName, OptNumber, PlanName, opcode;
    /**
     * Whichever task or call is running shows and dismisses this same dialog, so only one of them
     * should be in flight at a time.
     */
    ProgressDialog progressDialog;
    /**
     * Both dates are yyyy-MM-dd strings set once in onCreateView and reused by onRefresh.
     */
    String date_to, date_from;
    /**
     * Kept parallel: entry i of list is the operator name of groups1.get(i), and both go to
     * New_History_List_Adapter.
     */
    ArrayList<GroupReport1> groups1 = new ArrayList<>();
    ArrayList list = new ArrayList<>();
    Button btnBack;
    ListView last_five_tran;
    TextInputLayout amountlayout, operatorlayout, moblayout;
    PlanDetailAdapter planDetailAdapter;
    BestPlanAdapter bestPlanAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    ErrorView errorView;
    /**
     * OperatorPosition holds the "Image" argument, which is passed straight to setImageResource,
     * so it must be a drawable resource id.
     */
    int cc, OperatorPosition;
    Spinner spinner;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dth, container, false);
        context=getActivity();
        progressDialog = new ProgressDialog(getActivity());
        // The theme colour lives under key "Name" in "MyPrefs". A stored 0 is read as unset.
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int color = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // When no colour has been saved, a fixed default colour is used for the hint texts
        // instead.
        if(color==0)
        {
            color=Color.parseColor("#0080ff");
        }
        amountlayout = (TextInputLayout) view.findViewById(R.id.amountlayout);
        operatorlayout = (TextInputLayout) view.findViewById(R.id.operatorlayout);
        moblayout = (TextInputLayout) view.findViewById(R.id.moblayout);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        amountlayout.setHint("Amount");
        moblayout.setHint("Customer Id");
        amountlayout.setErrorEnabled(false);
        moblayout.setErrorEnabled(false);
        moblayout.setDefaultHintTextColor(ColorStateList.valueOf(color));
        amountlayout.setDefaultHintTextColor(ColorStateList.valueOf(color));
        amountlayout.setError(null);
        moblayout.setError(null);
        operatorImageView=(ImageView)view.findViewById(R.id.operatorimg);
        edtMobile=(EditText)view.findViewById(R.id.edtMobile);
        edtMobile.setHintTextColor(color);
        edtAmount=(EditText)view.findViewById(R.id.edtAmount);
        edtAmount.setHintTextColor(color);
        last_five_tran=(ListView)view.findViewById(R.id.last_five_recharge);
        errorView=(ErrorView)view.findViewById(R.id.history_f);
        btnBack=(Button)view.findViewById(R.id.btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        tv_operator = (EditText) view.findViewById(R.id.operator);
        tvMobileTitle = (TextView) view.findViewById(R.id.tvMobile);
        btnRecharge = (Button) view.findViewById(R.id.btnRecharge);
        // This is looked up in the host activity's layout, not the fragment's. The activity must
        // provide it, because RechargeTask receives it to show the balance.
        tvBalance=(TextView)getActivity().findViewById(R.id.tvBalance);
        TextView btnDthInfo=(TextView)view.findViewById(R.id.txtbestoffer);
        TextView txtshowplan=(TextView)view.findViewById(R.id.txtshowplan);
        txtshowplan.setVisibility(View.GONE);
        // The arguments bundle must carry "Name", "Opcode" and "Image". A missing bundle, or a
        // missing "Name", fails on the equalsIgnoreCase call just below.
        OperatorName = getArguments().getString("Name");
        OperatorCode = getArguments().getString("Opcode");
        OperatorPosition=getArguments().getInt("Image");
        // For these two operators the customer-info trigger is hidden, so no DthCustomerInfoTask
        // is ever started for them.
        if (OperatorName.equalsIgnoreCase("Big TV")||OperatorName.equalsIgnoreCase("Sun Direct")){
            btnDthInfo.setVisibility(View.GONE);
        }

        // This replaces the dialog created at the top of the method. Only this instance, with its
        // message and non-cancelable setting, is the one shared by all the tasks.
        progressDialog = new ProgressDialog(getActivity(), 0);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);

        btnDthInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is shown before the task starts. The task receives it so it
                // can be dismissed when the lookup ends.
                progressDialog.show();
                // The customer id is read at click time, so the lookup uses whatever is in the
                // field at that moment, even an empty string.
                OptNumber = edtMobile.getText().toString().trim() ;
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dth_customer_info_layout);
                LinearLayout proLayout=(LinearLayout)dialog.findViewById(R.id.pro_layout);
                proLayout.setVisibility(View.VISIBLE);
                ImageButton imgclose = (ImageButton) dialog.findViewById(R.id.button_close);
                TextView tv_name,tv_oftype,tv_balance,tv_address,tv_mobile,tv_schemename,tv_status,
                tv_paytermName,tv_packagePrice ;
                tv_name = (TextView) dialog.findViewById(R.id.c_name);
                tv_oftype = (TextView) dialog.findViewById(R.id.c_ofType);
                tv_balance = (TextView) dialog.findViewById(R.id.c_balance);
                tv_address = (TextView) dialog.findViewById(R.id.c_address);
                tv_mobile = (TextView) dialog.findViewById(R.id.c_mobile);
                tv_schemename = (TextView) dialog.findViewById(R.id.c_scheme_name);
                tv_status = (TextView) dialog.findViewById(R.id.c_status);
                tv_paytermName = (TextView) dialog.findViewById(R.id.c_PaytermName);
                tv_packagePrice = (TextView) dialog.findViewById(R.id.c_PackagePrice);
                Button btnOk = (Button) dialog.findViewById(R.id.c_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // This handler never calls dialog.show(). The customer dialog, its text views and
                // the progress layout are all handed to DthCustomerInfoTask, which fills them with
                // the result.
                DthCustomerInfoTask dthCustomerInfoTask = new DthCustomerInfoTask(
                        getContext(), OperatorName, OptNumber, tv_name, tv_oftype,
                        tv_balance, tv_address, tv_mobile, tv_schemename,tv_status,
                        proLayout,tv_paytermName,tv_packagePrice,dialog,progressDialog);
                dthCustomerInfoTask.execute();
                imgclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
            }

        });

        txtshowplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog=new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.bestoffer_layout);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.x = 10;   //x position
                wmlp.y = 20;   //y position
                dialog.getWindow().setAttributes(wmlp);
                ImageButton close=(ImageButton)dialog.findViewById(R.id.button_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                final ListView bestofferlist=(ListView) dialog.findViewById(R.id.bestofferlist);
                // The plan list is loaded into bestofferlist by PlanCheckTask, using the "dth"
                // type for the current operator.
                PlanCheckTask planCheckTask=new PlanCheckTask(getActivity(),progressDialog,
                        OperatorName,bestofferlist,bestPlanAdapter,"dth","");
                planCheckTask.execute();
                bestofferlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // The clicked row is read from the static BestPlanAdapter.planOfferModels,
                        // so row positions must line up with that list as the adapter last filled
                        // it.
                        PlanOfferModel data = BestPlanAdapter.planOfferModels.get(position);
                        PlanName = data.getPlanName();
                        Log.d("hgh", PlanName);
                        // PlanDetailTask gets edtAmount and the open dialog, so a chosen plan can
                        // set the amount field from inside the task.
                        PlanDetailTask planDetailTask=new PlanDetailTask(getActivity(), progressDialog,
                                PlanName, OperatorName,edtAmount,bestofferlist,planDetailAdapter,
                                dialog, "dth", "");
                        planDetailTask.execute();
                        progressDialog.show();
                    }
                });
                dialog.show();
                // Only one error flag is cleared: the mobile error if it is set, otherwise the
                // amount error.
                if (moblayout.isErrorEnabled()){
                    moblayout.setErrorEnabled(false);
                }else if(amountlayout.isErrorEnabled()){
                    amountlayout.setErrorEnabled(false);
                }
            }
        });
        // OperatorPosition is used directly as a drawable resource id.
        operatorImageView.setImageResource(OperatorPosition);
        tv_operator.setText(OperatorName);
        // The listener sits on the TextInputLayout, not the EditText, so it only fires when the
        // layout itself loses focus.
        operatorlayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    operatorlayout.setHint("Operator");
                }
            }
        });

        btnRecharge.setOnClickListener(this);


        edtAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // String.matches needs the whole text to match. So only a field holding exactly
                // "0" is cleared: typing "0" first empties it, while "10" or "05" are kept.
                if (edtAmount.getText().toString().matches("^0")) {
                    // Setting the text fires this listener again with an empty string, which does
                    // not match, so there is no loop.
                    edtAmount.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Calendar cal = Calendar.getInstance();
        // This assigns a shared static formatter on ResponseManager, which other users of that
        // field will see as well.
        ResponseManager.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Today's date is " + ResponseManager.dateFormat
                .format(cal.getTime()));
        Calendar cal1=Calendar.getInstance();
        cal1.add(Calendar.DATE, 1);
        // cal1 is one day past today, so date_to is tomorrow and the window takes in every
        // recharge made today.
        date_to = ResponseManager.dateFormat.format(cal1.getTime());
        // Adding -0 leaves cal on today, so date_from holds today's date. The query therefore
        // spans today up to tomorrow (date_to).
        cal.add(Calendar.DATE, -0);
        System.out.println("Yesterday's date was "
                + ResponseManager.dateFormat.format(cal.getTime()));
        date_from = ResponseManager.dateFormat.format(cal.getTime());
        // The history loads once, straight away, when the view is created.
        lastFive(date_to, date_from);
        return view;
    }
    /**
     * Fetches recharges between date_from and date_to for the current user and role, with
     * "ALL" in the remaining filters. The results replace what groups1 and list held.
     */
    private void lastFive(String date_to, String date_from) {
        // Every exit of the callback below dismisses the dialog shown here.
        progressDialog.show();
        AppControler appControler = ServiceGenerator.getClient().create(AppControler.class);
        Call<ResponseBody> call = appControler.getlastfiveRecharge(CommonUtils.userId,
                date_from,
                date_to,
                CommonUtils.role,
                "ALL",
                "ALL",
                "ALL");
        // Retrofit on Android delivers these callbacks on the main thread, so the views can be
        // touched directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Refreshing is stopped only when a swipe started it. Unsuccessful responses
                // change nothing else, so the old rows stay.
                progressDialog.dismiss();
                if (swipeRefreshLayout != null) {
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    String res = null;
                    try {
                        // Emptied before each parse, so a reload replaces the rows rather than
                        // adding to them.
                        groups1.clear();
                        list.clear();
                        res = response.body().string();
                        JSONArray json = new JSONArray(res);
                        if(json.length()>0) {
                            errorView.setVisibility(View.GONE);
                            // Exactly five rows are read. With fewer than five entries,
                            // getJSONObject throws at the first missing index; the catch logs it,
                            // and the rows already added are still shown.
                            for (int p = 0; p < 5; p++) {
                                JSONObject json1 = json.getJSONObject(p);
                                String idno = json1.getString("Idno");
                                String rid = json1.getString("Request_ID");
                                String operatorname = json1.getString("Operator_name");
                                // list gets one operator name per row, parallel to groups1.
                                list.add(operatorname);
                                String amount = json1.getString("Recharge_amount");
                                String phone = json1.getString("Recharge_number");
                                String commission = json1.getString("Commision");
                                String rechageMode = json1.getString("RechargeMode");
                                String remainPost = json1.getString("RemainPost");
                                // Keeps the first 19 characters, date and time to the second, and
                                // swaps the ISO 'T' separator for a space. A shorter value throws
                                // and is caught by the general catch below.
                                String request = json1.getString("Reqesttime").substring(0, 19).replace("T", " ");
                                String status = json1.getString("Status");
                                String operator_id = json1.getString("Operatorid");
                                String remain_post = json1.getString("RemainPost");
                                String debit_amount = json1.getString("Debitamount");
                                String diff = json1.getString("responsediff");
                                String remain_pre = json1.getString("RemainPre");
                                groups1.add(new GroupReport1(idno, rid, operatorname, amount, phone, commission, request, status, rechageMode,
                                        remainPost, operator_id, remain_post, debit_amount, diff, remain_pre));
                            }
                        }else{
                            errorView.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A new adapter is built after every successful response, even one whose
                    // parsing failed part way, so the list always shows the current contents of
                    // groups1.
                    New_History_List_Adapter adapter = new New_History_List_Adapter(getActivity(), groups1, list);
                    last_five_tran.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike onResponse, this path stops the refresh spinner without first checking
                // the layout for null.
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                CommonUtils.showFaliedDialog(context, "Network Problem!!\nPlease Try Again!!");
                Log.d("onFailure", t.toString());
            }
        });
    }
    private Boolean isValidNumber(String toString) {
        Pattern pattern = Pattern.compile("[0-9][0-9]{9}");
        Matcher matcher = pattern.matcher(toString);
        if (matcher.find() && matcher.group() == toString) {
            return true;
        } else {
            return false;
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference so onButtonPressed does nothing once the fragment is
        // detached.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // Only the Recharge button is routed here. The other buttons have their own anonymous
        // listeners.
        if (view.getId() == R.id.btnRecharge) {
            try {
                final String mobno = edtMobile.getText().toString().trim();
                // This is true for any id shorter than four characters: "123" is rejected and
                // "1234" passes.
                if (mobno.length() == 0 || mobno.length() < 4) {
                    // The other field's error is cleared first, so only one error shows at a time.
                    if (amountlayout.isErrorEnabled()){
                        amountlayout.setErrorEnabled(false);
                    }
                    moblayout.setError("Please enter your customer id");
                    edtMobile.requestFocus();
                } else {
                    // The amount is checked only after the id passes. An empty id with an empty
                    // amount shows just the id error.
                    if (edtAmount.getText().toString().trim().length() == 0) {
                        if (moblayout.isErrorEnabled()){
                            moblayout.setErrorEnabled(false);
                        }
                        amountlayout.setError("Please Enter Amount");
                        edtAmount.requestFocus();
                    } else {
                        // mobno and amount are final copies taken here. The task still gets these
                        // values after the fields are cleared below.
                        final String amount = edtAmount.getText().toString().trim();

                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                        alert.setTitle("Please Confirm");
                        alert.setIcon(R.mipmap.ic_launcher);
                        // The confirm message shows OperatorCode, not OperatorName, beside the
                        // entered id and amount.
                        alert.setMessage("MOB NO: " + mobno + "\nOPERATOR: " + OperatorCode + "\nAMOUNT: " + amount)
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Connectivity is checked only when the user confirms.
                                        // Without a network the recharge is not started, and
                                        // ErrorActivity opens instead.
                                        if (isNetworkAvailable()) {
                                            new RechargeTask(context,CommonUtils.userId,
                                                    tvBalance, mobno, amount,OperatorCode, progressDialog,
                                                    processingUnit, billunit,"","","").execute();
                                            // The fields are cleared as soon as the task starts,
                                            // before its result is known.
                                            edtMobile.setText("");
                                            edtAmount.setText("");
                                            edtMobile.requestFocus();
                                        } else {
                                            startActivity(new Intent(getContext(),ErrorActivity.class));
                                        }
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        AlertDialog alertDialog = alert.create();
                        alertDialog.show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The lists are cleared here as well as in lastFive's callback, so without a network the
        // old rows stay in memory.
        if (isNetworkAvailable()){
            groups1.clear();
            list.clear();
            // This reuses the window computed in onCreateView. A refresh after midnight still
            // queries the day the view was created.
            lastFive(date_to, date_from);
        }else{
            startActivity(new Intent(getContext(),ErrorActivity.class));
        }
    }
    /**
     * It treats any active network entry as available, without checking its connected state.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    /**
     * Hosts implement this to receive the URI passed to onButtonPressed, which forwards it only
     * while mListener is set.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
