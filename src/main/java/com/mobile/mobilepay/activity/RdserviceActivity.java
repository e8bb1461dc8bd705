/*
 * Drives an AePS transaction from form to request. capture() checks the Aadhaar, mobile, amount
 * and bank choice, records the transaction type and launches the RD-service capture intent.
 * onActivityResult() parses the returned PID XML, checks its error code, and builds a JSON request
 * with a SHA-256 hash and the location. It then hands that request, with the Skey and Data parts,
 * to the withdrawal or balance task. transactionType carries the state between those two
 * callbacks. The balance label and the two 30-day lists come from Retrofit calls that share one
 * progress dialog and one RecyclerView, whose adapter each list replaces.
 */
package com.mobile.mobilepay.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mobile.mobilepay.AsyncTask.AEPSGetBalanceTask;
import com.mobile.mobilepay.AsyncTask.AEPSWithDrawBalanceTask;
import com.mobile.mobilepay.AsyncTask.BankListTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.AepsMainHistoryAdapter;
import com.mobile.mobilepay.adapter.AepsViewHistoryAdapter;
import com.mobile.mobilepay.helper.BaseActivity;
import com.mobile.mobilepay.helper.HashGenerator;
import com.mobile.mobilepay.helper.ServiceGenerator;
import com.mobile.mobilepay.helper.ValidationChecker;
import com.mobile.mobilepay.model.AepsMainHistoryModel;
import com.mobile.mobilepay.model.AepsViewSettlementHistoryModel;
import com.mobile.mobilepay.model.CardnumberORUID;
import com.mobile.mobilepay.utils.CommonUtils;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The AePS screen: bank, Aadhaar number, customer mobile and amount; the fingerprint is taken by
 * the RD-service app through its capture intent, then the balance enquiry or cash withdrawal task
 * posts the request. Below, the AePS takings: settle a day into the wallet, and the settlements.
 */
public class RdserviceActivity extends BaseActivity {
    /**
     * If no installed app handles this action, startActivityForResult throws
     * ActivityNotFoundException, which capture() catches.
     */
    static final String CAPTURE_ACTION = "in.gov.uidai.rdservice.fp.CAPTURE";
    /**
     * onActivityResult ignores any result that doesn't carry this code.
     */
    static final int CAPTURE_REQUEST = 2;
    /**
     * Sent unchanged as the PID_OPTIONS extra of the capture intent.
     */
    static final String PID_OPTIONS = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\""
            + " format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" /></PidOptions>";

