/*
 * Runs the same bank availability check as the transfer path, here as the first step of verifying
 * a beneficiary account from ImpsListFragment. doInBackground fetches the JSON status for the
 * URL-encoded bank name, and returns null if the request fails. onPostExecute then either starts a
 * verifyAccountTask with the same details and progress dialog, or closes that dialog and shows a
 * bank-down dialog or a connection toast. The caller shows sweetprogressDialog before executing.
 * On success this task leaves it showing and hands it to verifyAccountTask.
 */
package com.mobile.mobilepay.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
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

public class BankResponseverifyTask extends AsyncTask<String, Void, String> {

    Context context;
    ImpsListFragment impsListFragment;
    String bankName, currentIfscCode, beneficiaryCode, currentAccountNo, retailerId, userMob;
    /**
     * Owned by the caller. It is dismissed here only on the bank-down and null-response paths;
     * otherwise it is passed on still showing.
     */
    SweetAlertDialog sweetprogressDialog;

    public BankResponseverifyTask(Context context, ImpsListFragment impsListFragment, String currentIfscCode, String beneficiaryCode, String currentAccountNo, String retailerId, String userMob, String bankName, SweetAlertDialog sweetprogressDialog) {
        this.context = context;
        this.impsListFragment = impsListFragment;
        this.currentIfscCode = currentIfscCode;
        this.beneficiaryCode = beneficiaryCode;
        this.currentAccountNo = currentAccountNo;
        this.retailerId = retailerId;
        this.userMob = userMob;
        // The plain name, which each request URL-encodes; verifyAccountTask receives it as well.
        this.bankName = bankName.trim();
        this.sweetprogressDialog = sweetprogressDialog;
    }

    @Override
    protected String doInBackground(String... strings) {

        HttpURLConnection urlConnection = null;
        String line;
        String response = null;
        StringBuffer result = new StringBuffer();

        try {
            URL url = null;
            // The endpoint follows CommonUtils.moneyType just as in the transfer check. Any value
            // other than dmt1 or dmt2 leaves url null, so the request fails and null is returned.
            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")){
                url = new URL(ServerUtils.BankResponseUrl1 + "bankname=" + URLEncoder.encode(bankName, "UTF-8"));
            }else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")){
                url = new URL(ServerUtils.BankResponseUrl + "bankname=" + URLEncoder.encode(bankName, "UTF-8"));
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            // Token type and access token come from shared CommonUtils state and must be set
            // before execution.
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            while ((line = reader.readLine()) != null) {
                result.append(line);
            }

            response = result.toString();

            // drain whatever is left of the response stream
            InputStream in2 = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in2);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }


        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (null != urlConnection) {
                urlConnection.disconnect();
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        System.out.println("sfsef-" + s);

        if (s != null) {

            try {

                JSONObject jsonObject = new JSONObject(s);

                // Only RESULT "0", compared ignoring case, lets verification continue.
                if (jsonObject.getString("RESULT").equalsIgnoreCase("0")) {

                    String ADDINFO = jsonObject.getString("ADDINFO");
                    // Arguments are passed in the same order as this task's constructor, so every
                    // detail reaches verifyAccountTask unchanged.
                    new verifyAccountTask(context, impsListFragment, currentIfscCode, beneficiaryCode, currentAccountNo, retailerId, userMob, bankName, sweetprogressDialog).execute();


                } else {
                    String ADDINFO = jsonObject.getString("ADDINFO");
                    // The isShowing check skips dismissing a dialog that is already closed.
                    if (sweetprogressDialog.isShowing()){
                        sweetprogressDialog.dismiss();
                    }
                    new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("Oh No!!!")
                            .setContentText("Bank Down!!! Please Try again later.")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }).show();
                }


            } catch (JSONException e) {
                Log.d("VOLLEY CATCH RESPONSE", e.toString());
                e.printStackTrace();
            }

        } else {
            if (sweetprogressDialog.isShowing()) {
                sweetprogressDialog.dismiss();
            }
            Toast toast = Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT);
            toast.show();
        }


    }
}
