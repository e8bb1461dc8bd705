/*
 * Fetches bank accounts and shows them in one of two ways, chosen once when the task is built.
 * path() and onPostExecute both read spinnerMode, so the query type and the way the accounts are
 * shown always match. The JSON reply is parsed in full into BankDetailHolder objects before any
 * view is touched.
 */
package com.mobile.mobilepay.AsyncTask;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.mobile.mobilepay.model.BankDetailHolder;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import tr.xip.errorview.ErrorView;

/**
 * Bank accounts to pay into. With CommonUtils.bank "true" (the purchase order) it fills the
 * spinner with "Select Admin Account Number" and the admin's account numbers; otherwise (the bank
 * detail screen) it lists the accounts of the user's upline, admin included, in the ListView.
 */
public class BankDetailsTask extends TokenRequestTask {
    FragmentActivity activity;
    ListView listView;
    ErrorView errorView;
    Spinner spinner;
    boolean spinnerMode;

    public BankDetailsTask(FragmentActivity activity, ListView listView, ErrorView errorView, Spinner spinner, String[] bank, ArrayAdapter<String> adapter_bank) {
        this.activity = activity;
        this.listView = listView;
        this.errorView = errorView;
        this.spinner = spinner;
        // Read once here, so a later change to CommonUtils.bank does not affect a task already
        // built. Any value other than "true" (in any case), null included, selects list mode.
        this.spinnerMode = "true".equalsIgnoreCase(CommonUtils.bank);
    }

    @Override
    protected String path() {
        // Spinner mode ends the query in "type=Admin" and list mode in "type=Upline".
        return ServerUtils.BankDetailsUrl + "type=" + (spinnerMode ? "Admin" : "Upline");
    }

    @Override
    protected void onPostExecute(String s) {
        ArrayList<BankDetailHolder> accounts = new ArrayList<BankDetailHolder>();
        try {
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                accounts.add(new BankDetailHolder(json.getString("BankName"), json.getString("BranchName"), json.getString("IfscCode"),
                        json.getString("AccountNumber"), json.getString("AccountType"), json.getString("AccountHolderName"), json.getString("BankAddress")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null reply throws in the JSONArray constructor and lands here, and it is the only
            // case that shows the network dialog. A malformed reply, or a row missing any of the
            // seven keys, is only logged. Either way the return leaves the views untouched, so
            // accounts parsed before the failure are dropped.
            if (s == null)
                CommonUtils.showFaliedDialog(activity, "Network Problem!!\nPlease Try Again!!");
            return;
        }
        ArrayList<String> items = new ArrayList<String>();
        if (spinnerMode) {
            // The prompt sits at position 0, so account i is at spinner position i + 1.
            items.add("Select Admin Account Number");
            for (BankDetailHolder account : accounts)
                items.add(account.AccountNumber);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        } else {
            for (BankDetailHolder account : accounts)
                items.add(account.AccountHolderName + "\n" + account.BankName + ", " + account.BranchName + "\nA/C No: " + account.AccountNumber
                        + " (" + account.AccountType + ")\nIFSC: " + account.IfscCode + "\n" + account.BankAddress);
            listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
            // An empty array leaves the list empty and shows the error view. In spinner mode an
            // empty reply leaves only the prompt row.
            errorView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
