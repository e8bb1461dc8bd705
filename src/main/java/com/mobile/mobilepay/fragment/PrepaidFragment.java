/*
 * Drives a prepaid and postpaid mobile recharge screen held in a support-library fragment.
 * onCreateView wires the fields and listeners: typing a tenth digit of a mobile number triggers
 * CheckCircle, a Retrofit call whose reply fills in the operator name, logo, circle and code,
 * while the operator sheet lets the user pick them by hand. The static OperatorName and
 * OperatorCode plus the Circle, commission and offer fields are the state shared between these
 * steps. onClick reads that state to build the recharge code, validate the form, confirm and start
 * a RechargeTask. lastFive loads recent transactions into the list on creation and on each
 * pull-to-refresh.
 */
package com.mobile.mobilepay.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.AsyncTask.PlanCheckTask;
import com.mobile.mobilepay.AsyncTask.PlanDetailTask;
import com.mobile.mobilepay.AsyncTask.RechargeTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.AppControler;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.adapter.BestPlanAdapter;
import com.mobile.mobilepay.adapter.New_History_List_Adapter;
import com.mobile.mobilepay.adapter.PlanDetailAdapter;
import com.mobile.mobilepay.adapter.SpinnerAdapter1;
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
 * Listens itself for the phone-book and recharge buttons through onClick and for pull-to-refresh
 * through onRefresh; every other listener is an anonymous class set up in onCreateView.
 */
