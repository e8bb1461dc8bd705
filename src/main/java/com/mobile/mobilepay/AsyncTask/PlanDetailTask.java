/*
 * Fetches the offers within one plan and lets the user pick one. The query reuses PlanCheckTask's
 * enc and get and adds the plan name to the operator, circle and type. Each returned offer becomes
 * a row labelled "Validity - Description", with its amount kept alongside. Tapping a row copies
 * that amount into edtAmount and closes the dialog that holds the list.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.PlanDetailAdapter;
import com.mobile.mobilepay.model.PlanOfferModel;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the amounts of one plan in the plan dialog's list; picking one puts its amount into the
 * amount field and closes the dialog.
 */
public class PlanDetailTask extends AsyncTask<String, Void, String> {
    FragmentActivity activity;
    ProgressDialog progressDialog;
    String planName, operatorName, type, circle;
    EditText edtAmount;
    ListView listView;
    PlanDetailAdapter adapter;
    Dialog dialog;

    public PlanDetailTask(FragmentActivity activity, ProgressDialog progressDialog, String planName, String operatorName,
                          EditText edtAmount, ListView listView, PlanDetailAdapter adapter, Dialog dialog,
                          String type, String circle) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.planName = planName;
        this.operatorName = operatorName;
        this.edtAmount = edtAmount;
        this.listView = listView;
        this.adapter = adapter;
        this.dialog = dialog;
        this.type = type;
        this.circle = circle;
    }

    /**
     * This task has no onPreExecute, so the caller must show progressDialog before execute;
     * onPostExecute only dismisses it.
     */
    @Override
    protected String doInBackground(String... params) {
        return PlanCheckTask.get(ServerUtils.PlanDetailUrl + "optname=" + PlanCheckTask.enc(operatorName)
                + "&circle=" + PlanCheckTask.enc(circle) + "&type=" + PlanCheckTask.enc(type)
                + "&planname=" + PlanCheckTask.enc(planName));
    }

    @Override
    protected void onPostExecute(String s) {
        progressDialog.dismiss();
        if (s == null) {
            Toast.makeText(activity, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
                JSONArray details = jsonObject.getJSONArray("Response");
                final ArrayList<PlanOfferModel> planOfferModels = new ArrayList<>();
                for (int i = 0; i < details.length(); i++) {
                    JSONObject detail = details.getJSONObject(i);
                    // For an offer with Validity "28 days", Description "Talktime" and Amount
                    // "199", the row reads "28 days - Talktime", and a tap writes "199" into the
                    // field.
                    planOfferModels.add(new PlanOfferModel(detail.getString("Validity") + " - " + detail.getString("Description"),
                            detail.getString("Amount"), detail.getString("Description"), String.valueOf(i)));
                }
                adapter = new PlanDetailAdapter(activity, planOfferModels);
                listView.setAdapter(adapter);
                // The listener indexes planOfferModels, the same list the adapter shows, so
                // position maps straight to the tapped offer. The list is final so the listener
                // can capture it.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        edtAmount.setText(planOfferModels.get(position).getAmount());
                        dialog.dismiss();
                    }
                });
            } else {
                // A missing key or a malformed reply ends in the catch below, which only logs it
                // and leaves the list as it was.
                CommonUtils.showFaliedDialog(activity, jsonObject.getString("Response"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