    /**
     * Shown here before the bank list and before each settlement load. It is also passed to
     * BankListTask and to the settlement adapter.
     */
    ProgressDialog progressDialog;
    Spinner bank_spin;
    /**
     * Passed to BankListTask. The chosen bank is read back from BankListTask.BankId and
     * BankListTask.bank_name, not from these fields.
     */
    String[] bankarray, bankId;
    ArrayAdapter<String> bankAdapter;
    EditText edtAadhaar, edtMobile, edtAmount;
    TextView aepsWallet;
    RecyclerView aepsList;
    /**
     * Either "BE" or "CW". It is set in capture() just before the intent starts and read in
     * onActivityResult, because the result arrives in a separate callback.
     */
    String transactionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rdservice);
        bank_spin = (Spinner) findViewById(R.id.bank_spin);
        edtAadhaar = (EditText) findViewById(R.id.edt_aadhaar);
        edtMobile = (EditText) findViewById(R.id.edt_mobile);
        edtAmount = (EditText) findViewById(R.id.edt_amount);
        aepsWallet = (TextView) findViewById(R.id.aeps_wallet);
        aepsList = (RecyclerView) findViewById(R.id.aeps_list);
        aepsList.setLayoutManager(new LinearLayoutManager(this));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        // BankListTask only dismisses the dialog; showing it is the caller's part.
        progressDialog.show();
        // The bank list and the balance request at the next line run side by side. Only the bank
        // list uses the dialog.
        new BankListTask(this, progressDialog, bank_spin, bankarray, bankId, bankAdapter).execute();
        // Runs with no dialog. A failure here is only logged.
        loadAepsBalance();

        ((Button) findViewById(R.id.btn_balance_enquiry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "BE" needs no amount, so the amount field is not checked for it.
                capture("BE");
            }
        });
        ((Button) findViewById(R.id.btn_cash_withdraw)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "CW" is the only type that also checks and sends the amount.
                capture("CW");
            }
        });
        ((Button) findViewById(R.id.btn_settlement)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces whatever list aepsList shows with the per-day takings.
                loadSettlement();
            }
        });
        ((Button) findViewById(R.id.btn_settlement_history)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the list with the read-only settlement rows.
                loadSettlementHistory();
            }
        });
    }

    /** Checks the form, then asks the RD-service app for one fingerprint. */
    void capture(String type) {
        // Trim removes only outer spaces, so "1234 5678 9012" still fails the 12-digit match
        // because of its inner spaces.
        String aadhaar = edtAadhaar.getText().toString().trim();
        if (!aadhaar.matches("[0-9]{12}")) {
            edtAadhaar.setError("Enter the 12 digit Aadhaar number");
            return;
        }
        if (!new ValidationChecker().isValidNumber(edtMobile.getText().toString().trim())) {
            edtMobile.setError("Enter a valid mobile number");
            return;
        }
        // The pattern must match the whole text: "500", "500.5" and "500.50" pass, while "500.",
        // ".5" and "500.505" are rejected.
        if (type.equals("CW") && !edtAmount.getText().toString().trim().matches("[0-9]+(\\.[0-9]{1,2})?")) {
            edtAmount.setError("Enter the amount");
            return;
        }
        // A null BankListTask.BankId stops the flow before the fingerprint app opens.
        if (BankListTask.BankId == null) {
            Toast.makeText(this, "Select the bank", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before launching, because onActivityResult needs it to pick the task and decide
        // whether to send the amount.
        transactionType = type;
        Intent intent = new Intent(CAPTURE_ACTION);
        intent.putExtra("PID_OPTIONS", PID_OPTIONS);
        try {
            startActivityForResult(intent, CAPTURE_REQUEST);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showFaliedDialog(this, "RD Service is not installed");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips other request codes, a cancelled capture and a result with no intent.
        if (requestCode != CAPTURE_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        String pid = data.getStringExtra("PID_DATA");
        try {
            // A null or malformed PID string throws here. The catch at the end then shows
            // "Fingerprint data could not be read".
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(pid)));
            Element resp = (Element) document.getElementsByTagName("Resp").item(0);
            // Only an errCode of exactly "0" goes on; any other value shows errInfo. A missing
            // Resp element leaves resp null, and the catch handles it.
            if (!"0".equals(resp.getAttribute("errCode"))) {
                CommonUtils.showFaliedDialog(this, resp.getAttribute("errInfo"));
                return;
            }
            // The Skey element's text and its ci attribute are passed to the task separately from
            // the JSON.
            Element skey = (Element) document.getElementsByTagName("Skey").item(0);
            String pidBlock = document.getElementsByTagName("Data").item(0).getTextContent();
            // The hash covers the whole PID XML as UTF-8 bytes, not just the Data block. NO_WRAP
            // keeps the Base64 on one line for the JSON value.
            String hash = Base64.encodeToString(new HashGenerator().generateSha256Hash(pid.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            String location = location();

            JsonObject requestJson = new JsonObject();
            // The Aadhaar number and bank id go in a nested object that Gson builds from
            // CardnumberORUID.
            requestJson.add("cardnumberORUID", new Gson().toJsonTree(new CardnumberORUID(edtAadhaar.getText().toString().trim(), "0", BankListTask.BankId)));
            requestJson.addProperty("mobileNumber", edtMobile.getText().toString().trim());
            requestJson.addProperty("transactionType", transactionType);
            // The amount is added only for a withdrawal, matching the check in capture().
            if (transactionType.equals("CW")) {
                requestJson.addProperty("transactionAmount", edtAmount.getText().toString().trim());
            }
            // Built from the current time in milliseconds, so two requests made in different
            // milliseconds get different ids.
            requestJson.addProperty("merchantTranId", "AEPS" + System.currentTimeMillis());
            requestJson.addProperty("location", location);
            requestJson.addProperty("pidData", pid);
            requestJson.addProperty("hash", hash);

            SweetAlertDialog progress = CommonUtils.getProgressDialog(this, "Please wait..");
            // Local time. Locale.US keeps the digits ASCII whatever the device language.
            String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date());
            // The same arguments go to either task; only the task class depends on
            // transactionType.
            if (transactionType.equals("CW")) {
                new AEPSWithDrawBalanceTask(this, progress, pidBlock, skey.getTextContent(), hash, CommonUtils.IMEI, location,
                        skey.getAttribute("ci"), date, requestJson, BankListTask.bank_name).execute();
            } else {
                new AEPSGetBalanceTask(this, progress, pidBlock, skey.getTextContent(), hash, CommonUtils.IMEI, location,
                        skey.getAttribute("ci"), date, requestJson, BankListTask.bank_name).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showFaliedDialog(this, "Fingerprint data could not be read");
        }
    }

    /** "latitude,longitude" of the last known position, "0.0,0.0" when there is none. */
    String location() {
        // Without location permission getLastKnownLocation throws SecurityException, which is
        // caught, and the fallback is returned.
        try {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only the network provider's cached fix is used. It is null when that provider has
            // none.
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                // Gives a string such as "28.6,77.2", built from plain double-to-string
                // conversion.
                return last.getLatitude() + "," + last.getLongitude();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "0.0,0.0";
    }

    /**
     * Formats the date daysBack days before now as yyyy-MM-dd. day(0) is today, and day(30) steps
     * back 30 calendar days with Calendar handling month and year changes.
     */
    static String day(int daysBack) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -daysBack);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** The AePS takings not yet moved into the wallet. */
    void loadAepsBalance() {
        ServiceGenerator.getClient().create(AppControler.class).getAepsBal().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // The label changes only on a 2xx response that holds an AepsBalance
                        // field. Otherwise the old text stays and the exception is logged.
                        aepsWallet.setText("AePS balance: \u20b9" + new JSONObject(response.body().string()).getString("AepsBalance"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /** The last 30 days' AePS takings, a row per day; a row's Action settles that day. */
    void loadSettlement() {
        // Both callbacks dismiss this dialog, so it never stays up after a reply or a failure.
        progressDialog.show();
        // The window runs from 30 days ago to today, both as yyyy-MM-dd.
        ServiceGenerator.getClient().create(AppControler.class).getMainHistory(day(30), day(0)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // Each load of the list also refreshes the balance label.
                loadAepsBalance();
                try {
                    // A non-2xx reply has a null body, and a body that isn't a JSON array throws.
                    // Both end in "No settlement data".
                    JSONArray rows = new JSONArray(response.body().string());
                    ArrayList<AepsMainHistoryModel> list = new ArrayList<>();
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        // Each row must have all five keys, or the whole list fails. The amount is
                        // narrowed from double to float.
                        list.add(new AepsMainHistoryModel((float) row.getDouble("amount"), row.getBoolean("settled"),
                                row.getString("settled_in"), row.getString("settled_on"), row.getString("txn_date")));
                    }
                    // The adapter gets the shared dialog, so its row actions use the same wait
                    // spinner.
                    aepsList.setAdapter(new AepsMainHistoryAdapter(RdserviceActivity.this, list, progressDialog));
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showFaliedDialog(RdserviceActivity.this, "No settlement data");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                CommonUtils.showFaliedDialog(RdserviceActivity.this, "Network Problem!!\nPlease Try Again!!");
            }
        });
    }

    /** The settlements of the last 30 days, read only. */
    void loadSettlementHistory() {
        progressDialog.show();
        ServiceGenerator.getClient().create(AppControler.class).aepsSettlementHistory(day(30), day(0)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                try {
                    // Same failure path as the settlement list: a null body or non-array JSON
                    // shows "No settlement data".
                    JSONArray rows = new JSONArray(response.body().string());
                    ArrayList<AepsViewSettlementHistoryModel> list = new ArrayList<>();
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        // amountPre and amountPost are kept as strings as received. Only amount is
                        // parsed as a number.
                        list.add(new AepsViewSettlementHistoryModel((float) row.getDouble("amount"), row.getString("settled_on"),
                                row.getString("amountPre"), row.getString("amountPost"), row.getString("txn_date")));
                    }
                    // Swaps the adapter on the same RecyclerView the settlement list uses.
                    aepsList.setAdapter(new AepsViewHistoryAdapter(RdserviceActivity.this, list));
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showFaliedDialog(RdserviceActivity.this, "No settlement data");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                CommonUtils.showFaliedDialog(RdserviceActivity.this, "Network Problem!!\nPlease Try Again!!");
            }
        });
    }
}
