/*
 * Shows the customer's saved IMPS beneficiaries in a list and drives the actions on them: verify,
 * pay, delete with OTP confirmation, and a KYC document upload. The list data comes from static
 * lists on New_IMPSActivity, which the adapter wraps directly. Tapping a card in oncardClicked
 * copies that beneficiary's details into the current* fields. The verify, pay and delete handlers
 * read those fields later, so a card must be tapped before any of them can act. Each server call
 * runs as a separate task that is given the progress dialog to dismiss, and often this fragment as
 * well. The shared dialog field is built once in onCreateView for OTP entry, and Upload_kyc
 * replaces it.
 */
package com.mobile.mobilepay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.mobile.mobilepay.AsyncTask.BankResponseTask;
import com.mobile.mobilepay.AsyncTask.BankResponseverifyTask;
import com.mobile.mobilepay.AsyncTask.ResendOtpForVerifyBeneficiaryTask;
import com.mobile.mobilepay.AsyncTask.SendOTPforDeleteTask;
import com.mobile.mobilepay.AsyncTask.UploadMoneyKycTask;
import com.mobile.mobilepay.AsyncTask.deleteBeneficiaryTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.activity.New_IMPSActivity;
import com.mobile.mobilepay.adapter.BeneficiaryListAdapter;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.model.BeneficiaryHolder;
import com.mobile.mobilepay.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import tr.xip.errorview.ErrorView;

/**
 * Implements the adapter's click callback so that card taps in the RecyclerView arrive at
 * oncardClicked with the card view, its list position and the child view that was tapped.
 */
public class ImpsListFragment extends Fragment implements BeneficiaryListAdapter.MyClickListener {
    private String retailerId;

    private OnFragmentInteractionListener mListener;

    BeneficiaryListAdapter adapter;
    RecyclerView beneficiary_list;
    Button addRecipient_btn,pay_Button,verify_btn;
    ProgressDialog progressDialog;
    private Dialog dialog;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    SweetAlertDialog sweetprogressDialog,updatedialog;
    private TextInputLayout otplayout;

    /**
     * These fields hold the selection made in oncardClicked. currentName stays null until the
     * first card tap, and the verify and pay buttons test it to refuse to act before a selection.
     */
    private String currentName,currentIfscCode,currentAccountNo;
    private String delOTP;
    /**
     * Copied from the beneficiary's active value. An empty string means the account is unverified:
     * pay is blocked and a card tap offers verification.
     */
    private String currentstatus;
    private String bankName;
    LinearLayout cardLayout;
    String deleteReqId;
    ErrorView mErrorView;
    private String beneficiaryCode;
    New_IMPSActivity activity;
    ImpsLoginFragment impsLoginFragment;
    /**
     * List position of the selected beneficiary, passed with the adapter to the OTP delete task.
     */
    int currentPosition;
    /**
     * The card highlighted by the last non-checkbox tap, used to find and reset it on the next
     * tap.
     */
    View previousCard;
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host must be a New_IMPSActivity; any other activity makes this cast throw
        // ClassCastException.
        this.activity=(New_IMPSActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imps_list,container,false);
        ChangColorFragment.colorPreferences=getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // 0 is both the getInt default and the "nothing saved" marker, so a stored colour of
        // exactly 0 is treated as unset.
        themeColor=ChangColorFragment.colorPreferences.getInt("Name",0);
        // Adding 30 to the packed ARGB int changes only the low blue byte while it stays below
        // 226. For example, blue 0x10 becomes 0x2E; a higher blue value carries into green.
        themeColorLight=themeColor+30;
        // fall back to the default theme colors when none is stored
        if (themeColor==0)
        {
            themeColor=Color.parseColor("#0080ff");
            themeColorLight=Color.parseColor("#00bfff");
        }
        volleySingleton= VolleySingleton.getInstance(getActivity().getApplicationContext());
        myrequestqueue = volleySingleton.getRequestQueue();
        mErrorView = (ErrorView) view.findViewById(R.id.error_view);

