/*
 * Sends an amount from the logged-in user to a receiver picked from a spinner, as Cash or Credit,
 * and shows the user's balance. onCreateView starts RetailerListTask to fill the receiver spinner
 * and BalanceTask to load the balance. The transfer button checks the choice and amount, then runs
 * TransferTask, which posts a URL-encoded form with the token header from CommonUtils and shows
 * the reply's Message. A successful transfer clears the inputs and reloads the balance. The role
 * in CommonUtils picks both the receiver label and the endpoint, master or dealer.
 */
package com.mobile.mobilepay.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.mobilepay.AsyncTask.BalanceTask;
import com.mobile.mobilepay.AsyncTask.RetailerListTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Moves balance down the chain: a dealer to one of its retailers, a master to one of its dealers,
 * as cash or on credit. Shows the own balance before and after.
 */
public class FundTransferFragment extends Fragment {
    Spinner spReceiver, spType;
    EditText edtAmount, edtRemark;
    TextView tvBalance;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund_transfer, container, false);
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        ((LinearLayout) view.findViewById(R.id.bndl1)).setBackgroundColor(themeColor);
        spReceiver = (Spinner) view.findViewById(R.id.sp_receiver);
        spType = (Spinner) view.findViewById(R.id.sp_type);
        edtAmount = (EditText) view.findViewById(R.id.edt_amount);
        edtRemark = (EditText) view.findViewById(R.id.edt_remark);
        tvBalance = (TextView) view.findViewById(R.id.tv_balance);
        ((TextView) view.findViewById(R.id.receiver_hint)).setText(CommonUtils.role.equalsIgnoreCase("master") ? "Dealer" : "Retailer");
        Button btnTransfer = (Button) view.findViewById(R.id.btn_transfer);
        ((GradientDrawable) btnTransfer.getBackground()).setColor(themeColor);
        progressDialog = new ProgressDialog(getActivity());
        // These entries are fixed, and the selected text is sent as Type exactly as shown.
        ArrayAdapter<String> types = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, new String[]{"Cash", "Credit"});
        types.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(types);
        // Without a network the error screen opens, and neither the receiver list nor the balance
        // loads.
        if (isNetworkAvailable()) {
            // The task fills spReceiver and RetailerListTask.retailer_id, which the click handler
            // reads at the same position.
            new RetailerListTask(getActivity(), progressDialog, null, null, "", spReceiver).execute();
            new BalanceTask(getActivity(), tvBalance, null).execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = spReceiver.getSelectedItemPosition();
                String amount = edtAmount.getText().toString().trim();
                // Rejects position 0, and also -1, which a spinner returns when no item is
                // selected, so an entry past the first must be picked.
                if (position <= 0) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText("Select").setContentText("Select the receiver").show();
                } else if (amount.isEmpty()) {
                    // Only emptiness is checked here, and the amount text is sent as typed.
                    edtAmount.setError("Enter Amount");
                } else if (isNetworkAvailable()) {
                    // The receiver id is the text before the first colon of the matching
                    // retailer_id entry, so "R12 : Shop" gives "R12".
                    String receiver = RetailerListTask.retailer_id[position].split(":")[0].trim();
                    new TransferTask(receiver, amount, spType.getSelectedItem().toString(), edtRemark.getText().toString()).execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Posts the transfer on a background thread and reports the server's reply. A new task is made
     * per click, since an AsyncTask can run only once.
     */
    class TransferTask extends AsyncTask<String, Void, String> {
        String form;
        /**
         * Captured when the task is created, so the dialogs in onPostExecute use the activity that
         * was current at click time.
         */
        Context context = getActivity();

        TransferTask(String receiver, String amount, String type, String remark) {
            try {
                // Receiver, amount and remark are URL-encoded; Type needs no encoding because it
                // is one of the fixed spinner entries.
                form = "ID=" + URLEncoder.encode(receiver, "UTF-8") + "&Amount=" + URLEncoder.encode(amount, "UTF-8")
                        + "&Type=" + type + "&Remark=" + URLEncoder.encode(remark, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait..");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                // Uses the same role test as the receiver label: a master posts to the master
                // transfer path, and anyone else to the dealer one.
                String url = CommonUtils.role.equalsIgnoreCase("master") ? ServerUtils.MasterFundTransferUrl : ServerUtils.DealerFundTransferUrl;
                conn = (HttpURLConnection) new URL(ServerUtils.ApiBaseUrl + url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // The header value is the token type and the access token from CommonUtils, joined
                // by a space.
                conn.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()));
                StringBuilder json = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    json.append(line);
                }
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure returns null, which onPostExecute turns into the network-problem
                // dialog.
                return null;
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            try {
                // This throws for a null or non-JSON reply, and the catch below handles both with
                // the network-problem dialog.
                JSONObject json = new JSONObject(s);
                // Success is matched on the Response field, ignoring case. optString gives "" when
                // the field is absent, which counts as failure.
                if (json.optString("Response").equalsIgnoreCase("Success")) {
                    CommonUtils.showSuccessDialog(context, json.getString("Message"));
                    edtAmount.setText("");
                    edtRemark.setText("");
                    // The balance is fetched again so the shown value reflects the transfer.
                    new BalanceTask(context, tvBalance, null).execute();
                } else {
                    // getString("Message") throws when the key is absent, which also leads to the
                    // network-problem dialog.
                    CommonUtils.showFaliedDialog(context, json.getString("Message"));
                }
            } catch (Exception e) {
                CommonUtils.showFaliedDialog(context, "Network Problem!!\nPlease Try Again!!");
            }
        }
    }
}
