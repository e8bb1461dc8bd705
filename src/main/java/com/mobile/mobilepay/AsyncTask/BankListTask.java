/*
 * Loads the bank list with an authenticated POST that carries no body and fills a spinner on the
 * hosting screen with bank names. doInBackground returns the raw response or null; onPostExecute
 * dismisses the progress dialog, builds parallel id and name arrays from ADDINFO.data when RESULT
 * is "0", and installs an adapter and a selection listener. The listener publishes the chosen bank
 * through two static fields, so other code reads the selection there rather than from this task.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.RdserviceActivity;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListTask extends AsyncTask<String,Void,String> {

    ProgressDialog progressDialog;
    ArrayAdapter<String> bankAdapter;
    Spinner bankSpinner;
    String[] bankname,bankId;
    Activity activity;
    /**
     * Static, so the last selection outlives the task and is shared by every instance and screen.
     */
    public static String bank_name,BankId;

    public BankListTask(RdserviceActivity rdserviceActivity, ProgressDialog progressDialog1, Spinner bank_spin, String[] bankarray, String[] bankId, ArrayAdapter<String> bankAdapter) {
        this.activity=rdserviceActivity;
        this.progressDialog=progressDialog1;
        this.bankSpinner=bank_spin;
        this.bankname=bankarray;
        this.bankId=bankId;
        this.bankAdapter=bankAdapter;
    }

    @Override
    protected String doInBackground(String... params) {

        StringBuffer buffer = new StringBuffer();
        HttpURLConnection urlConnection = null;
        String data = null;
        try {

            URL url = new URL(ServerUtils.BaseUrl + ServerUtils.BankListUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Sent as POST with an empty body; the only credential is the shared token header.
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type+" "+CommonUtils.access_token);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
            data = buffer.toString();
            InputStream responseStream = urlConnection.getInputStream();
            InputStreamReader responseStreamReader = new InputStreamReader(responseStream);
            int in = responseStreamReader.read();
            while(in != -1){


                in = responseStreamReader.read();
            }

            return data;
        } catch (Exception e) {
           e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    @Override
    protected void onPostExecute(String s) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String result=  jsonObject.getString("RESULT");

                // Any other RESULT leaves the spinner untouched and shows no message, unlike a
                // null response, which shows the connectivity toast.
                if(result.equalsIgnoreCase("0")) {
                    JSONObject bankobj = jsonObject.getJSONObject("ADDINFO");
                    JSONArray jsonArray = bankobj.getJSONArray("data");


                    // New arrays sized to the response replace the ones passed in, so position i
                    // in the spinner, bankname and bankId all refer to the same bank.
                    bankId=new String[jsonArray.length()];
                    bankname=new String[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // Entries without iINNo get the fixed id "00000": data
                        // [{iINNo:"1111",bankName:"A"},{bankName:"B"}] gives bankId
                        // ["1111","00000"] and bankname ["A","B"]. A missing bankName throws
                        // instead, so the adapter is never set.
                        if(jsonObject1.has("iINNo")) {
                            bankId[i] = jsonObject1.getString("iINNo");
                        }else{bankId[i] = "00000";}
                        bankname[i]=jsonObject1.getString("bankName");
                    }

                      bankAdapter = new ArrayAdapter<String>( activity,R.layout.amount_spinner_single_item,bankname);
                     bankAdapter.setDropDownViewResource(R.layout.amount_spinner_single_item);
                    bankSpinner.setAdapter(bankAdapter);

                    bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The listener uses the arrays built above, so the selected position
                            // maps straight to the matching id and name.
                            BankId=bankId[i];
                            bank_name=bankname[i];
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{ Toast.makeText(activity,R.string.checkInternetMessage,Toast.LENGTH_SHORT).show();}
    }


}
