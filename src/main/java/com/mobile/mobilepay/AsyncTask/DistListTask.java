package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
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
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one state's districts into the district spinner; the chosen district's code is kept in
 * the static distCode. A new list starts at its first district.
 */
public class DistListTask extends AsyncTask<String, Void, String> {
    Activity activity;
    String stateId;
    String[] dist_id, dist_name;
    ArrayAdapter<String> distName;
    Spinner spDistrict;
    public static String distCode;

    public DistListTask(Activity activity, String stateId, String[] dist_id, String[] dist_name, ArrayAdapter<String> distName, Spinner spDistrict) {
        this.activity = activity;
        this.stateId = stateId;
        this.dist_id = dist_id;
        this.dist_name = dist_name;
        this.distName = distName;
        this.spDistrict = spDistrict;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerUtils.AXY0012 + ServerUtils.DistListUrl + "stateid=" + URLEncoder.encode(stateId, "UTF-8")).openConnection();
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
        if (s == null) {
            Toast.makeText(activity, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONArray districts = new JSONArray(s);
            dist_id = new String[districts.length()];
            dist_name = new String[districts.length()];
            for (int i = 0; i < districts.length(); i++) {
                JSONObject district = districts.getJSONObject(i);
                dist_id[i] = district.getString("id");
                dist_name[i] = district.getString("name");
            }
            distName = new ArrayAdapter<String>(activity, R.layout.amount_spinner_single_item, dist_name);
            distName.setDropDownViewResource(R.layout.amount_spinner_single_item);
            spDistrict.setAdapter(distName);
            // The spinner reports no new selection when the new list's first row has the old row's
            // position, so the code of the first district is taken here.
            distCode = dist_id.length > 0 ? dist_id[0] : null;
            spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    distCode = dist_id[i];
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
