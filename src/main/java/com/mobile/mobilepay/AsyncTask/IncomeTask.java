/*
 * Shows the caller's progress dialog, requests the income report for the from-to range and fills
 * the ListView from the JSON array reply. The dialog is dismissed before parsing, so it closes on
 * every outcome, including no reply.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.mobile.mobilepay.adapter.MyIncomeAdapter;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import tr.xip.errorview.ErrorView;

/**
 * Loads the user's income per service in a date range (total commission, and the success,
 * failed and pending counts) into a ListView with MyIncomeAdapter.
 */
public class IncomeTask extends TokenRequestTask {

    /** One service's income row. */
    public static class MyIncomeModel {
        /**
         * Each field is copied as a string from Type, TotalIncome, TotalSuccess, TotalFailed and
         * TotalPending, with no number parsing.
         */
        public String type, totalIncome, totalSuccess, totalFaild, totalPending;
    }

    FragmentActivity activity;
    ListView listView;
    ProgressDialog progressDialog;
    ErrorView historyError;
    String from, to;

    public IncomeTask(FragmentActivity activity, ListView listView, ProgressDialog progressDialog, ErrorView historyError, String from, String to) {
        this.activity = activity;
        this.listView = listView;
        this.progressDialog = progressDialog;
        this.historyError = historyError;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected String path() {
        // The dates are inserted as given, without encoding.
        return ServerUtils.IncomeUrl + "txt_frm_date=" + from + "&txt_to_date=" + to;
    }

    @Override
    protected void onPostExecute(String s) {
        progressDialog.dismiss();
        ArrayList<MyIncomeModel> list = new ArrayList<MyIncomeModel>();
        try {
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                MyIncomeModel model = new MyIncomeModel();
                model.type = json.getString("Type");
                model.totalIncome = json.getString("TotalIncome");
                model.totalSuccess = json.getString("TotalSuccess");
                model.totalFaild = json.getString("TotalFailed");
                model.totalPending = json.getString("TotalPending");
                list.add(model);
            }
        } catch (Exception e) {
            // A missing key or malformed row stops the loop but keeps the rows before it. A null
            // reply gives an empty list and only the error view, with no connection message.
            e.printStackTrace();
        }
        historyError.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // Each run sets a new adapter in place of the previous one.
        listView.setAdapter(new MyIncomeAdapter(activity, list));
    }
}
