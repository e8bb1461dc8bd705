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
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the states into the state spinner. Choosing a state keeps its code in the static
 * stateCode and loads that state's districts into the district spinner.
 */
public class StateListTask extends AsyncTask<String, Void, String> {
    Activity activity;
    ProgressDialog progressDialog;
    String[] state_id, state_name, dist_id, dist_name;
    ArrayAdapter<String> stateName, distName;
    Spinner spState, spDistrict;
    public static String stateCode;

    public StateListTask(Activity activity, ProgressDialog progressDialog, String[] state_id, String[] state_name, ArrayAdapter<String> stateName,
                         Spinner spState, String[] dist_id, String[] dist_name, ArrayAdapter<String> distName, Spinner spDistrict) {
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
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerUtils.AXY0012 + ServerUtils.StasteListUrl).openConnection();
            connection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (s == null) {
            Toast.makeText(activity, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONArray states = new JSONArray(s);
            state_id = new String[states.length()];
            state_name = new String[states.length()];
            for (int i = 0; i < states.length(); i++) {
                JSONObject state = states.getJSONObject(i);
                state_id[i] = state.getString("id");
                state_name[i] = state.getString("name");
            }
            stateName = new ArrayAdapter<String>(activity, R.layout.amount_spinner_single_item, state_name);
            stateName.setDropDownViewResource(R.layout.amount_spinner_single_item);
            spState.setAdapter(stateName);
            spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    stateCode = state_id[i];
                    new DistListTask(activity, stateCode, dist_id, dist_name, distName, spDistrict).execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
