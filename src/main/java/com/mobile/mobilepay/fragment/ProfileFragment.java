/*
 * Shows the signed-in user's profile, lets them edit it, and starts the KYC and OTP-security
 * actions, all tinted with a colour saved in shared preferences. onCreateView themes the views,
 * starts ProfileTask to fill the text views, and wires the buttons. The edit dialog copies those
 * text views into fields, validates them in a fixed order, and posts them with Volley to a URL
 * chosen by CommonUtils.role. A successful post reloads the profile. The document-upload path
 * needs three steps in order: upload_document opens the dialog, onActivityResult fills image and
 * filename from the picked file, and SendImage hands them to Upload_Kyc_Task.
 */
package com.mobile.mobilepay.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mobile.mobilepay.AsyncTask.DistListTask;
import com.mobile.mobilepay.AsyncTask.Kyc_Screening_Task;
import com.mobile.mobilepay.AsyncTask.OTP_Security;
import com.mobile.mobilepay.AsyncTask.OtpStausTask;
import com.mobile.mobilepay.AsyncTask.ProfileTask;
import com.mobile.mobilepay.AsyncTask.StateListTask;
import com.mobile.mobilepay.AsyncTask.UpdatePancardTask;
import com.mobile.mobilepay.AsyncTask.Upload_Kyc_Task;
import com.mobile.mobilepay.AsyncTask.VerifyOUtlateTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose state lives in fields shared between listeners. Values typed in the edit dialog,
 * the picked document and the OTP status are written by one callback and read by a later one.
 */
public class ProfileFragment extends Fragment {
    ImageView otp_security;
    ArrayAdapter<String> stateName, distName;
    /**
     * Static, so every instance sees the same arrays; they are handed to StateListTask together
     * with the adapter and spinner it fills.
     */
    public static String[] state_id, state_name;
    String[] dist_id, dist_name;

    /**
     * Static and reused by both the profile-edit dialog and the upload dialog; each opening
     * replaces it. onActivityResult and the KYC verification task use whichever dialog was created
     * last.
     */
    static Dialog dialog;
    RequestQueue requestQueue;
    VolleySingleton volleySingleton;
    FragmentTransaction fragmentTransaction;
    private OnFragmentInteractionListener mListener;
    /**
     * themeColor tints backgrounds and text; checkedColor marks the selected OTP radio button.
     */
    int themeColor, checkedColor;
    TextView txt_update, update_kyc, upload_kyc_document, kyc_screening;
    RelativeLayout relativeLayout;
    CardView cardView;
    /**
     * Filled from the edit dialog when Update is pressed, then read again when Volley builds the
     * POST body in getParams, so they must be set before Update() runs.
     */
    String name, firmName, address, district, state, pin_no, aadhar_no, pan_no, gst_no, dateofbirth, email, I_Name;
    /**
     * Pattern: letters, digits, '.', '_' or '-', then '@' and two or more dot-separated labels of
     * letters, digits or '-'.
     */
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    SwitchCompat switchCompat;
    RadioButton radioButton_on,radioButton_off;
    RadioGroup radioGroup;
    /**
     * status carries "true" or "false" to OTP_Security; doc_id and doc_name follow the
     * document-type spinner in the upload dialog.
     */
    String status,doc_id,doc_name;
    TextView tvName,
            tvFirmaName,
            tvmobile,
            tvpin,
            tvemail,
            tvDateOfBirth,
            tvaddress,
            tvdistrict,
            tvstate,
            tvdate,tvpan,tvaadhar,tvgst;

    /**
     * Stays null until Update() first builds it, so the tasks started in onCreateView receive
     * whatever it holds at that moment.
     */
    ACProgressFlower progressFlower;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates the profile layout, applies the theme colour, and starts the OTP-status and profile
     * loads. It registers click handlers for edit, KYC verify, document upload and screening, plus
     * the OTP radio listener, and may auto-trigger KYC verification from the arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // mContext is declared further down the class and is set here before the preferences are
        // read from it.
        mContext = getActivity();