       // The error view is only ever made visible here, based on the list as it is when the view
       // is created; nothing in this class hides it again.
       if (New_IMPSActivity.beneficiaryList.isEmpty()) {
            mErrorView.setVisibility(View.VISIBLE);
        }

        addRecipient_btn=(Button)view.findViewById(R.id.btn_addRecipient);

        pay_Button=(Button)view.findViewById(R.id.btn_pay);

        verify_btn=(Button)view.findViewById(R.id.btn_verify);

        beneficiary_list = (RecyclerView)view.findViewById(R.id.beneficiarylistView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        beneficiary_list.setLayoutManager(llm);
        // The adapter gets the activity's static list itself, so changes to that list appear after
        // notifyDataSetChanged.
        adapter = new BeneficiaryListAdapter(getActivity(),New_IMPSActivity.beneficiaryList);
        adapter.setMyClickListener(ImpsListFragment.this);
        beneficiary_list.setAdapter(adapter);

        retailerId= CommonUtils.userId;
        // The dialogs below are created once per view and reused by the click handlers and
        // showOTPDialog, rather than being rebuilt on each use.
        confirmVerifyDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        sweetprogressDialog=CommonUtils.getProgressDialog(getActivity(),"Verifying...");
        updatedialog=CommonUtils.getProgressDialog(getActivity(),"Updating your beneficiary list");
        progressDialog = new ProgressDialog(getContext(), 0);
        progressDialog.setMessage("Please Wait..");
        cardLayout=adapter.getParentLayout();
        // This dialog uses the OTP layout, and otplayout is taken from it. showOTPDialog and the
        // verify-resend task both work on this same instance.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.fragment_custom_dialog);
        otplayout = (TextInputLayout) dialog.findViewById(R.id.otpWraper);


        adapter.notifyDataSetChanged();
        addRecipient_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImpsAddRecipientFragment addRecipientFragment = new ImpsAddRecipientFragment();

                fragmentManager = getFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.root_frag, addRecipientFragment, "AddRecipient").addToBackStack("AddRecipient");
                fragmentTransaction.commit();

            }
        });

        verify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null name means no card has been tapped yet, because every card tap assigns
                // currentName.
                if (currentName==null){
                    Toast.makeText(getActivity(),"Please select the account first",Toast.LENGTH_SHORT).show();
                }else {
                    confirmVerifyDialog.setTitleText("Confirm!!")
                            .setContentText("Do You Want To Verify This Account.")
                            .showCancelButton(true)
                            .setConfirmText("Yes")
                            .setCancelText("No")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    confirmVerifyDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The confirm prompt is closed before the progress dialog is
                                    // shown, so only the progress dialog remains while the verify
                                    // task runs.
                                    confirmVerifyDialog.dismiss();
                                    sweetprogressDialog.show();
                                    if (isNetworkAvailable()){
                                        new BankResponseverifyTask(getContext(),ImpsListFragment.this,currentIfscCode,beneficiaryCode,currentAccountNo,retailerId,New_IMPSActivity.userMob,bankName,sweetprogressDialog).execute();
                                    }else {
                                        sweetprogressDialog.dismiss();
                                        // Without an active network no request is made; the user
                                        // is sent to ErrorActivity instead.
                                        startActivity(new Intent(getContext(), ErrorActivity.class));
                                    }
                                }
                            })
                            .show();
                }
            }
        });

        pay_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentName==null){
                    Toast.makeText(getActivity(),"Please select the account first",Toast.LENGTH_SHORT).show();
                }
                else if (currentstatus.equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Please verify the account first",Toast.LENGTH_SHORT).show();
                }else {
                    // Unlike verify and delete, this path starts the task without first checking
                    // isNetworkAvailable.
                    new BankResponseTask(getActivity(),sweetprogressDialog, bankName, currentName, currentAccountNo, currentIfscCode, beneficiaryCode).execute();
                }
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

    Bitmap bitmap;
    String image;
    String picturePath,filename;
    SweetAlertDialog confirmVerifyDialog;

    String code;
    LinearLayout balanceLayout;

    int themeColor,themeColorLight;
    @Override
    public void oncardClicked(CardView view, int position,View v) {
        // Handles two kinds of tap. The checkbox opens a delete prompt, and any other part of the
        // card moves the highlight. Both kinds then load the beneficiary at position into the
        // selection fields. The prompts' confirm listeners read beneficiaryCode and the other
        // fields only when tapped, after the assignments below have already run.
        Log.d("CARD", "I AM CLICKED: "+position);
        if (v.getId() == R.id.checkbox) {
            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText("Are you sure?")
                    .setContentText("You want to delete this beneficiary?")
                    .setCancelText("No,cancel!")
                    .setConfirmText("Yes,delete it!")
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            sweetprogressDialog.setTitleText("Processing your request...");
                            sweetprogressDialog.show();
                            if (isNetworkAvailable()){
                                // deleteReqId is passed as it stands; this class never assigns it.
                                new deleteBeneficiaryTask(getContext(), ImpsListFragment.this, New_IMPSActivity.userMob, currentIfscCode, beneficiaryCode, deleteReqId, sweetprogressDialog).execute();
                            }else {
                                sweetprogressDialog.dismiss();
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .show();
        } else {
            // selectedCards holds at most one highlighted card; the previous one is reset to white
            // and removed before the new one is added.
            if (selectedCards.size() != 0) {
                Log.d("CARD", "I AM CLICKEDPRE: " + previousCard);
                // The old card is removed by index so that the list holds just one entry before
                // the new card is added. For example, tapping card 2 and then card 5 leaves only
                // card 5 in the list.
                if (selectedCards.contains(previousCard)) {
                    int index = selectedCards.indexOf(previousCard);
                    CardView prevView = selectedCards.get(index);
                    prevView.setSelected(false);
                    prevView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    selectedCards.remove(index);
                }
            }
            view.setSelected(true);
            view.setBackgroundColor(Color.parseColor("#fcfce5"));
            selectedCards.add(view);
            previousCard = view;
        }
        // beneficiaryList and beneficiaryCodeList are read at the same index, so the two lists
        // must stay parallel and in the same order as the adapter's rows.
        BeneficiaryHolder beneficiaryHolder = New_IMPSActivity.beneficiaryList.get(position);
        currentName = beneficiaryHolder.beneficiaryName;
        currentIfscCode=beneficiaryHolder.ifscCode;
        currentAccountNo=beneficiaryHolder.accountNo;
        beneficiaryCode= New_IMPSActivity.beneficiaryCodeList.get(position);
        bankName=beneficiaryHolder.bankName;
        currentPosition=position;
        currentstatus=beneficiaryHolder.active;
        Log.d("BENEF DETAIL", "oncardClicked: "+currentName+" "+beneficiaryCode+currentAccountNo+retailerId);
        // A checkbox click opens only the delete prompt, not this verify prompt as well.
        if (v.getId() != R.id.checkbox && currentstatus.equalsIgnoreCase("")){
            // Reached only for unverified accounts (empty active). A verified account tap just
            // updates the selection with no prompt.
            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText("Are you sure?")
                    .setContentText("You want to verify this account?")
                    .setCancelText("No,cancel!")
                    .setConfirmText("Yes,verify it!")
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            sweetprogressDialog.setTitleText("Processing your request...");
                            sweetprogressDialog.show();
                            if (isNetworkAvailable()){
                                // A fresh add-recipient fragment is built here only to pass into
                                // the resend task, together with the shared OTP dialog and its
                                // input layout.
                                ImpsAddRecipientFragment addRecipientFragment = new ImpsAddRecipientFragment();
                                new ResendOtpForVerifyBeneficiaryTask(getContext(),beneficiaryCode, New_IMPSActivity.remitterid, New_IMPSActivity.userMob,sweetprogressDialog,updatedialog,otplayout,dialog,addRecipientFragment).execute();

                            }else {
                                sweetprogressDialog.dismiss();
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .show();
        }
    }

    /**
     * Highlighted card views; the reset logic in oncardClicked keeps this list at no more than one
     * entry.
     */
    ArrayList<CardView> selectedCards = new ArrayList<>();

    RequestQueue myrequestqueue;

    /**
     * Shows a verification result in its own dialog: the remarks, bank name and beneficiary name.
     * Any progress dialog still open is closed first, so the result is not hidden behind it.
     */
    public void UpdateDialog(String remarks,String beneficiaryName , String bankName)
    {

        // This local dialog hides the field of the same name, so the shared OTP dialog is left
        // untouched.
        final Dialog dialog=new Dialog(getActivity());
        dialog.setContentView(R.layout.verify_beneficiary);
        dialog.setTitle("Verified");
        TextView txt_remarks,txt_bankName,txt_beneficiary;
        Button btn_ok;
        txt_remarks=(TextView)dialog.findViewById(R.id.txt_remarks);
        txt_bankName=(TextView)dialog.findViewById(R.id.txt_bankName);
        txt_beneficiary=(TextView)dialog.findViewById(R.id.txt_beneficiary);
        btn_ok=(Button)dialog.findViewById(R.id.btnok);
        txt_remarks.setText(remarks);
        txt_bankName.setText(bankName);
        txt_beneficiary.setText(beneficiaryName);
        if (sweetprogressDialog.isShowing())
            sweetprogressDialog.dismiss();
        dialog.show();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }



    public static final float DEFAULT_BACKOFF_MULT = 1f;
    VolleySingleton volleySingleton;

    /**
     * Sets up and shows the shared OTP dialog for deleting a beneficiary. setCancelable(false)
     * means it closes only through the cancel button or a non-empty submit. Each call sets the
     * listeners again, replacing the earlier ones, so repeated calls do not stack handlers.
     */
    public void showOTPDialog(){
        dialog.setTitle("Delete Beneficiary");
        dialog.setCancelable(false);
        final EditText edtOtp;

        Button btnSubmit;
        edtOtp=(EditText)dialog.findViewById(R.id.edt_otp);
        btnSubmit=(Button)dialog.findViewById(R.id.btn_submit);
        LinearLayout otpLayout=(LinearLayout)dialog.findViewById(R.id.otp_dialog);
        // The panel uses the lighter theme shade and the three buttons use the main shade, both
        // worked out in onCreateView.
        otpLayout.setBackgroundColor(themeColorLight);
        // The cast requires each button's background to be a shape drawable; any other drawable
        // type throws ClassCastException here.
        GradientDrawable drawable1 = (GradientDrawable) btnSubmit.getBackground();
        drawable1.setColor(themeColor);
        Button resend=(Button)dialog.findViewById(R.id.resend);
        GradientDrawable drawable2 = (GradientDrawable) resend.getBackground();
        drawable2.setColor(themeColor);
        Button cancle=(Button)dialog.findViewById(R.id.cancle);
        GradientDrawable drawable3 = (GradientDrawable) cancle.getBackground();
        drawable3.setColor(themeColor);
        TextView otp_verify=(TextView)dialog.findViewById(R.id.otp_verify);
        otp_verify.setText("OTP Verification For DELETE Recipient");

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()){
                    // Resend runs the same deleteBeneficiaryTask, with the same arguments, as the
                    // checkbox delete confirmation.
                    new deleteBeneficiaryTask(getContext(), ImpsListFragment.this, New_IMPSActivity.userMob, currentIfscCode, beneficiaryCode, deleteReqId, sweetprogressDialog).execute();
                }else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty and shows the error
                // instead of being sent.
                delOTP =edtOtp.getText().toString().trim();
                if (!(delOTP.equalsIgnoreCase(""))) {
                    if (otplayout.isErrorEnabled()){
                        otplayout.setErrorEnabled(false);
                    }
                    /***send otp validation request***/
                    sweetprogressDialog.show();
                    if (isNetworkAvailable()){
                        // The typed OTP is sent with the selected position, the adapter and the
                        // beneficiary code. The input is cleared only when the request is actually
                        // started.
                        new SendOTPforDeleteTask(getContext(),ImpsListFragment.this,sweetprogressDialog,otplayout,currentPosition,adapter, New_IMPSActivity.userMob, delOTP,beneficiaryCode).execute();
                        edtOtp.setText("");
                    }else {
                        sweetprogressDialog.dismiss();
                        startActivity(new Intent(getContext(), ErrorActivity.class));
                    }
                    // Once a non-empty OTP is entered, the dialog closes whether or not a network
                    // was found.
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
                else {
                    otplayout.setError("Please Enter Your OTP");
                }
            }
        });

        dialog.show();
    }



    /**
     * Builds a full-screen KYC upload dialog and stores it in the shared dialog field.
     * onActivityResult later looks up the file-name label in that field to show the picked file.
     */
    private void Upload_kyc(){

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upload_kyc_for_money_layout);
        dialog.setTitle("UPLOAD KYC");
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView select_doc = (TextView) dialog.findViewById(R.id.select_doc);
        EditText edt_code = (EditText) dialog.findViewById(R.id.code);

        TextView sender_mo = (TextView) dialog.findViewById(R.id.sender_mo);
        sender_mo.setText(New_IMPSActivity.userMob);

        Button select_file = (Button) dialog.findViewById(R.id.upload_doc);

        Button clo = (Button) dialog.findViewById(R.id.close);
        clo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        select_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a file picker with request code 1, which onActivityResult handles. It
                // then separately tries to open a zip file in a viewer. If no app can view it, a
                // market search is tried, and a failure there is silently ignored.
                File f = new File(Environment.getExternalStorageDirectory(), "myFolder");
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                Uri uri = Uri.fromFile(f);
                intent.setDataAndType(uri, "*/*");
                startActivityForResult(intent, 1);
                try {
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.getExternalStorageDirectory() + "/myapp") + "/downloadedfile.zip");
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    Uri myuri = Uri.fromFile(file);
                    myintent.setDataAndType(myuri, "application/zip");
                    startActivity(myintent);
                } catch (ActivityNotFoundException ex) {
                    // no app can open the zip file, search the market for one
                    String url = "market://search?q=application/zip";
                    Uri uri2 = Uri.parse(url);
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                    try {
                        startActivity(intent2);
                    } catch (ActivityNotFoundException e) {
                    }
                }

            }

        });
        select_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown before SendImage decides whether there is anything
                // to upload.
                progressDialog.show();
                code = edt_code.getText().toString();
                SendImage(code);
            }
        });
        //now that the dialog is set up, it's time to show it
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            filename = getAbsolutePath(data.getData());
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {


            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
            // Assumes the query returns a row with a DATA path; a null cursor or a null path would
            // throw here.
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
            cursor.close();
            bitmap = BitmapFactory.decodeFile(picturePath);
            image = getStringImage(bitmap);

            // Keeps the text after the last slash, so "/storage/DCIM/a.jpg" becomes "a.jpg"; a
            // path with no slash is kept whole, since lastIndexOf returns -1.
            int lastindex = picturePath.lastIndexOf("/");
            filename = picturePath.substring(lastindex + 1);
            TextView fileName = (TextView) dialog.findViewById(R.id.fileName);
            fileName.setText(filename);
            Log.i("image name", filename);
        }
    }

    /**
     * Looks up the DATA column for the URI and returns its value from the first row, or null when
     * the resolver returns no cursor. The cursor is not closed here.
     */
    private String getAbsolutePath(Uri path) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(path, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return null;
    }

    private String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting. Base64.DEFAULT adds line breaks to the output,
        // which is also written to the log in full.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        Log.i("encoded image", encodedImage);
        return encodedImage;
    }

    private void SendImage( String code) {
        // The upload is refused only when both values are null. If filename was resolved but no
        // picture was decoded, the task still runs, with image null.
        if ((filename==null) && (image==null)){
            Toast.makeText(getActivity(),"Please Select File",Toast.LENGTH_SHORT).show();
        }else {
            new UploadMoneyKycTask(getContext(),code,image,New_IMPSActivity.userMob,progressDialog).execute();
        }
    }

    /**
     * Returns true whenever the system reports an active network, without checking whether it is
     * actually connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null;
    }
}
