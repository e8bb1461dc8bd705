/*
 * Checks with the server whether a beneficiary's bank is available before an IMPS transfer, and on
 * success opens the transfer screen. The constructor stores the beneficiary details.
 * doInBackground sends a GET with the URL-encoded bank name and the token held in CommonUtils, and
 * returns the body as one string, or null if the request failed. onPostExecute then runs on the UI
 * thread: it reads RESULT from that JSON and either swaps ImpsTransferFragment into root_frag with
 * the details as its arguments or shows a warning dialog. The hosting activity must be a
 * New_IMPSActivity, because the fragment manager is reached through that cast.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.New_IMPSActivity;
import com.mobile.mobilepay.fragment.ImpsTransferFragment;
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

public class BankResponseTask extends AsyncTask<String, Void, String> {

    Activity activity;
    SweetAlertDialog sweetAlertDialog;
    /**
     * Beneficiary details that are copied unchanged into the transfer fragment's arguments when
     * the bank check succeeds.
     */
    public String bankResponse, currentName, currentAccountNo, currentIfscCode, beneficiaryCode;
    String bankName;

    public BankResponseTask(FragmentActivity activity, SweetAlertDialog sweetAlertDialog, String bankName, String currentName, String currentAccountNo, String currentIfscCode, String beneficiaryCode) {

        this.activity = activity;
        this.sweetAlertDialog = sweetAlertDialog;
        // The plain name: the request URL-encodes it, and the fragment receives it as it is,
        // because the transfer encodes it itself.
        this.bankName = bankName.trim();
        this.currentName = currentName;
        this.currentAccountNo = currentAccountNo;
        this.currentIfscCode = currentIfscCode;
        this.beneficiaryCode = beneficiaryCode;

    }

    @Override
    protected String doInBackground(String... strings) {

        HttpURLConnection urlConnection = null;
        String line;
        String response = null;
        StringBuffer result = new StringBuffer();

        try {
            URL url = null;
            // CommonUtils.moneyType picks the endpoint, ignoring case: dmt1 uses BankResponseUrl1
            // and dmt2 uses BankResponseUrl. With any other value url stays null, so
            // openConnection throws. The catch below swallows that, null is returned, and
            // onPostExecute shows the internet-check toast.
            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")){
                url = new URL(ServerUtils.BankResponseUrl1 + "bankname=" + URLEncoder.encode(bankName, "UTF-8"));
            }else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")){
                url = new URL(ServerUtils.BankResponseUrl + "bankname=" + URLEncoder.encode(bankName, "UTF-8"));
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            // The header is the token type and the access token joined by one space, both read
            // from shared CommonUtils state, so they must be set before this task runs.
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            // readLine drops line breaks, so a multi-line body is joined into one line; this does
            // not change how it parses as JSON.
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

            // urlConnection is still null when the failure came before openConnection, for example
            // when the URL could not be built.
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

                // Only RESULT "0" is success; any other string, compared ignoring case, shows the
                // bank-down warning. A missing RESULT or ADDINFO key throws JSONException, which
                // is only logged, so no dialog or toast appears.
                if (jsonObject.getString("RESULT").equalsIgnoreCase("0")) {

                    String ADDINFO = jsonObject.getString("ADDINFO");
                    // Throws ClassCastException if the task was started from any other activity.
                    FragmentManager manager = ((New_IMPSActivity) activity).getSupportFragmentManager();
                    ImpsTransferFragment impsTransferFragment = new ImpsTransferFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("BenefName", currentName);
                    bundle.putString("BenefAccount", currentAccountNo);
                    bundle.putString("BenefIfsc", currentIfscCode);
                    bundle.putString("BenefCode", beneficiaryCode);
                    bundle.putString("BankName", bankName);
                    impsTransferFragment.setArguments(bundle);
                    // replace removes whatever fragment is in root_frag. commit applies the change
                    // asynchronously, and it throws IllegalStateException if the activity has
                    // already saved its state.
                    manager.beginTransaction().replace(R.id.root_frag, impsTransferFragment, null).commit();

                } else {
                    String ADDINFO = jsonObject.getString("ADDINFO");
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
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
            Toast toast = Toast.makeText(activity, R.string.checkInternetMessage, Toast.LENGTH_SHORT);
            toast.show();
        }


    }
}
