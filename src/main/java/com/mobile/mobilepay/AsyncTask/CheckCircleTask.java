/*
 * Looks up the operator and circle for an entered mobile number and updates the recharge form to
 * match. doInBackground posts the number to the circle-check endpoint with the stored token and
 * returns the body, or null on any exception. On a SUCCESS status, onPostExecute writes the
 * operator and circle into static fields shared with PrepaidFragment. Depending on the postpaid
 * flag and operator name, it then sets the operator text, icon, radio-group visibility and
 * operator code. Otherwise it shows the server's Response text in an error alert.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.SpinnerAdapter1;
import com.mobile.mobilepay.fragment.PrepaidFragment;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCircleTask extends AsyncTask<String,Void,String>{
    FragmentActivity activity;
    ProgressDialog progressDialog;
    Editable mobileNumber;
    String operatorName;
    String[] prepaidString;
    SpinnerAdapter1 adapter;
    int[] prepaidImageId;
    Spinner spinner;
    String[] prepaidcodeString;
    String operatorCode;
    RadioButton prepaid,postpaid1;
    EditText opName;
    ImageView operatorImageView;
    RadioGroup rgOperatorCode;
    /**
     * Static, so the circle from the most recent successful lookup stays readable after this task
     * ends and is replaced by the next lookup.
     */
    public static String Circle;
    public CheckCircleTask(FragmentActivity activity,ProgressDialog progressDialog, Editable mobileNumber, String operatorName, String[] prepaidString, SpinnerAdapter1 adapter, int[] prepaidImageId,Spinner spinner,String[] prepaidcodeString,
                           String operatorCode, RadioButton prepaid, RadioButton postpaid1, EditText opName, ImageView operatorImageView, RadioGroup rgOperatorCode) {
        this.activity=activity;
        this.progressDialog=progressDialog;
        this.mobileNumber=mobileNumber;
        this.operatorName=operatorName;
        this.prepaidString=prepaidString;
        this.adapter=adapter;
        this.prepaidImageId=prepaidImageId;
        this.spinner=spinner;
        this.prepaidcodeString=prepaidcodeString;
        this.operatorCode=operatorCode;
        this.prepaid=prepaid;
        this.postpaid1=postpaid1;
        this.opName=opName;
        this.operatorImageView=operatorImageView;
        this.rgOperatorCode=rgOperatorCode;
    }

    @Override
    protected String doInBackground(String... params) {
        StringBuffer sb = new StringBuffer();
        String response=null;
        HttpURLConnection urlConnection=null;
        try{
            // String.valueOf reads the Editable's text as it is when this line runs on the
            // background thread.
            URL url = new URL(ServerUtils.CircleCheckUrl+"mobileno="+encode(String.valueOf(mobileNumber)));
            urlConnection=(HttpURLConnection)url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization",CommonUtils.type+" "+CommonUtils.access_token);
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                InputStreamReader reader = new InputStreamReader(in);
                BufferedReader r=new BufferedReader(reader);
                String line;
                while ((line=r.readLine()) != null) {
                    sb.append(line);
                }
                response=sb.toString();
                InputStream isx = urlConnection.getInputStream();
                InputStreamReader readerx = new InputStreamReader(isx);
                int inputStreamData = readerx.read();
                // drain whatever is left on the stream
                while (inputStreamData != -1) {
                    inputStreamData = readerx.read();
                }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if(urlConnection!=null) {
                urlConnection.disconnect();
            }
        }
        return response;
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is closed first; a null result then does nothing else, with no toast or
        // alert.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        if (result != null) {

            try {
                JSONObject jsonObject=new JSONObject(result);
                String status=jsonObject.getString("status");
                // Compared ignoring case, so both SUCCESS and success take this branch.
                if (status.equalsIgnoreCase("SUCCESS"))
                {
                    JSONObject object=jsonObject.getJSONObject("Response");
                    // Each getString below throws when its key is absent. A Response missing, for
                    // example, source jumps to the catch after OperatorName, operatorName and
                    // Circle are already written, with no view changed.
                    PrepaidFragment.OperatorName=object.getString("Operator");
                    // Overwrites the value passed to the constructor, and this looked-up name
                    // drives the branch choice below.
                    operatorName=object.getString("Operator");
                    Circle=object.getString("Circle");
                    String product_id=object.getString("product_id");
                    String circle_status=object.getString("status");
                    String postpaid=object.getString("postpaid");
                    String source=object.getString("source");

                    // Postpaid numbers get a neutral form: a placeholder name and down-arrow icon,
                    // with the code group hidden.
                    if (postpaid.equalsIgnoreCase("true")) {
                        operatorImageView.setImageResource(R.drawable.ic_launcher_down_arrow);
                        opName.setText("select operator");
                        rgOperatorCode.setVisibility(View.GONE);
                        // This Handler is created in onPostExecute, so it binds to the main
                        // looper. The click runs on a later turn of the message loop, after
                        // onPostExecute returns and the views above are updated.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                postpaid1.performClick();
                            }
                        },0);

                    } else {
                        // The name is shown as returned even when no branch below matches it; an
                        // unmatched name leaves the icon, group visibility and OperatorCode as
                        // they were.
                        opName.setText(operatorName);
                        // Names are compared ignoring case, so AIRTEL and airtel both pick the
                        // Airtel branch; only Bsnl and Tata DOCOMO show the operator-code radio
                        // group.
                        if (operatorName.equalsIgnoreCase("Vodafone"))
                        {
                            rgOperatorCode.setVisibility(View.GONE);
                            operatorImageView.setImageResource(R.drawable.vodafone);
                            // The Vodafone and Bsnl branches set OperatorCode but leave
                            // prepaidcodeString[0] as it was.
                            PrepaidFragment.OperatorCode="V";
                        }
                        else if(operatorName.equalsIgnoreCase("Bsnl")){
                            rgOperatorCode.setVisibility(View.VISIBLE);
                            operatorImageView.setImageResource(R.drawable.bsnl);
                            PrepaidFragment.OperatorCode="B";
                        }
                        else if(operatorName.equalsIgnoreCase("Airtel")){
                            rgOperatorCode.setVisibility(View.GONE);
                            operatorImageView.setImageResource(R.drawable.airtel);
                            // Writing index 0 needs prepaidcodeString to have at least one
                            // element; an empty array throws ArrayIndexOutOfBoundsException, which
                            // the JSONException handler does not catch.
                            prepaidcodeString[0]="A";
                            PrepaidFragment.OperatorCode="A";
                        }
                        else if(operatorName.equalsIgnoreCase("Tata DOCOMO"))
                        {
                            rgOperatorCode.setVisibility(View.VISIBLE);
                            operatorImageView.setImageResource(R.drawable.docomo);
                            prepaidcodeString[0]="T";
                            PrepaidFragment.OperatorCode="T";
                        }
                        else if(operatorName.equalsIgnoreCase("Idea"))
                        {
                            rgOperatorCode.setVisibility(View.GONE);
                            operatorImageView.setImageResource(R.drawable.idea);
                            prepaidcodeString[0]="I";
                            PrepaidFragment.OperatorCode="I";
                        }
                        else if(operatorName.equalsIgnoreCase("Telenor"))
                        {
                            rgOperatorCode.setVisibility(View.GONE);
                            operatorImageView.setImageResource(R.drawable.telenor);
                            prepaidcodeString[0]="U";
                            PrepaidFragment.OperatorCode="U";
                        }
                        else if(operatorName.equalsIgnoreCase("Mtnl"))
                        {
                            rgOperatorCode.setVisibility(View.GONE);
                            operatorImageView.setImageResource(R.drawable.mtnl);
                            prepaidcodeString[0]="MT";
                            PrepaidFragment.OperatorCode="MT";
                        }
                        else if(operatorName.equalsIgnoreCase("JIO"))
                        {
                            rgOperatorCode.setVisibility(View.GONE);
                            operatorImageView.setImageResource(R.drawable.jio);
                            prepaidcodeString[0]="JIO";
                            PrepaidFragment.OperatorCode="JIO";
                        }

                    }

                }
                else
                {
                    // On any other status the top-level Response is read as text; if it is
                    // missing, the JSONException is only logged and no alert appears.
                    String response=jsonObject.getString("Response");
                    new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                            .setContentText(response)
                            .setTitleText("Oops...")
                            .show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