public class PrepaidFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
Spinner spinner;
   /**
    * Static, so one value is shared by every instance of this fragment and by any class that reads
    * it. CheckCircle writes both from the lookup reply, and the form handlers overwrite
    * OperatorName from the operator field before plans are fetched or a recharge is confirmed.
    */
   public static String OperatorName,OperatorCode;
    String PlanName;
    /**
     * Set only from a successful CheckCircle reply and passed to the plan tasks; it stays null
     * until then.
     */
    String Circle;
    TextInputLayout amountlayout,moblayout;
    Context context;
    RadioButton rbOperatorOne;
    RadioButton rbOperatorTwo;
    RadioButton Prepaid;
    RadioButton Postpaid;
    RadioGroup rgOperatorCode;
    String date_to,date_from;
    ListView  last_five_tran;
    int themeColor,themeColorLight;
    ErrorView errorView;
    EditText OpName;
  final String processingUnit = "";
    final String billUnit = "";
    /**
     * Request code that ties the contact picker started in browseContacts to the matching branch
     * in onActivityResult.
     */
    private final int PICK_CONTACT_REQUEST = 1;
    public Button btnRecharge;
    public EditText edtMobile;
    public EditText edtAmount;
    public EditText tv_operator;
    TextView showplan,bestOffer;
    PlanDetailAdapter planDetailAdapter;
    BestPlanAdapter bestPlanAdapter;
    ImageView operatorImageView;
    /**
     * Captured at validation time in onClick and read later by the confirm dialog's Yes handler,
     * so the values sent are those on screen when the dialog opened.
     */
    String amount;
    /**
     * Both start empty and are reset to empty whenever the prepaid or postpaid button is clicked;
     * they are passed as the last two arguments of each RechargeTask.
     */
    String mobno,Commision_Amount="",Offer_amount="";
    ListView OptList;
    ImageView ivPhoneBook;
    TextView tvBalance;
    RechargeTask rechargeTask;
    ProgressDialog progressDialog;
    SpinnerAdapter1 adapter;
    Button btnBack;
    int cc;
    /**
     * Filled side by side in lastFive: groups1 gets a row object and list gets the operator name
     * of the same row, and both go to the history adapter together.
     */
    ArrayList<GroupReport1> groups1 = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    ArrayList list=new ArrayList();
    ProgressBar progressBar;

    private OnFragmentInteractionListener mListener;

    public PrepaidFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the whole screen in one pass: applies the stored theme colour, finds the views,
     * installs listeners on the number, amount, operator, plan-type and offer widgets, computes
     * the history date range and starts the first history fetch. The network calls started here
     * finish later through Retrofit callbacks on the main thread.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_prepaid, container, false);
        context = getActivity();
        // The preference handle is kept in a static field of another fragment class, so anything
        // that class later reads through that field uses the handle set here.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        // "Name" holds a color int. A stored 0 counts as unset and falls back to the default blue
        // pair. themeColorLight is only assigned on that fallback path.
        themeColor = ChangColorFragment.colorPreferences.getInt("Name",0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }
        progressDialog=new ProgressDialog(getActivity());
        moblayout = (TextInputLayout) view.findViewById(R.id.moblayout);
        amountlayout = (TextInputLayout) view.findViewById(R.id.amountlayout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        last_five_tran = (ListView) view.findViewById(R.id.last_five_recharge);
        errorView = (ErrorView)view.findViewById(R.id.history_f);
        amountlayout.setHint("Amount");
        amountlayout.setErrorTextAppearance(themeColor);
        moblayout.setHint("Mobile No.");
        edtMobile = (EditText)view.findViewById(R.id.edtMobile);
        edtMobile.setHintTextColor(themeColor);
        edtAmount = (EditText)view.findViewById(R.id.edtAmount);
        edtAmount.setHintTextColor(themeColor);
        amountlayout.setErrorEnabled(false);
        moblayout.setErrorEnabled(false);
        moblayout.setDefaultHintTextColor(ColorStateList.valueOf(themeColor));
        amountlayout.setDefaultHintTextColor(ColorStateList.valueOf(themeColor));
        amountlayout.setError(null);
        moblayout.setError(null);

        ivPhoneBook = (ImageView)view.findViewById(R.id.ivPhoneBook);
        operatorImageView = (ImageView)view.findViewById(R.id.opimg);
        OpName=(EditText)view.findViewById(R.id.edtopName);
        btnRecharge = (Button)view.findViewById(R.id.btnRecharge);
        btnBack=(Button)view.findViewById(R.id.btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrepaidFragment.super.getActivity().onBackPressed();
            }
        });
        // Looked up in the hosting activity's view rather than this layout, and handed to
        // RechargeTask with each recharge.
        tvBalance=(TextView)getActivity().findViewById(R.id.tvBalance);
        tv_operator=(EditText)view.findViewById(R.id.operator) ;
        showplan=(TextView)view.findViewById(R.id.txtshowplan);
        bestOffer=(TextView)view.findViewById(R.id.txtbestoffer);
        rgOperatorCode=(RadioGroup)view.findViewById(R.id.rgOperatorCodes);
        rbOperatorOne=(RadioButton)view.findViewById(R.id.rbOperatorOne);
        rbOperatorTwo=(RadioButton)view.findViewById(R.id.rbOperatorTwo);
        Prepaid=(RadioButton)view.findViewById(R.id.r_prepaid);
        Postpaid=(RadioButton)view.findViewById(R.id.r_postpaid);
        progressBar = (ProgressBar)view.findViewById(R.id.probar);
        // The Topup/Special group stays hidden until an operator whose code needs it is chosen.
        rgOperatorCode.setVisibility(View.GONE);
        Prepaid.setChecked(true);
        // Replaces the dialog created above; this second instance is the one every later show and
        // dismiss call works on, including those in the network callbacks and tasks.
        progressDialog=new ProgressDialog(getActivity(),0);

        progressDialog.setMessage("Please Wait......");
        // Clicks the prepaid button half a second after creation so its listener resets the
        // amount, the commission and offer values, the operator label and the logo to their empty
        // state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Prepaid.performClick();
            }
        }, 500);
        // The three arrays run in parallel: index i gives an operator's label, its code and its
        // logo. The code array is passed to CheckCircle, which overwrites its first entry with the
        // matched code.
        final String[] operatorsString = {"Airtel", "Bsnl", "Docomo", "Idea", "Telenor", "Vodafone", "Mtnl","JIO"};
        final String[] prepaidcodeString = {"A", "B", "T", "I", "U", "V", "MT","JIO"};
        final int[] operatorImageBigString = {R.drawable.airtel, R.drawable.bsnl, R.drawable.docomo, R.drawable.idea, R.drawable.telenor, R.drawable.vodafone, R.drawable.mtnl,R.drawable.jio};
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Runs only when the text length is exactly ten, so deleting to nine or typing an
                // eleventh character starts no lookup, while filling ten digits from the contact
                // picker starts one just like typing.
                if (editable.length() == 10) {

                    // Shown at once so the user sees progress; posting the rest with no delay lets
                    // the current text-change pass finish before the lookup starts.
                    progressDialog.show();
                            new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                                    // On postpaid the lookup is skipped and the dialog closed. On
                                    // prepaid CheckCircle shows the dialog again and its callback
                                    // closes it, and the amount is cleared so a figure typed for
                                    // an earlier number isn't reused.
                                    if(Postpaid.isChecked()){
                                          progressDialog.dismiss();
                                    }
                                    else{
                                        CheckCircle(editable, prepaidcodeString);
                                        edtAmount.setText("");
                                    }

                        }
                    }, 0);
                }
            }
        });
        OpName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new sheet is built on each click, holding the operator list for whichever plan
                // type is checked.
                final BottomSheetDialog bottomSheetDialog=new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
                bottomSheetDialog.setContentView(R.layout.recharge_op_layout);
                OptList = (ListView)bottomSheetDialog.findViewById(R.id.oplist);
                bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        BottomSheetDialog d = (BottomSheetDialog) dialog;
                        FrameLayout bottomSheetInternal = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                        // Expands the sheet fully as soon as it shows, so the whole list is
                        // visible without dragging it up.
                        BottomSheetBehavior.from(bottomSheetInternal)
                                .setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });
                // Prepaid offers eight entries and postpaid seven, each from three parallel arrays
                // of labels, logos and codes. The adapter also receives the sheet, the operator
                // field, the logo view and the radio widgets.
                if (Prepaid.isChecked()) {
                    String[] operatorsString = new String[]{"Airtel", "Bsnl", "Docomo", "Idea", "Telenor", "Vodafone", "Mtnl","JIO"};
                    String[] prepaidcodeString = new String[]{"A", "B", "T", "I", "U", "V", "MT","JIO"};
                    int[] operatorImageBigString = new int[]{R.drawable.airtel, R.drawable.bsnl, R.drawable.docomo, R.drawable.idea, R.drawable.telenor, R.drawable.vodafone, R.drawable.mtnl,R.drawable.jio};
                        SpinnerAdapter1 adapter = new SpinnerAdapter1(getActivity(), R.layout.spinner_value_layout, operatorsString, operatorImageBigString, prepaidcodeString, OperatorCode,
                                OperatorName,
                                bottomSheetDialog,OpName,operatorImageView,Prepaid,rgOperatorCode,rbOperatorOne,rbOperatorTwo);

                        adapter.setDropDownViewResource(R.layout.spinner_value_layout);
                        adapter.notifyDataSetChanged();
                    OptList.setAdapter(adapter);
                } else if (Postpaid.isChecked()) {
                    String[] operatorsString = new String[]{"Airtel Postpaid","Idea Postpaid","Vodafone Postpaid","Bsnl Postpaid","Tata Docomo Postpaid","Tata Indicom PostPaid","Tikona ISP Postpaid"};
                    String[] prepaidcodeString = new String[]{"PA","PI","PV","PB","PT","PTI","TP"};
                    int[] operatorImageBigString = new int[]{R.drawable.airtel, R.drawable.idea  , R.drawable.vodafone,  R.drawable.bsnl, R.drawable.docomo, R.drawable.indicom,R.drawable.tikona_postpaid};
                    SpinnerAdapter1 adapter = new SpinnerAdapter1(getActivity(), R.layout.spinner_value_layout, operatorsString, operatorImageBigString, prepaidcodeString, OperatorCode,
                            OperatorName,
                            bottomSheetDialog,OpName,operatorImageView,Prepaid,rgOperatorCode,rbOperatorOne,rbOperatorTwo);
                    adapter.setDropDownViewResource(R.layout.spinner_value_layout);
                    adapter.notifyDataSetChanged();
                    OptList.setAdapter(adapter);
                }
                bottomSheetDialog.show();
            }
        });
            // Switching plan type clears every value tied to the previous operator: the amount,
            // the commission and offer values sent with a recharge, the operator label and the
            // logo. The postpaid listener below does the same.
            Prepaid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtAmount.setText("");
                    Commision_Amount="";
                    Offer_amount="";

                    OpName.setText("Select Operator");
                    operatorImageView.setImageResource(R.drawable.ic_launcher_down_arrow);
                }
            });
            Postpaid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtAmount.setText("");
                    Commision_Amount="";
                    Offer_amount="";
                    OpName.setText("Select Operator");
                    operatorImageView.setImageResource(R.drawable.ic_launcher_down_arrow);
                }
            });

        // Validates the number in three steps before opening the plan dialog fragment. An empty
        // field or more than ten characters gets its own message; anything else must pass
        // isValidNumber, so a short entry such as five digits reaches that check and gets the
        // valid-number message.
        bestOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = edtMobile.getText().toString().trim();
                if (mobile.length() == 0) {
                    if (amountlayout.isErrorEnabled())
                        amountlayout.setErrorEnabled(false);
                    moblayout.setError("Please Enter Your Mobile Number");
                    edtMobile.requestFocus();
                } else if (mobile.length() > 10) {
                    if (amountlayout.isErrorEnabled())
                        amountlayout.setErrorEnabled(false);
                    moblayout.setError("Please Enter Only 10 digits Of Your Mobile Number");
                    edtMobile.requestFocus();
                } else {
                    if (amountlayout.isErrorEnabled())
                        amountlayout.setErrorEnabled(false);
                    if (!isValidNumber(mobile)) {
                        moblayout.setError("Please Enter Valid Mobile Number");
                        moblayout.requestFocus();
                    }
                    else {
                        FragmentManager manager = getChildFragmentManager();
                        // Shown through the child fragment manager, so the dialog belongs to this
                        // fragment rather than to the activity. The "pre" argument is the same
                        // flag the plan tasks get for prepaid.
                        JioPlanFragment alertDialog = new JioPlanFragment("pre");
                        alertDialog.show(manager, "Dialog");
                        // Turns off the mobile error when it is enabled; the amount error is
                        // turned off only when the mobile one is not enabled.
                        if (moblayout.isErrorEnabled())
                            moblayout.setErrorEnabled(false);
                        else if (amountlayout.isErrorEnabled())
                            amountlayout.setErrorEnabled(false);
                    }
                }
            }
        });

            showplan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mobile = edtMobile.getText().toString().trim();
                    // Read from the displayed label, replacing what CheckCircle stored, so a
                    // manual pick in the sheet is what the plan lookup uses.
                    OperatorName = OpName.getText().toString();
                    if (mobile.length() == 0) {
                        if (amountlayout.isErrorEnabled())
                            amountlayout.setErrorEnabled(false);
                        moblayout.setError("Please Enter Your Mobile Number");
                        edtMobile.requestFocus();
                    } else if (mobile.length() > 10) {
                        if (amountlayout.isErrorEnabled())
                            amountlayout.setErrorEnabled(false);
                        moblayout.setError("Please Enter Only 10 digits Of Your Mobile Number");
                        edtMobile.requestFocus();
                    } else {
                        if (amountlayout.isErrorEnabled())
                            amountlayout.setErrorEnabled(false);
                        if (!isValidNumber(mobile)) {
                            moblayout.setError("Please Enter Valid Mobile Number");
                            moblayout.requestFocus();
                        }
                        else {
                            // Builds a full-screen dialog without a title bar to hold the offer
                            // list, placed at the right edge with a small x and y offset; its
                            // close button only dismisses it.
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.bestoffer_layout);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                            layoutParams.x = 10;
                            layoutParams.y = 20;
                            dialog.getWindow().setAttributes(layoutParams);
                            ImageButton dialogButton = (ImageButton) dialog.findViewById(R.id.button_close);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            final ListView bestofferlist = (ListView) dialog.findViewById(R.id.bestofferlist);


                            // The task gets the dialog's list and the adapter field to fill, plus
                            // the operator name, the "pre" flag and the circle from the last
                            // lookup.
                            PlanCheckTask planCheckTask = new PlanCheckTask(getActivity(), progressDialog, OperatorName, bestofferlist, bestPlanAdapter, "pre", Circle);
                            planCheckTask.execute();

                            bestofferlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                    // Reads the tapped row from the adapter class's static list by
                                    // position, so that list must still hold the rows the view is
                                    // showing; the plan name then drives a detail lookup.
                                    PlanOfferModel planOfferModel = BestPlanAdapter.planOfferModels.get(i);
                                    PlanName = planOfferModel.getPlanName();
                                    Log.d("hgh", PlanName);
                                    // The detail task gets the amount field and the dialog along
                                    // with the plan and operator names. The progress dialog is
                                    // shown right after the task is started.
                                    PlanDetailTask planDetailTask = new PlanDetailTask(getActivity(), progressDialog, PlanName, OperatorName, edtAmount, bestofferlist, planDetailAdapter, dialog, "pre", Circle);
                                    planDetailTask.execute();
                                    progressDialog.show();
                                }
                            });

                            dialog.show();
                            if (moblayout.isErrorEnabled())
                                moblayout.setErrorEnabled(false);
                            else if (amountlayout.isErrorEnabled())
                                amountlayout.setErrorEnabled(false);
                        }
                    }
                }
            });

        edtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // matches tests the whole string, so the pattern hits only when the text is
                // exactly "0": typing a zero as the first digit clears the field, while "10" or a
                // pasted "05" stays. Setting the empty text calls this method again, but ""
                // doesn't match, so there is no loop.
                if (edtAmount.getText().toString().matches("^0")) {
                    // Not allowed
                    edtAmount.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Both are routed to this class's onClick, which switches on the view id.
        ivPhoneBook.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        // Assigns a static formatter on a library class, so other code reading that field gets
        // this year-month-day pattern.
        ResponseManager.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Today's date is " + ResponseManager.dateFormat.format(calendar.getTime()));
        calendar = Calendar.getInstance();
        // date_to is one day after today, formatted with the pattern above.
        calendar.add(Calendar.DATE, 1);
        date_to=ResponseManager.dateFormat.format(calendar.getTime());
        calendar = Calendar.getInstance();
        // Adds 0 days, so date_from holds today's date. The range sent is therefore today to
        // tomorrow.
        calendar.add(Calendar.DATE, 0);
        System.out.println("Yesterday's date was " + ResponseManager.dateFormat.format(calendar.getTime()));
        date_from=ResponseManager.dateFormat.format(calendar.getTime());
        // The arguments go in as (to, from), matching the parameter names; lastFive itself sends
        // from before to.
        lastFive(date_to,date_from);
        return view;
    }
