/*
 * Fetches the plan names an operator offers in a circle and puts them in a ListView. The caller's
 * progress dialog is shown before the request and dismissed after it. The query string is built
 * with enc, and PlanDetailTask also uses the static enc and get helpers to build and send its own
 * query. A reply with status SUCCESS becomes a new BestPlanAdapter; any other status shows the
 * server's Response text in a failure dialog.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.BestPlanAdapter;
import com.mobile.mobilepay.model.PlanOfferModel;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the plan names of an operator ("pre" for a mobile circle, "dth" for DTH) in the plan
 * dialog's list.
 */
public class PlanCheckTask extends AsyncTask<String, Void, String> {
    FragmentActivity activity;
    ProgressDialog progressDialog;
    String operatorName, type, circle;
    ListView listView;
    BestPlanAdapter adapter;

    public PlanCheckTask(FragmentActivity activity, ProgressDialog progressDialog, String operatorName, ListView listView,
                         BestPlanAdapter adapter, String type, String circle) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.operatorName = operatorName;
        this.listView = listView;
        this.adapter = adapter;
        this.type = type;
        this.circle = circle;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        return get(ServerUtils.PlanCheckUrl + "optname=" + enc(operatorName) + "&circle=" + enc(circle) + "&type=" + enc(type));
    }

    /**
     * URL-encodes a query value as UTF-8, turns null into an empty value, and writes spaces as %20
     * instead of +. For example, "Delhi NCR" becomes "Delhi%20NCR", while a literal plus is
     * already "%2B" and stays that way. An encoding failure yields an empty value.
     */
    static String enc(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sends the request through TokenRequestTask.request with no method or form argument.
     */
    static String get(String address) {
        return TokenRequestTask.request(address, null, null);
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
                JSONArray plans = jsonObject.getJSONArray("Response");
                ArrayList<PlanOfferModel> planOfferModels = new ArrayList<>();
                for (int i = 0; i < plans.length(); i++) {
                    // Only the name is filled in; amount and description stay empty, and the row
                    // index serves as the id.
                    planOfferModels.add(new PlanOfferModel(plans.getJSONObject(i).getString("PlanName"), "", "", String.valueOf(i)));
                }
                adapter = new BestPlanAdapter(activity, planOfferModels);
                listView.setAdapter(adapter);
            } else {
                CommonUtils.showFaliedDialog(activity, jsonObject.getString("Response"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