        // Assigns the static preferences object owned by ChangColorFragment, so that class sees
        // the same SharedPreferences instance.
        ChangColorFragment.colorPreferences = mContext.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        // A stored value of 0 means no colour has been chosen yet.
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // The colour is a packed ARGB int, so adding 180 mostly shifts the low blue byte. For
        // example, 0xFF102030 becomes 0xFF1020E4, and a blue byte above 75 carries into green.
        checkedColor = themeColor + 180;
        // Both colours are replaced here, so the checkedColor computed above is discarded in the
        // default case.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            checkedColor = Color.parseColor("#00bfff");
        }


        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        requestQueue = volleySingleton.getRequestQueue();
        cardView = (CardView) view.findViewById(R.id.profile_card);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.k_layout);
        LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.image_layout);

        // These casts require the layouts' backgrounds to be GradientDrawable shapes; any other
        // drawable throws ClassCastException here.
        GradientDrawable gradientDrawable = (GradientDrawable) relativeLayout.getBackground();
        GradientDrawable gradientDrawable1 = (GradientDrawable) linearLayout.getBackground();
        gradientDrawable1.setColor(themeColor);
        gradientDrawable.setColor(themeColor);
        cardView.setBackgroundColor(themeColor);

        tvName = (TextView) view.findViewById(R.id.profile_name);
        tvName.setTextColor(themeColor);

        tvFirmaName = (TextView) view.findViewById(R.id.profile_firm_name);
        tvFirmaName.setTextColor(themeColor);


        tvmobile = (TextView) view.findViewById(R.id.profile_mobile_number);
        tvmobile.setTextColor(themeColor);

        tvpin = (TextView) view.findViewById(R.id.profile_pin_code);
        tvpin.setTextColor(themeColor);

        tvemail = (TextView) view.findViewById(R.id.profile_email);
        tvemail.setTextColor(themeColor);

        tvDateOfBirth = (TextView) view.findViewById(R.id.profile_dateofbirth);
        tvDateOfBirth.setTextColor(themeColor);


        tvaddress = (TextView) view.findViewById(R.id.profile_address);
        tvaddress.setTextColor(themeColor);

        tvdistrict = (TextView) view.findViewById(R.id.profile_district);
        tvdistrict.setTextColor(themeColor);

        tvstate = (TextView) view.findViewById(R.id.profile_state);
        tvstate.setTextColor(themeColor);

        tvdate = (TextView) view.findViewById(R.id.profile_join_date);
        tvdate.setTextColor(themeColor);

        tvpan = (TextView) view.findViewById(R.id.profile_panCard_code);
        tvpan.setTextColor(themeColor);

        tvaadhar = (TextView) view.findViewById(R.id.profile_aadharNumber_code);
        tvaadhar.setTextColor(themeColor);

        tvgst = (TextView) view.findViewById(R.id.profile_gst_code);
        tvgst.setTextColor(themeColor);




        txt_update = (TextView) view.findViewById(R.id.txt_update);
        GradientDrawable bgShape = (GradientDrawable) txt_update.getBackground();
        bgShape.setColor(themeColor);

        update_kyc = (TextView) view.findViewById(R.id.txt_update_kyc);
        GradientDrawable gradientDrawable2 = (GradientDrawable) update_kyc.getBackground();
        gradientDrawable2.setColor(themeColor);

        upload_kyc_document = (TextView)view.findViewById(R.id.txt_upload_kyc_document);
        GradientDrawable uploadShape =(GradientDrawable) upload_kyc_document.getBackground();
        uploadShape.setColor(themeColor);


        kyc_screening = (TextView)view.findViewById(R.id.txt_upload_kyc_screening);
        GradientDrawable gradientDrawable3 =(GradientDrawable) kyc_screening.getBackground();
        gradientDrawable3.setColor(themeColor);

        radioButton_on = (RadioButton)view.findViewById(R.id.ON);
        radioButton_off = (RadioButton)view.findViewById(R.id.OFF);
        radioGroup = (RadioGroup)view.findViewById(R.id.toggle);
        otp_security = (ImageView)view.findViewById(R.id.otp_camera);
        // OtpStausTask gets the radio buttons and camera image so it can show the saved OTP
        // setting.
        if (isNetworkAvailable()){
            new OtpStausTask(getActivity(),progressFlower,radioButton_on,radioButton_off,otp_security).execute();
        }


        Activity activity = getActivity();

        if (isNetworkAvailable()) {
            // ProfileTask writes the profile values into these text views. The edit dialog and the
            // KYC buttons later read those views back, so they reflect what this task loaded.
            new ProfileTask(activity, getActivity(), progressFlower, tvName, tvFirmaName, tvmobile, tvpin, tvemail, tvaddress, tvdistrict, tvstate, tvdate,tvpan,tvaadhar,tvgst,0,tvDateOfBirth).execute();
        } else {
            // Without an active network the profile is not loaded and ErrorActivity is opened
            // instead.
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }


        txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a full-screen, title-less dialog each time and stores it in the static
                // field, replacing any earlier dialog.
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.profile_update);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                final TextInputLayout retailer_name = (TextInputLayout) dialog.findViewById(R.id.retailer_name_Wraper);
                final TextInputLayout retailer_address = (TextInputLayout) dialog.findViewById(R.id.retailer_address_Wraper);
                final TextInputLayout retailer_email = (TextInputLayout) dialog.findViewById(R.id.retailer_email_Wraper);
                final TextInputLayout retailer_firmName = (TextInputLayout) dialog.findViewById(R.id.retailer_firmName_Wraper);
                final TextInputLayout retailer_pinNo = (TextInputLayout) dialog.findViewById(R.id.retailer_pin_Wraper);
                final TextInputLayout retailer_aadharNo = (TextInputLayout) dialog.findViewById(R.id.retailer_Aadhar_Wraper);
                final TextInputLayout retailer_panNo = (TextInputLayout) dialog.findViewById(R.id.retailer_pan_Wraper);
                final TextInputLayout retailer_gstNo = (TextInputLayout) dialog.findViewById(R.id.retailer_gst_Wraper);
                final TextInputLayout retailer_birth = (TextInputLayout) dialog.findViewById(R.id.retailer_birth_Wraper);



                retailer_name.setHint("Retailer Name");
                retailer_address.setHint("Address");
                retailer_email.setHint("Email Id");
                retailer_firmName.setHint("Firm Name");
                retailer_pinNo.setHint("Pin No.");
                retailer_aadharNo.setHint("Aadhar No.");
                retailer_panNo.setHint("Pan No.");
                retailer_gstNo.setHint("Gst No.");
                retailer_birth.setHint("Date Of Birth");



                final EditText edtRetailerName = (EditText) dialog.findViewById(R.id.edtRetailerName);
                final EditText edtmail = (EditText) dialog.findViewById(R.id.edtmail);
                final EditText edtRetailer_address = (EditText) dialog.findViewById(R.id.edtRetailer_address);
                final EditText edtFirmName = (EditText) dialog.findViewById(R.id.edtFirmName);
                final EditText edtRetailer_pin = (EditText) dialog.findViewById(R.id.edtRetailer_pin);
                final EditText edtRetailer_aadhar = (EditText) dialog.findViewById(R.id.edtRetailer_Aadhar);
                final EditText edtRetailer_pan = (EditText) dialog.findViewById(R.id.edtRetailer_pan);
                final EditText edtRetailer_gst = (EditText) dialog.findViewById(R.id.edtRetailer_gst);
                final EditText edt_birth = (EditText) dialog.findViewById(R.id.edt_birth);



                // Pre-fills the form with the currently displayed profile values, so the form
                // starts as a copy of the last ProfileTask result.
                String retailerName = tvName.getText().toString();
                String retailerAddress = tvaddress.getText().toString();
                String retailerEmail = tvemail.getText().toString();
                String retailerFirmName = tvFirmaName .getText().toString();
                String pincode = tvpin.getText().toString();
                String aadharNo = tvaadhar.getText().toString();
                String panNo = tvpan.getText().toString();
                String gstNo = tvgst.getText().toString();
                String birth = tvDateOfBirth.getText().toString();

                edtRetailerName.setText(retailerName);
                edtRetailer_address.setText(retailerAddress);
                edtmail.setText(retailerEmail);
                edtFirmName.setText(retailerFirmName);
                edtRetailer_pin.setText(pincode);
                edtRetailer_aadhar.setText(aadharNo);
                edtRetailer_pan.setText(panNo);
                edtRetailer_gst.setText(gstNo);
                edt_birth.setText(birth);


                final Button Update = (Button) dialog.findViewById(R.id.btn_update_profile);

                final Spinner stateSpinner = (Spinner) dialog.findViewById(R.id.spState);
                final Spinner districtSpinner = (Spinner) dialog.findViewById(R.id.spDistrict);


                // StateListTask fills the state spinner and receives the district arrays, adapter
                // and spinner as well. Choosing in these spinners sets the state and district
                // codes that getParams later sends.
                if (isNetworkAvailable())

                    new StateListTask(getActivity(), null, state_id, state_name, stateName, stateSpinner, dist_id,dist_name,distName,districtSpinner).execute();
                else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }


                // Checks fields in the order name, firm name, email, address, PIN, Aadhar, PAN,
                // GST. Only the first failing check reports; the request is sent only when all
                // pass.
                Update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sent as typed (trimmed): Volley form-encodes the values itself.
                        name = edtRetailerName.getText().toString().trim();
                        firmName = edtFirmName.getText().toString().trim();
                        address = edtRetailer_address.getText().toString().trim();
                        email = edtmail.getText().toString().trim();
                        pin_no = edtRetailer_pin.getText().toString().trim();
                        aadhar_no = edtRetailer_aadhar.getText().toString().trim();
                        pan_no = edtRetailer_pan.getText().toString().trim();
                        gst_no = edtRetailer_gst.getText().toString().trim();
                        dateofbirth = edt_birth.getText().toString().trim();



                        // Each failing branch marks its own field and then clears at most one
                        // other field's error, because the else-if chain stops at the first layout
                        // with an error enabled. If name and PIN both show errors and firm name
                        // fails, only the name error is cleared.
                        if (name.equalsIgnoreCase("")) {
                            setError(retailer_name, "Please Enter Retailer Name");
                            if (retailer_firmName.isErrorEnabled()) {
                                retailer_firmName.setErrorEnabled(false);
                            } else if (retailer_address.isErrorEnabled()) {
                                retailer_address.setErrorEnabled(false);
                            } else if (retailer_email.isErrorEnabled()) {
                                retailer_email.setErrorEnabled(false);
                            }else if (retailer_pinNo.isErrorEnabled()) {
                                retailer_pinNo.setErrorEnabled(false);
                            }else if (retailer_aadharNo.isErrorEnabled()) {
                                retailer_aadharNo.setErrorEnabled(false);
                            }else if (retailer_panNo.isErrorEnabled()) {
                                retailer_panNo.setErrorEnabled(false);
                            }else if (retailer_gstNo.isErrorEnabled()) {
                                retailer_gstNo.setErrorEnabled(false);
                            }
                        } else if (firmName.equalsIgnoreCase("")) {
                            setError(retailer_firmName, "Please Enter Retailer Firm Name");
                            if (retailer_name.isErrorEnabled()) {
                                retailer_name.setErrorEnabled(false);
                            } else if (retailer_address.isErrorEnabled()) {
                                retailer_address.setErrorEnabled(false);
                            } else if (retailer_email.isErrorEnabled()) {
                                retailer_email.setErrorEnabled(false);
                            }else if (retailer_pinNo.isErrorEnabled()) {
                                retailer_pinNo.setErrorEnabled(false);
                            }else if (retailer_aadharNo.isErrorEnabled()) {
                                retailer_aadharNo.setErrorEnabled(false);
                            }else if (retailer_panNo.isErrorEnabled()) {
                                retailer_panNo.setErrorEnabled(false);
                            }else if (retailer_gstNo.isErrorEnabled()) {
                                retailer_gstNo.setErrorEnabled(false);
                            }
                        } else if (email.equalsIgnoreCase("") || !email.matches(emailPattern)) {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Email Varification")
                                    .setContentText("Please Enter your Valid Email ID")
                                    .show();
                            if (retailer_name.isErrorEnabled()) {
                                retailer_name.setErrorEnabled(false);
                            } else if (retailer_firmName.isErrorEnabled()) {
                                retailer_firmName.setErrorEnabled(false);
                            } else if (retailer_address.isErrorEnabled()) {
                                retailer_address.setErrorEnabled(false);
                            } else if (retailer_pinNo.isErrorEnabled()) {
                                retailer_pinNo.setErrorEnabled(false);
                            }else if (retailer_aadharNo.isErrorEnabled()) {
                                retailer_aadharNo.setErrorEnabled(false);
                            }else if (retailer_panNo.isErrorEnabled()) {
                                retailer_panNo.setErrorEnabled(false);
                            }else if (retailer_gstNo.isErrorEnabled()) {
                                retailer_gstNo.setErrorEnabled(false);
                            }
                        } else if (address.equalsIgnoreCase("")) {
                            setError(retailer_address, "Please Enter Retailer Address");
                            if (retailer_name.isErrorEnabled()) {
                                retailer_name.setErrorEnabled(false);
                            } else if (retailer_firmName.isErrorEnabled()) {
                                retailer_firmName.setErrorEnabled(false);
                            } else if (retailer_email.isErrorEnabled()) {
                                retailer_email.setErrorEnabled(false);
                            } else if (retailer_pinNo.isErrorEnabled()) {
                                retailer_pinNo.setErrorEnabled(false);
                            }else if (retailer_aadharNo.isErrorEnabled()) {
                                retailer_aadharNo.setErrorEnabled(false);
                            }else if (retailer_panNo.isErrorEnabled()) {
                                retailer_panNo.setErrorEnabled(false);
                            }else if (retailer_gstNo.isErrorEnabled()) {
                                retailer_gstNo.setErrorEnabled(false);
                            }
                        }
                        else if(pin_no.equalsIgnoreCase("") || pin_no.length()<6){
                            setError(retailer_pinNo,"Please Enter 6-Digit Pin Code No.");
                            if (retailer_name.isErrorEnabled()) {
                                retailer_name.setErrorEnabled(false);
                            } else if (retailer_firmName.isErrorEnabled()) {
                                retailer_firmName.setErrorEnabled(false);
                            } else if (retailer_address.isErrorEnabled()) {
                                retailer_address.setErrorEnabled(false);
                            } else if (retailer_email.isErrorEnabled()) {
                                retailer_email.setErrorEnabled(false);
                            } else if (retailer_aadharNo.isErrorEnabled()) {
                                retailer_aadharNo.setErrorEnabled(false);
                            }else if (retailer_panNo.isErrorEnabled()) {
                                retailer_panNo.setErrorEnabled(false);
                            }else if (retailer_gstNo.isErrorEnabled()) {
                                retailer_gstNo.setErrorEnabled(false);
                            }


                        }
                        else if(aadhar_no.equalsIgnoreCase("") || aadhar_no.length()<12){
                            setError(retailer_aadharNo,"Please Enter 12 Digit Aadhar No.");
                            if (retailer_name.isErrorEnabled()) {
                                retailer_name.setErrorEnabled(false);
                            } else if (retailer_firmName.isErrorEnabled()) {
                                retailer_firmName.setErrorEnabled(false);
                            } else if (retailer_address.isErrorEnabled()) {
                                retailer_address.setErrorEnabled(false);
                            } else if (retailer_email.isErrorEnabled()) {
                                retailer_email.setErrorEnabled(false);
                            } else if (retailer_pinNo.isErrorEnabled()) {
                                retailer_pinNo.setErrorEnabled(false);
                            }else if (retailer_panNo.isErrorEnabled()) {
                                retailer_panNo.setErrorEnabled(false);
                            }else if (retailer_gstNo.isErrorEnabled()) {
                                retailer_gstNo.setErrorEnabled(false);
                            }


                        }

                        else if (pan_no.equalsIgnoreCase("") || pan_no.length()<10){
                            setError(retailer_panNo,"Please Enter 10 Digit PAN No.");
                            if (retailer_name.isErrorEnabled()) {
                                retailer_name.setErrorEnabled(false);
                            } else if (retailer_firmName.isErrorEnabled()) {
                                retailer_firmName.setErrorEnabled(false);
                            } else if (retailer_address.isErrorEnabled()) {
                                retailer_address.setErrorEnabled(false);
                            } else if (retailer_email.isErrorEnabled()) {
                                retailer_email.setErrorEnabled(false);
                            } else if (retailer_pinNo.isErrorEnabled()) {
                                retailer_pinNo.setErrorEnabled(false);
                            }else if (retailer_aadharNo.isErrorEnabled()) {
                                retailer_aadharNo.setErrorEnabled(false);
                            }else if (retailer_gstNo.isErrorEnabled()) {
                                retailer_gstNo.setErrorEnabled(false);
                            }
                        }
                        else if (gst_no.equalsIgnoreCase("") || gst_no.length()<15){
                            setError(retailer_gstNo,"Please Enter 15 Digit GST No.");
                            if (retailer_name.isErrorEnabled()) {
                                retailer_name.setErrorEnabled(false);
                            } else if (retailer_firmName.isErrorEnabled()) {
                                retailer_firmName.setErrorEnabled(false);
                            } else if (retailer_address.isErrorEnabled()) {
                                retailer_address.setErrorEnabled(false);
                            } else if (retailer_email.isErrorEnabled()) {
                                retailer_email.setErrorEnabled(false);
                            } else if (retailer_pinNo.isErrorEnabled()) {
                                retailer_pinNo.setErrorEnabled(false);
                            }else if (retailer_aadharNo.isErrorEnabled()) {
                                retailer_aadharNo.setErrorEnabled(false);
                            }else if (retailer_panNo.isErrorEnabled()) {
                                retailer_panNo.setErrorEnabled(false);
                            }

                        }

                        else {
                            if (isNetworkAvailable()) {

                                // The role picks one of four update paths, compared
                                // case-insensitively. A role matching none of them sends no
                                // request, yet the dialog below is still dismissed.
                                if (CommonUtils.role.equalsIgnoreCase("Retailer"))

                                    Update(ServerUtils.ProfileUpdateUrl);
                                else if (CommonUtils.role.equalsIgnoreCase("Dealer"))

                                    Update(ServerUtils.ProfileUpdateDealerUrl);
                                else if (CommonUtils.role.equalsIgnoreCase("API"))

                                    Update(ServerUtils.ProfileUpdateAPIUrl);
                                else if (CommonUtils.role.equalsIgnoreCase("master"))

                                    Update(ServerUtils.ProfileUpdateMasterUrl);


                                // Dismissed as soon as the request is queued; the outcome is
                                // reported later by Update's response listeners.
                                dialog.dismiss();
                            } else {


                                startActivity(new Intent(activity, ErrorActivity.class));

                            }
                        }

                    }
                });

                dialog.show();


            }
        });
        // String.valueOf turns a null Bundle into "null", so this skips when the fragment has no
        // arguments. When arguments exist they must contain "dd", since getString's result is used
        // directly.
        Bundle bundle = getArguments();
        if(!String.valueOf(bundle).equalsIgnoreCase("null")) {
            if (bundle.getString("dd").equalsIgnoreCase("my_kyc")) {


                // The 500 ms delay runs after onCreateView has returned, by which time
                // update_kyc's click listener below is registered, so performClick reaches it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        update_kyc.performClick();
                    }
                }, 500);
            }
        }


        update_kyc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Values are read from the displayed profile, so they are whatever ProfileTask
                // last wrote.
                String mobile=tvmobile.getText().toString();
                String name = tvName.getText().toString().trim();
                String firmname = tvFirmaName.getText().toString().trim();
                String pincode = tvpin.getText().toString().trim();
                String email = tvemail.getText().toString().trim();
                String address  = tvaddress.getText().toString().trim();
                String pan  = tvpan.getText().toString().trim();

                if (isNetworkAvailable()) {

                    String mobile_no = tvmobile.getText().toString().trim();
                    // Passes the shared static dialog, which is null until an edit or upload
                    // dialog has been opened. Nothing happens when there is no network.
                    new VerifyOUtlateTask(getActivity(), mobile_no, dialog, name, firmname,pincode,email,address,pan).execute();
                }
            }


        });



        upload_kyc_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload_document();

            }
        });

        kyc_screening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pan_number = tvpan.getText().toString().trim();
                // Screening uses only the displayed PAN value.
                new Kyc_Screening_Task(getActivity(),pan_number).execute();
            }
        });




        // Any check change sends the OTP setting to the server, including a change made in code,
        // since setChecked also fires this listener. The checked button gets checkedColor and
        // the other gets themeColor.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.ON) {
                    status="true";
                    otp_security.setImageResource(R.drawable.ic_launcher_camera_seurity);
                    radioButton_on.
                                setBackgroundColor(checkedColor);
                    radioButton_off.setBackgroundColor(themeColor);
             
                } else if (checkedId == R.id.OFF) {
                    status="false";
                    otp_security.setImageResource(R.drawable.ic_launcher_camera);
                    radioButton_off.
                                setBackgroundColor(checkedColor);
                    radioButton_on.setBackgroundColor(themeColor);


                }
                // Runs on every check change, so each toggle, whether by the user or by code,
                // starts one OTP_Security request with the new status.
                new OTP_Security(getActivity(),status,progressFlower).execute();
            }
        });





        return view;
    }

    /**
     * Adds the action_bar menu items; setHasOptionsMenu(true) in onCreateView is what makes this
     * callback run.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_bar, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }


    android. app.Activity activity;
    Context context, mContext;

    /**
     * Starts outlet verification with an empty mobile number and the Retailer* fields below, using
     * the shared static dialog.
     */
    public void UpdateKyc(Context context) {


        new VerifyOUtlateTask(getContext(), "", dialog, RetailerName, RetailerFirmName,RetailerTvPin,RetailerEmail,ReatailerAddress,ReatailerPan).execute();


    }
    String RetailerName;
    String RetailerFirmName;
    String RetailerTvPin;
    String RetailerEmail;
    String ReatailerPan;
    String ReatailerAddress;
    String RetailerDateofBirth;

    /**
     * Request code for the image picker; onActivityResult only handles results carrying it.
     */
    static final int PICK_IMAGE_REQUEST = 1;


    /**
     * Builds the document-upload dialog in the shared static dialog field and wires four controls.
     * These are the PAN-update button, the document-type spinner, the image picker and the upload
     * button.
     */
    public void upload_document(){

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upload_kyc_document);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button pic_btn = (Button)dialog.findViewById(R.id.select_doc);
        Button upload_doc = (Button)dialog.findViewById(R.id.upload_doc);
        Button pan = (Button)dialog.findViewById(R.id.update_pan);
        pan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts UpdatePancardTask with an empty string as its second argument.
                new UpdatePancardTask(getActivity(),"").execute();


            }
        });
        final Spinner spiner =(Spinner) dialog.findViewById(R.id.doc_id);
        // doc_id_name and doc_id_code are parallel arrays: the spinner position indexes both, so
        // they must keep the same length and order.
        String[] doc_id_name = new String[]{"PAN_CARD","AADHAR CARD"};
        final String[] doc_id_code = {"1","14"};

        ArrayAdapter<String> docTypeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item,doc_id_name);
        docTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiner.setAdapter(docTypeAdapter);
        spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Also runs for the initial selection at position 0 when the spinner is first laid
                // out, so doc_id normally holds a value before upload.
                doc_id = doc_id_code[i];
                doc_name = spiner.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        pic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks from the shared external image store; the result comes back through this
                // fragment's onActivityResult with PICK_IMAGE_REQUEST.
                Intent img_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(img_intent, PICK_IMAGE_REQUEST);
            }
        });
        upload_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SendImage();
            }
        });


        dialog.show();
    }
    Bitmap bitmap;
    String picturePath,filename;
    String image;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored, leaving any earlier image and
        // filename in place for SendImage.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // Queries the DATA column to turn the content Uri into a filesystem path that
            // BitmapFactory can read.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
            Log.i("picturepath", String.valueOf(picturePath));
            cursor.close();

            // The picked file is decoded at full size, then recompressed by getStringImage. A
            // missing or unreadable path leaves bitmap null, and the user is asked for a file.
            bitmap = BitmapFactory.decodeFile(picturePath);
            Log.i("image", String.valueOf(bitmap));
            if (picturePath == null || bitmap == null) {
                Toast.makeText(getActivity(), "Please Select File", Toast.LENGTH_SHORT).show();
                return;
            }

            // Base64 text of the recompressed JPEG, later sent by Upload_Kyc_Task.
            image = getStringImage(bitmap);

            // Keeps the part after the last '/'. For example, "/storage/DCIM/a.jpg" gives "a.jpg";
            // a path with no '/' is kept whole, since lastIndexOf returns -1 and substring starts
            // at 0.
            filename = picturePath.substring(picturePath.lastIndexOf("/")+1);
            // Looks up fileName in the shared static dialog, so the upload dialog must be the most
            // recent one opened.
            TextView imageName = (TextView)dialog.findViewById(R.id.fileName);
            imageName.setText(filename);
            Log.i("image name", filename);

        }
    }
    /**
     * Recompresses the bitmap as JPEG at quality 100 into memory and Base64-encodes it.
     * Base64.DEFAULT wraps the output with line breaks every 76 characters.
     */
    private String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        Log.i("encoded image", encodedImage);
        return encodedImage;
    }

    /**
     * Blocks the upload only when both filename and image are null. After one successful pick both
     * stay set, so later uploads reuse that image until another is picked.
     */
    public void SendImage(){

        if(filename== null && image==null)  {

            Toast.makeText(getActivity(), "Please Select File", Toast.LENGTH_SHORT).show();
        }
        else {
            // Sends the selected document code from the spinner, the PAN view, and the picked
            // file's name and encoded content.
            new Upload_Kyc_Task(getActivity(),progressFlower,doc_id,tvpan,filename,image).execute();
        }
    }

    /**
     * Forwards the Uri to mListener only when a listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener so no callback reaches a detached host.
        mListener = null;
    }

    void setError(TextInputLayout layout, String message) {
        layout.setError(message);
    }

    /**
     * Returns true whenever the system reports an active network, without checking whether it is
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


    /**
     * Shows a progress dialog and posts the edited profile as form fields to ApiBaseUrl plus the
     * given path. On "Success" it shows a confirmation whose OK button reloads the profile.
     */
    private void Update(final String url){

        progressFlower = new ACProgressFlower.Builder(getActivity())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .text("Please wait...")
                .build();
        // Dismissed in both the response and error listeners.
        progressFlower.show();

        // The full address is ServerUtils.ApiBaseUrl followed by the role-specific path.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerUtils.ApiBaseUrl+url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("sesdfsde-"+response);
                        try {
                            // Dismissed before parsing, so a malformed body still closes the
                            // progress dialog.
                            progressFlower.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            // The body must be a JSON object with a "Response" key; otherwise
                            // getString throws JSONException, which is caught and only printed.
                            String respo=jsonObject.getString("Response");
                            // Compared case-insensitively. Any value other than "Success" or
                            // "Failed" shows nothing.
                            if(respo.equalsIgnoreCase("Success")) {

                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setMessage("Profile Update Successfully.");
                                alertDialog.setIcon(R.mipmap.ic_launcher);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Reloads the text views from the server so the screen
                                        // shows the saved values, reusing the progressFlower built
                                        // above.
                                        new ProfileTask(getActivity(),getActivity(), progressFlower, tvName, tvFirmaName, tvmobile, tvpin, tvemail, tvaddress, tvdistrict, tvstate, tvdate,tvpan,tvaadhar,tvgst,0,tvDateOfBirth).execute();
                                    }
                                });
                                alertDialog.show();
                            }else if (respo.equalsIgnoreCase("Failed")){
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Profile Failed")
                                        .setContentText("Profile Update Failed.")
                                        .show();

                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressFlower.dismiss();
                        // Any Volley error, including HTTP error statuses and timeouts, shows the
                        // same connectivity message.
                        Toast.makeText(getActivity(), R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // Joins the token type and token with a space. For example, type "Bearer" and
                // token "abc" give "Bearer abc".
                params.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);


                return params;
            }

            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                // District and State come from static fields set by DistListTask and
                // StateListTask, so they hold the last selection made in the spinners. The date
                // of birth is not among the posted fields.
                Map<String,String> params = new HashMap<>();
                // Read when Volley builds the body, so these are the values stored by the Update
                // click handler just before Update() was called.
                params.put("Name",name);
                params.put("Email",email);
                params.put("firmName",firmName);
                params.put("Address",address);
                params.put("District", DistListTask.distCode);
                params.put("State", StateListTask.stateCode);
                params.put("PIN",pin_no);
                params.put("Aadhar",aadhar_no);
                params.put("PAN",pan_no);
                params.put("GST",gst_no);

                return params;
            }

            @Override
            public String getBodyContentType() {
                // Declares form encoding, which matches how Volley serialises the getParams map
                // into the body.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };


        requestQueue.add(stringRequest);

    }

    /**
     * Callback a host can implement to receive a Uri from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

}