/**
 * Looks up the operator and circle for a ten-digit number. On a SUCCESS reply it stores
 * OperatorName and Circle; a postpaid number resets the operator label and switches the form to
 * postpaid, and any other number gets its operator's label, logo and OperatorCode. A non-success
 * reply shows its Response text in an error alert, and a network failure shows a retry message.
 */
private  void CheckCircle(final Editable editable, final String[] prepaidcodeString){
    progressDialog.show();
    AppControler operatorService = ServiceGenerator.getClient().create(AppControler.class);
    // String.valueOf turns the editable into its current text, the ten characters that triggered
    // the watcher.
    Call<ResponseBody> call = operatorService.CheckCircle(String.valueOf(editable));
    call.enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
            // Closed before parsing, so it doesn't stay up when the reply is bad or parsing
            // throws.
            progressDialog.dismiss();
            if (response.isSuccessful()) {
                try {
                    String res = response.body().string();
                    final JSONObject jsonObject1 = new JSONObject(res);
                    // The status is compared ignoring case. The getString calls below throw when a
                    // key is missing, which jumps to the catch and keeps whatever fields were
                    // already assigned, OperatorName included.
                    if (jsonObject1.getString("status").equalsIgnoreCase("SUCCESS")) {
                        final JSONObject jsonObject = jsonObject1.getJSONObject("Response");
                        OperatorName = jsonObject.getString("Operator");
                        String Operator = jsonObject.getString("Operator");
                        Circle = jsonObject.getString("Circle");
                        String product_id = jsonObject.getString("product_id");
                        String status = jsonObject.getString("status");
                        String postpaid = jsonObject.getString("postpaid");
                        String source = jsonObject.getString("source");
                        if (postpaid.equalsIgnoreCase("true")) {
                            operatorImageView.setImageResource(R.drawable.ic_launcher_down_arrow);
                            OpName.setText("select operator");
                            rgOperatorCode.setVisibility(View.GONE);
                            // Posting the click lets this callback finish first. performClick on
                            // the radio button checks it and runs the postpaid listener, which
                            // also resets the label, logo, amount, commission and offer.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Postpaid.performClick();
                                }
                            }, 0);

                        } else {
                            // The label shows the reply's name first; the chain below then picks
                            // the logo and code, and only the B and T branches show the
                            // Topup/Special group.
                            OpName.setText(Operator);
                            // Operator names are matched ignoring case. A name not listed here
                            // puts the placeholder back, so the operator is picked by hand.
                            if (Operator.equalsIgnoreCase("Vodafone")) {
                                rgOperatorCode.setVisibility(View.GONE);
                                operatorImageView.setImageResource(R.drawable.vodafone);
                                OperatorCode = "V";
                            } else if (Operator.equalsIgnoreCase("Bsnl")) {
                                rgOperatorCode.setVisibility(View.VISIBLE);
                                operatorImageView.setImageResource(R.drawable.bsnl);
                                OperatorCode = "B";
                            } else if (Operator.equalsIgnoreCase("Airtel")) {
                                rgOperatorCode.setVisibility(View.GONE);
                                operatorImageView.setImageResource(R.drawable.airtel);
                                // Writes into the code array created in onCreateView and passed in
                                // through the watcher; only its first slot changes, and later
                                // lookups get the same array.
                                prepaidcodeString[0] = "A";
                                OperatorCode = "A";
                            } else if (Operator.equalsIgnoreCase("Tata DOCOMO")) {
                                rgOperatorCode.setVisibility(View.VISIBLE);
                                operatorImageView.setImageResource(R.drawable.docomo);
                                prepaidcodeString[0] = "T";
                                OperatorCode = "T";
                            } else if (Operator.equalsIgnoreCase("Idea")) {
                                rgOperatorCode.setVisibility(View.GONE);
                                operatorImageView.setImageResource(R.drawable.idea);
                                prepaidcodeString[0] = "I";
                                OperatorCode = "I";
                            } else if (Operator.equalsIgnoreCase("Telenor")) {
                                rgOperatorCode.setVisibility(View.GONE);
                                operatorImageView.setImageResource(R.drawable.telenor);
                                prepaidcodeString[0] = "U";
                                OperatorCode = "U";
                            } else if (Operator.equalsIgnoreCase("Mtnl")) {
                                rgOperatorCode.setVisibility(View.GONE);
                                operatorImageView.setImageResource(R.drawable.mtnl);
                                prepaidcodeString[0] = "MT";
                                OperatorCode = "MT";
                            }else if (Operator.equalsIgnoreCase("JIO")) {
                                rgOperatorCode.setVisibility(View.GONE);
                                operatorImageView.setImageResource(R.drawable.jio);
                                prepaidcodeString[0] = "JIO";
                                OperatorCode = "JIO";
                            } else {
                                rgOperatorCode.setVisibility(View.GONE);
                                operatorImageView.setImageResource(R.drawable.ic_launcher_down_arrow);
                                OpName.setText("Select Operator");
                            }
                        }
                    } else {
                        // On a non-success reply the Response key holds a message string rather
                        // than an object.
                        String message = jsonObject1.getString("Response");
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setContentText(message)
                                .setTitleText("Oops...")
                                .show();
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged; the progress dialog is already closed, so
                    // the form stays as it was.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            progressDialog.dismiss();
            // Reached on a network or conversion failure; Retrofit calls this on the main thread,
            // so the dialog can be shown directly.
            CommonUtils.showFaliedDialog(context, "Network Problem!!\nPlease Try Again!!");
            Log.d("onFailure", t.toString());
        }
    });
}
    /**
     * Shows the Topup/Special group with those labels when OperatorCode is B, T, U, MT or VM,
     * ignoring case, and hides it for any other code. OperatorCode must be set first, since
     * equalsIgnoreCase is called on it.
     */
    public void OperatorChecked(){
        if (OperatorCode.equalsIgnoreCase("B")) {
            rgOperatorCode.setVisibility(RadioGroup.VISIBLE);
            rbOperatorOne.setText("Topup");
            rbOperatorTwo.setText("Special");
        }
        else if (OperatorCode.equalsIgnoreCase("T")) {
            rgOperatorCode.setVisibility(RadioGroup.VISIBLE);
            rbOperatorOne.setText("Topup");
            rbOperatorTwo.setText("Special");
        }
        else if (OperatorCode.equalsIgnoreCase("U")) {
            rgOperatorCode.setVisibility(RadioGroup.VISIBLE);
            rbOperatorOne.setText("Topup");
            rbOperatorTwo.setText("Special");
        }
        else if (OperatorCode.equalsIgnoreCase("MT")) {
            rgOperatorCode.setVisibility(RadioGroup.VISIBLE);
            rbOperatorOne.setText("Topup");
            rbOperatorTwo.setText("Special");
        }
        else if (OperatorCode.equalsIgnoreCase("VM")) {
            rgOperatorCode.setVisibility(RadioGroup.VISIBLE);
            rbOperatorOne.setText("Topup");
            rbOperatorTwo.setText("Special");
        }
        else {
            rgOperatorCode.setVisibility(View.GONE);
        }
    }
    /**
     * Passes the Uri on only while a listener is attached; onDetach clears it.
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

    @Override
    public void onClick(View view) {
        // Only the phone-book and recharge ids have cases; other views do nothing here.
        switch (view.getId()){
            case R.id.ivPhoneBook:
                browseContacts();
                break;

            case R.id.btnRecharge:
                // The code to send. OperatorCode keeps the chosen operator's base code, so a later
                // press with the other button sends the right variant.
                String code = OperatorCode == null ? "" : OperatorCode;
                Log.d("hh",code);

                // Uses the base code's special variant when the second button is checked:
                // B to BR, T to TS, U to US, MT to MR, VM to VDS. The checks run in sequence, but
                // no variant equals a later base code, so at most one rewrite happens per press.
                if (code.equalsIgnoreCase("B")) {
                    if (rbOperatorOne.isChecked()) {
                        code = "B";
                    }
                    if (rbOperatorTwo .isChecked()){
                        code="BR";
                    }
                }
                if (code.equalsIgnoreCase("T")) {
                     if (rbOperatorOne.isChecked()) {
                         code = "T";
                     }
                    if (rbOperatorTwo .isChecked()){
                        code="TS";
                    }
                }
                if (code.equalsIgnoreCase("U")) {
                    if (rbOperatorOne.isChecked()) {
                        code="U";
                    }
                    if (rbOperatorTwo .isChecked()){
                        code="US";
                    }
                }
                if (code.equalsIgnoreCase("MT")) {
                    if (rbOperatorOne.isChecked()) {
                        code="MT";
                    }
                    if (rbOperatorTwo .isChecked()){
                        code="MR";
                    }
                }
                if (code.equalsIgnoreCase("VM")) {
                    if (rbOperatorOne.isChecked()) {
                        code="VM";
                    }
                    if (rbOperatorTwo .isChecked()){
                        code="VDS";
                    }
                }
                // A final copy, so the confirm dialog's anonymous handler captures the code chosen
                // at this press.
                final String sendCode = code;
                try {
                    String mobile = edtMobile.getText().toString().trim();
                    // Stored in fields so the Yes handler, which runs later, sends the values
                    // shown in the confirm message.
                    amount = edtAmount.getText().toString().trim();
                    mobno = edtMobile.getText().toString().trim();
                    OperatorName=OpName.getText().toString().trim();
                    // Checks run in a fixed order and stop at the first failure: empty number,
                    // number over ten characters, empty amount, operator still on the placeholder,
                    // and last the number pattern. Each failure shows its message or toast and no
                    // dialog opens.
                    if (mobile.length()==0) {
                        if (amountlayout.isErrorEnabled())
                            amountlayout.setErrorEnabled(false);
                        moblayout.setError("Please Enter Your Mobile Number");
                        edtMobile.requestFocus();
                    }

                    else if (mobile.length() > 10) {
                        if (amountlayout.isErrorEnabled())
                            amountlayout.setErrorEnabled(false);
                        moblayout.setError("Please Enter Only 10 digits Of Your Mobile Number");
                        edtMobile.requestFocus();

                    } else if (amount.length() == 0){
                            if (moblayout.isErrorEnabled())
                                moblayout.setErrorEnabled(false);
                            amountlayout.setError("Please Enter Amount");
                            edtAmount.requestFocus();
                    }

                    else if (OperatorName.equalsIgnoreCase("select operator")) {
                        // The placeholder test ignores case, so it catches both the "Select
                        // Operator" text set by the plan-type listeners and the lower-case text
                        // set after a postpaid lookup.
                        Toast.makeText(getContext(), "Please Select Your Operator", Toast.LENGTH_LONG).show();
                    }
                        else {
                        if (amountlayout.isErrorEnabled())
                            amountlayout.setErrorEnabled(false);
                        if (!isValidNumber(mobile)) {
                            moblayout.setError("Please Enter Valid Mobile Number");
                            moblayout.requestFocus();
                        }
                            else {
                            // The dialog can't be cancelled with back or an outside touch, so the
                            // user must answer Yes or No.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Please Confirm");
                            builder.setIcon(R.mipmap.ic_launcher);
                            builder.setMessage("MOB NO: " + mobno + "\nOPERATOR: "+ OperatorName+"\nAMOUNT: "+ amount)
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The recharge only starts with an active network;
                                            // otherwise the error activity opens and the form
                                            // keeps its values.
                                            if (isNetworkAvailable()) {
                                                // The commission and offer values are whatever the
                                                // fields hold at this moment, empty after any
                                                // plan-type switch.
                                                rechargeTask = new RechargeTask(getActivity(),
                                                        CommonUtils.userId, tvBalance, mobno,
                                                        amount, sendCode, progressDialog, "", "", "", Commision_Amount, Offer_amount);
                                                rechargeTask.execute();
                                                // Clearing the number fires its text watcher with
                                                // length zero, so no new lookup starts.
                                                edtMobile.setText("");
                                                if (moblayout.isErrorEnabled())
                                                    moblayout.setErrorEnabled(false);
                                                else if (amountlayout.isErrorEnabled())
                                                    amountlayout.setErrorEnabled(false);
                                                edtAmount.setText("");
                                                edtMobile.requestFocus();

                                            }

                                            else{
                                                startActivity(new Intent(getContext(),ErrorActivity.class));
                                            }
                                            // Runs after either branch, so the group is hidden for
                                            // these codes even when no network was found. Codes
                                            // not in the list, such as TS or MR, leave it as it
                                            // was.
                                            if(sendCode.equalsIgnoreCase("BT")||sendCode.equalsIgnoreCase("DS")
                                                    ||sendCode.equalsIgnoreCase("US")|| sendCode.equalsIgnoreCase("BR")
                                                    ||sendCode.equalsIgnoreCase("D")||sendCode.equalsIgnoreCase("U")){
                                                rgOperatorCode.setVisibility(View.GONE);
                                            }
                                        }

                                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                // No only clears error state; the form keeps its values so the
                                // user can edit and try again.
                                public void onClick(DialogInterface dialog, int id) {
                                    if (moblayout.isErrorEnabled())
                                        moblayout.setErrorEnabled(false);
                                    else if (amountlayout.isErrorEnabled())
                                        amountlayout.setErrorEnabled(false);
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
        }
    }
    /**
     * Opens the system picker limited to phone-number entries; the chosen row comes back to
     * onActivityResult under PICK_CONTACT_REQUEST.
     */
    private void browseContacts(){
        Intent pickContact = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        pickContact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(pickContact, PICK_CONTACT_REQUEST);
    }
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
                // On cancel nothing changes. On success the returned Uri is queried for just the
                // number column and its first row is read.
                if (resultCode == getActivity().RESULT_OK) {
                    Uri contactData = data.getData();
                    String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};
                    Cursor cur = getActivity().getContentResolver().query(contactData, projection, null, null, null);

                    cur.moveToFirst();
                    int column = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String phone = cur.getString(column);
                    // Only spaces are removed; dashes, brackets or a plus sign stay in the text.
                    phone=phone.replace(" ","");
                    // Keep only the last ten digits of longer numbers
                    if (phone.length() > 10) {
                        // For example, a 13-character number made of a plus sign, a two-digit
                        // prefix and ten digits becomes those ten digits. Setting the text fires
                        // the number watcher, so a ten-character result starts CheckCircle.
                        phone = phone.substring(phone.length() - 10);
                    }
                    edtMobile.setText(phone);
                }
                break;
        }
    }
    /**
     * Fetches the user's recent transactions for the date range, sending the user id, role and
     * three ALL filters, and shows them in the history list. The callback stops the
     * pull-to-refresh spinner, fills groups1 and list, toggles the empty-state view and sets a new
     * adapter; a network failure shows a retry message.
     */
    private void lastFive(String date_to, String date_from){
        progressDialog.show();
        final AppControler operatorService = ServiceGenerator.getClient().create(AppControler.class);
        Call<ResponseBody> call = operatorService.getlastfiveRecharge(CommonUtils.userId, date_from,date_to,CommonUtils.role,"ALL","ALL","ALL");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                progressDialog.dismiss();
                // Stops the pull-to-refresh spinner once the reply is in.
                if (swipeRefreshLayout != null) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                if (response.isSuccessful()) {
                    try {
                        // Cleared before parsing, so each reply replaces the list rather than
                        // adding to it.
                        groups1.clear();
                        list.clear();
                        String res = response.body().string();
                        JSONArray jsonArray = new JSONArray(res);
                        if (jsonArray.length()>0) {
                            errorView.setVisibility(View.GONE);
                            // Reads indexes 0 to 4 whatever the array length. With three rows,
                            // index 3 throws a JSONException after three rows have been added; the
                            // catch logs it and the adapter below still shows those three. Rows
                            // past the fifth are not read.
                            for (int i = 0; i < 5; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String Idno = jsonObject.getString("Idno");
                                String Request_ID = jsonObject.getString("Request_ID");
                                String Operator_name = jsonObject.getString("Operator_name");
                                list.add(Operator_name);
                                String Recharge_amount = jsonObject.getString("Recharge_amount");
                                String Recharge_number = jsonObject.getString("Recharge_number");
                                String Commision = jsonObject.getString("Commision");
                                String RechargeMode = jsonObject.getString("RechargeMode");
                                String RemainPost = jsonObject.getString("RemainPost");
                                // Keeps the first 19 characters, a yyyy-MM-ddTHH:mm:ss timestamp,
                                // and turns the T into a space; a shorter string throws and ends
                                // the loop the same way.
                                String Reqesttime = jsonObject.getString("Reqesttime").substring(0,19).replace("T"," ");
                                String Status = jsonObject.getString("Status");
                                String Operatorid = jsonObject.getString("Operatorid");
                                String Send_amount = jsonObject.getString("RemainPost");
                                String Debit_amount=jsonObject.getString("Debitamount");
                                 String response_diff = jsonObject.getString("responsediff");
                                String RemainPre = jsonObject.getString("RemainPre");

                                 groups1.add(new GroupReport1(Idno, Request_ID, Operator_name, Recharge_amount, Recharge_number, Commision, Reqesttime, Status, RechargeMode, RemainPost, Operatorid, Send_amount, Debit_amount,response_diff,RemainPre));
                             }
                        }
                        else{
                            errorView.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Built outside the try, so the list is reset even after an empty or failed
                    // parse.
                    New_History_List_Adapter adapter = new New_History_List_Adapter(getActivity(), groups1,list);
                    adapter.notifyDataSetChanged();
                    last_five_tran.setAdapter(adapter);
                }

            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                // Stops the refresh spinner on failure too, so the user can pull again.
                swipeRefreshLayout.setRefreshing(false);
                CommonUtils.showFaliedDialog(context,"Network Problem!!\nPlease Try Again!!");
                Log.d("onFailure", t.toString());
            }
        });

    }
    /**
     * To validate Number
     *
     * @param number Mobile Number which we need to verify as a valid Number
     * @return true if the whole number is ten digits starting with 6 to 9,
     * else returns false
     **/
    private Boolean isValidNumber(String number) {
        // find searches anywhere in the text, so the second test requires the match to be the
        // whole string: "9876543210" passes, while "09876543210" holds a valid ten-digit run but
        // fails because the match doesn't equal the input.
        String mbPattern = "[6-9][0-9]{9}";
        Pattern pattern = Pattern.compile(mbPattern);
        Matcher matcher = pattern.matcher(number);
        if ((matcher.find())&& (matcher.group().equals(number))) {
            return true;
        }
        return false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // timeout has an empty body, so nothing beyond the superclass runs here.
        timeout();
    }

    public void timeout(){
    }
    @Override
    public void onRefresh() {
        // Both branches make the same call, so a refresh reloads history whether or not the
        // empty-state view is showing. Without a network the error activity opens instead.
        if(isNetworkAvailable()) {
            if (errorView.getVisibility() == View.VISIBLE) {
                lastFive(date_to, date_from);
            } else {
                lastFive(date_to, date_from);
            }
        }
        else{
            startActivity(new Intent(getContext(),ErrorActivity.class));
        }
    }
    /**
     * Counts any active network as available; it doesn't check whether that network is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    /**
     * Receives interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
