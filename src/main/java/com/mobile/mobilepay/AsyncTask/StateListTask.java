/*
 * Downloads the state list through AepsHttpTask's background call, fills the state spinner with
 * the names and makes each selection load that state's districts. The id and name arrays share
 * positions, so one spinner index picks both. Each selection writes the static stateCode and
 * starts a fresh DistListTask on the shared district arrays, adapter and spinner.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONException;

/**
 * Loads the states into the state spinner. Choosing a state keeps its code in the static
 * stateCode and loads that state's districts into the district spinner.
 */
public class StateListTask extends AepsHttpTask {
    Activity activity;
    ProgressDialog progressDialog;
    String[] state_id, state_name, dist_id, dist_name;
    ArrayAdapter<String> stateName, distName;
    Spinner spState, spDistrict;
    public static String stateCode;

    public StateListTask(Activity activity, ProgressDialog progressDialog, String[] state_id, String[] state_name, ArrayAdapter<String> stateName,
                         Spinner spState, String[] dist_id, String[] dist_name, ArrayAdapter<String> distName, Spinner spDistrict) {
        super(activity, false);
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.state_id = state_id;
        this.state_name = state_name;
        this.stateName = stateName;
        this.spState = spState;
        this.dist_id = dist_id;
        this.dist_name = dist_name;
        this.distName = distName;
        this.spDistrict = spDistrict;
    }

    @Override
    String url() {
        return ServerUtils.ApiBaseUrl + ServerUtils.StasteListUrl;
    }

    @Override
    protected void onPostExecute(String s) {
        // The dialog is optional, and null is allowed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // replied decides whether the reply is usable; when it is not, the spinner is left as it
        // was.
        if (!replied(activity, s)) {
            return;
        }
        try {
            // Row 0 holds the ids and row 1 the names, in the same order; only this task's fields
            // are replaced here, not the arrays the caller passed in.
            String[][] states = idsAndNames(s);
            state_id = states[0];
            state_name = states[1];
            stateName = showNames(activity, spState, state_name);
            spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The spinner index reads the id at the same position: picking the third name
                    // sets stateCode to state_id[2].
                    stateCode = state_id[i];
                    new DistListTask(activity, stateCode, dist_id, dist_name, distName, spDistrict).execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (JSONException e) {
            // A parse failure is only logged, and the spinner keeps its old contents.
            e.printStackTrace();
        }
    }
}
