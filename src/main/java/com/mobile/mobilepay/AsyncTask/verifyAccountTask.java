/*
 * Asks a server to verify a beneficiary's bank account off the main thread, then reports the
 * outcome on the UI thread. The constructor captures the request values. doInBackground picks one
 * of two endpoints from CommonUtils.moneyType, builds the query string, POSTs it with an
 * authorization header from CommonUtils, and returns the response body or null. onPostExecute
 * parses the JSON and either shows the server's failure text or passes the verification status and
 * beneficiary name to impsListFragment.UpdateDialog. Each handled outcome, including a null
 * result, dismisses sweetprogressDialog if it is still showing.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ImpsListFragment;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class verifyAccountTask extends AsyncTask<String, Void, String> {

    Context context;
    TextView enterOTPTv;
    String impsReqId, recipientMob, currentIfscCode,
            beneficiaryCode, currentAccountNo,retailerId,userMob;
    String bankName;
    ProgressDialog progressDialog;
    Dialog dialog;
    ImpsListFragment impsListFragment;
    SweetAlertDialog sweetprogressDialog;
    String ifscCode;

    public verifyAccountTask(Context context, ImpsListFragment impsListFragment, String currentIfscCode, String beneficiaryCode, String currentAccountNo, String retailerId,String userMob,String bankName,SweetAlertDialog sweetprogressDialog)
    {
        this.context = context;
        this.impsListFragment = impsListFragment;
        this.currentIfscCode = currentIfscCode;
        this.beneficiaryCode = beneficiaryCode;
        this.currentAccountNo = currentAccountNo;
        this.retailerId = retailerId;
        this.userMob=userMob;
        // The plain name, URL-encoded into the query string. A null bankName throws here, in the
        // constructor.
        this.bankName=bankName.trim();
        this.sweetprogressDialog = sweetprogressDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {

        URL url = null;
        StringBuffer response = new StringBuffer();
        HttpURLConnection urlConnection = null;
        String finalJson = null;

        try {
            // Only "dmt1" and "dmt2" set url; any other value leaves it null, so openConnection
            // throws and the catch below turns that into a null result.
            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                // Only bankName is URL-encoded; the other values are appended as they are, and kyc
                // is always sent empty.
                url = new URL(ServerUtils.IMPSVerifyAccountUrl1 + "&mb=" + userMob + "&iff=" + currentIfscCode + "&cd=" + beneficiaryCode + "&bno=" + currentAccountNo + "&mal=" + retailerId + "&sk=" + CommonUtils.ckeck + "&pi=" + CommonUtils.IMEI + "&kk=" + CommonUtils.AI+"&bankName="+URLEncoder.encode(bankName, "UTF-8")+"&kyc=");
            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                url = new URL(ServerUtils.IMPSVerifyAccountUrl + "&mb=" + userMob + "&iff=" + currentIfscCode + "&cd=" + beneficiaryCode + "&bno=" + currentAccountNo + "&mal=" + retailerId + "&sk=" + CommonUtils.ckeck + "&pi=" + CommonUtils.IMEI + "&kk=" + CommonUtils.AI+"&bankName="+URLEncoder.encode(bankName, "UTF-8")+"&kyc=");
            }

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("POST");
            // The header value is the token type, a space, then the token; for example "Bearer"
            // and "abc" give "Bearer abc".
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);

            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String output = "";

            // readLine drops line terminators, so a multi-line body is joined with no separators
            // before JSON parsing.
            while ((output = bufferedReader.readLine()) != null) {

                response.append(output);
            }
            finalJson = response.toString();
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {

                data = isw.read();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure so the connection is released either way.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return finalJson;
    }

    @Override
    protected void onPostExecute(String result) {

        System.out.println("sfsef-5-"+result);
        if (result!=null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A RESULT of "1" means ADDINFO holds a plain message string; any other value
                // expects ADDINFO to be an object. A missing RESULT key throws JSONException.
                if (jsonObject.getString("RESULT").equalsIgnoreCase("1")) {
                    String ADDINFO = jsonObject.getString("ADDINFO");
                    CommonUtils.showFaliedDialog(context, ADDINFO);
                    if(sweetprogressDialog.isShowing())
                    {
                        sweetprogressDialog.dismiss();
                    }

                    return;
                } else {

                    // If ADDINFO or data is not an object, or a key is missing, JSONException goes
                    // to the catch below, which only logs and dismisses the dialog with no message
                    // to the user.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("ADDINFO");
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                    String verificationStatus = jsonObject2.getString("verification_status");
                    String benefeciaryName = jsonObject2.getString("benename");




                    if(sweetprogressDialog.isShowing())
                    {
                        sweetprogressDialog.dismiss();

                    }

                    // The dialog is dismissed first so UpdateDialog's result is not covered by the
                    // progress spinner.
                    impsListFragment.UpdateDialog(verificationStatus, benefeciaryName,"");
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("VERIFYING EXCEPTION", "onResponse: " + e.toString());

                if(sweetprogressDialog.isShowing())
                {
                    sweetprogressDialog.dismiss();
                }

                return;
            }
        }
        else {
            // A null result covers every background failure, not only lost connectivity, yet the
            // user always sees the internet-check message.
            if(sweetprogressDialog.isShowing())
            {
                sweetprogressDialog.dismiss();
            }
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }

}
