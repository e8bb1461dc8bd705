/*
 * Shows a postpaid bill payment form for one operator. It reuses the prepaid layout with the
 * operator picker hidden, and takes the operator name, code and icon from the fragment arguments.
 * onCreateView wires the views and listeners. onClick either opens the contact picker or checks
 * the number and amount, then asks for confirmation. Only after Yes, and only when a network is
 * found, does it start a RechargeTask with the user id from CommonUtils, the number, amount,
 * operator code and the shared progress dialog; otherwise it opens ErrorActivity. The click
 * handlers read fields set in onCreateView, so the view must exist before onClick runs.
 */
package com.mobile.mobilepay.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mobile.mobilepay.AsyncTask.RechargeTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostpaidFragment extends Fragment implements View.OnClickListener {
    public  EditText edtMobile,tv_operator,edtAmount,userid;
    public TextView tvMobileTitle;
    ImageView ivPhoneBook,operatorImageView;
    public Button btnRecharge;
    TextInputLayout moblayout,operatorlayout,amountlayout,userlayout;
    /**
     * Request code passed with the contact picker intent, so a result for this request arrives
     * tagged with 1.
     */
    private final int PICK_CONTACT_REQUEST = 1;
    int OperatorPosition;
    /**
     * Holds the trimmed number read on the most recent Proceed tap; validation works on this copy.
     */
    String OperatorName,OperatorCode,mobNo;
    TextView tvBalance;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    final String processingUnit = "";
    final String billUnit = "";
    String opcode;

    private OnFragmentInteractionListener mListener;
    public PostpaidFragment() {
        // Required empty public constructor
    }
    RadioGroup rgOperatorCode;
    ProgressDialog progressDialog;
    Bundle opdetails;
    Context context;

    /**
     * Stores only param1 and param2, which onCreate copies into fields. The "Name", "Opcode" and
     * "Image" entries read in onCreateView must be added to the arguments separately.
     */
    public static PostpaidFragment newInstance(String param1, String param2) {
        PostpaidFragment fragment = new PostpaidFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the prepaid layout, so every id looked up below comes from that shared layout.
        View view = inflater.inflate(R.layout.fragment_prepaid,container, false);

        context = getActivity();
        progressDialog =new ProgressDialog(getActivity());

        rgOperatorCode = (RadioGroup) view.findViewById(R.id.rgOperatorCodes);
        // Hidden because the operator is fixed by the arguments rather than chosen here.
        rgOperatorCode.setVisibility(View.GONE);

        moblayout= (TextInputLayout) view.findViewById(R.id.moblayout);
        moblayout.setHint("Mobile No.");

        amountlayout= (TextInputLayout) view.findViewById(R.id.amountlayout);
        amountlayout.setHint("Amount");

        edtMobile = (EditText) view.findViewById(R.id.edtMobile);
        edtAmount = (EditText) view.findViewById(R.id.edtAmount);
        ivPhoneBook = (ImageView) view.findViewById(R.id.ivPhoneBook);
        operatorImageView = (ImageView) view.findViewById(R.id.opimg);
        tv_operator= (EditText) view.findViewById(R.id.operator);
        btnRecharge = (Button) view.findViewById(R.id.btnRecharge);
        btnRecharge.setText("Proceed To Pay Bill");
        // Looked up in the host activity's layout, not this fragment's view, and handed to
        // RechargeTask on confirmation.
        tvBalance = (TextView) getActivity().findViewById(R.id.tvBalance);
        // Needs arguments with "Name", "Opcode" and an int "Image" used directly as a drawable
        // resource id. A missing "Name" leaves OperatorName null, and the equalsIgnoreCase call
        // below then throws.
        OperatorName = getArguments().getString("Name");
        OperatorCode = getArguments().getString("Opcode");
        OperatorPosition = getArguments().getInt("Image");
        operatorImageView.setImageResource(OperatorPosition);
        tv_operator.setText(OperatorName);

        // For this operator the mobile field is relabelled "User Id", but the same 10-digit mobile
        // validation in onClick still applies to it. The prepaid layout has no separate user id
        // field, so userlayout stays unset.
        if(OperatorName.equalsIgnoreCase("Tikona ISP Postpaid")){
            if (userlayout != null)
                userlayout.setVisibility(View.GONE);
            moblayout.setVisibility(View.VISIBLE);
            moblayout.setHint("User Id");

        }
        ivPhoneBook.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);


        edtAmount.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // String.matches must match the whole text, so this clears only when the field is
                // exactly "0". Typing 0 as the first digit empties the field, while "100" is left
                // alone. The setText("") call re-enters this watcher with "", which does not
                // match, so it does not loop.
                if (edtAmount.getText().toString().matches("^0")) {
                    // Not allowed
                    edtAmount.setText("");
                }
            }

            public void afterTextChanged(Editable s) {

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

    /**
     * Handles both the phone-book icon and the pay button; any other view id falls through the
     * switch and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivPhoneBook:
                browseContacts();
                break;

            case R.id.btnRecharge:

                try {
                    mobNo = edtMobile.getText().toString().trim();
                    // The checks run in order: empty number, over 10 characters, empty amount,
                    // then the pattern check. Only the first failure is shown, and the other
                    // field's error is cleared so a single message is visible.
                    if (mobNo.length() == 0) {
                        if (amountlayout.isErrorEnabled()) {
                            amountlayout.setErrorEnabled(false);
                        }
                        moblayout.setError("Please Enter Your Mobile Number");
                        edtMobile.requestFocus();

                    } else if (mobNo.length() > 10) {
                        if (amountlayout.isErrorEnabled()) {
                            amountlayout.setErrorEnabled(false);
                        }
                        moblayout.setError("Please Enter Only 10 digits Of Your Mobile Number");
                        edtMobile.requestFocus();

                    } else if (edtAmount.getText().toString().trim().length() == 0) {
                        if (moblayout.isErrorEnabled()) {
                            moblayout.setErrorEnabled(false);
                        }
                        amountlayout.setError("Please Enter Amount");
                        edtAmount.requestFocus();
                    } else {
                        if (amountlayout.isErrorEnabled()) {
                            amountlayout.setErrorEnabled(false);
                        }

                        if (!isValidNumber(mobNo)) {
                            moblayout.setError("Please Enter Valid Mobile Number");
                            moblayout.requestFocus();
                        } else {

                            // Copies the text into finals so the dialog message and the Yes
                            // handler both use the values as they were at tap time.
                            final String mobno= edtMobile.getText().toString().trim();
                            final String amount= edtAmount.getText().toString().trim();
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Please Confirm");
                            builder.setIcon(R.mipmap.ic_launcher);

                            // Not cancelable, so the dialog closes only through Yes or No, and
                            // each runs its own error cleanup.
                            builder.setMessage("MOB NO: "+ mobno
                                    + "\nOPERATOR: "+ OperatorName
                                    + "\nAMOUNT: "+ amount
                            ).setCancelable(false)
                                    .setNegativeButton("No",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton) {


                                                    // The else-if clears at most one of the two error
                                                    // states per tap.
                                                    if (moblayout.isErrorEnabled()) {
                                                        moblayout.setErrorEnabled(false);
                                                    } else if (amountlayout.isErrorEnabled()) {
                                                        amountlayout.setErrorEnabled(false);
                                                    }
                                                }
                                            }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // Connectivity is checked when the user confirms, not when
                                    // validation runs.
                                    if (isNetworkAvailable()) {
                                        // The five empty strings fill RechargeTask's remaining
                                        // parameters; this fragment passes no values for them.
                                        new RechargeTask(context, CommonUtils.userId, tvBalance, mobno,amount,OperatorCode,progressDialog,"","","","","").execute();
                                        // The form is cleared right after the task starts, without
                                        // waiting for its result.
                                        edtMobile.setText("");
                                        edtAmount.setText("");

                                        if (moblayout.isErrorEnabled()) {
                                            moblayout.setErrorEnabled(false);
                                        } else if (amountlayout.isErrorEnabled()) {
                                            amountlayout.setErrorEnabled(false);
                                        }
                                        edtMobile.requestFocus();
                                    } else {
                               startActivity(new Intent(getContext(), ErrorActivity.class));
                          }

                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                        }
                    }
                } catch (Exception e) {
                    // Any exception during validation or dialog setup is printed and swallowed,
                    // leaving the form as it was.
                    e.printStackTrace();
                }
                break;
        }
    }
    private void browseContacts() {
        // Setting the phone content type limits the picker to contacts that have phone numbers.
        Intent pickContact = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        pickContact.setType(Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
        startActivityForResult(pickContact, PICK_CONTACT_REQUEST);
    }
    private Boolean isValidNumber(String mobileNumber) {
        // Accepts only a 10-digit run whose first digit is 6 to 9. find() searches anywhere in the
        // input, and the method returns false when no such run exists; for example, "5123456789"
        // has no match.
        Pattern p = Pattern.compile("[6-9][0-9]{9}");
        Matcher m = p.matcher(mobileNumber);
        if (m.find()) {
            if (m.group() == mobileNumber)
                return true;
            else
                return false;
        } else
            return false;
    }

    private boolean isNetworkAvailable() {
        // Returns true whenever the system reports any active network, without checking whether it
        // is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
