/*
 * Loads the user's down line and fills a spinner with it. CommonUtils.role picks the address: a
 * master gets the dealer list by MDID, and anyone else gets the retailer list by dlmid. Both are
 * keyed by CommonUtils.userId and sent as POST. The JSON array in the reply becomes two arrays of
 * equal length, one for the spinner and one stored in the static retailer_id.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * Fills a spinner with the user's down line: a dealer's retailers, or a master's dealers. The
 * spinner shows "All" and the names; retailer_id holds "ALL" and "UserID: Name" at the same
 * positions.
 */
public class RetailerListTask extends TokenRequestTask {
    /**
     * This shared array holds only "ALL" until a load succeeds; index n matches spinner position
     * n.
     */
    public static String[] retailer_id = {"ALL"};
    FragmentActivity activity;
    ProgressDialog progressDialog;
    Spinner spinner;

    public RetailerListTask(FragmentActivity activity, ProgressDialog progressDialog, String[] retailer_id, ArrayAdapter<String> adapter, String selected, Spinner spinner) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.spinner = spinner;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected String path() {
        return CommonUtils.role.equalsIgnoreCase("master")
                ? ServerUtils.MasterDelaerListUrl + "MDID=" + CommonUtils.userId
                : ServerUtils.RetailerListUrl + "dlmid=" + CommonUtils.userId;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected void onPostExecute(String s) {
        progressDialog.dismiss();
        if (s == null) {
            CommonUtils.showFaliedDialog(activity, "Network Problem!!\nPlease Try Again!!");
            return;
        }
        try {
            JSONArray array = new JSONArray(s);
            // Both arrays get one extra slot for the "All" entry at index 0, so server item i
            // lands at i + 1; two items give arrays of length 3.
            String[] ids = new String[array.length() + 1];
            String[] names = new String[array.length() + 1];
            ids[0] = "ALL";
            names[0] = "All";
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // An item with UserID "R1" and Name "Shop A" stores "R1: Shop A" here and only
                // "Shop A" for the spinner.
                ids[i + 1] = json.getString("UserID") + ": " + json.getString("Name");
                names[i + 1] = json.getString("Name");
            }
            // retailer_id is replaced only after every item has parsed, so a bad reply leaves the
            // previous ids and spinner in place.
            retailer_id = ids;
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
