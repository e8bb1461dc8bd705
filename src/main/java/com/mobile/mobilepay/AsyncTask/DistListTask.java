package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.mobile.mobilepay.utils.ServerUtils;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * Loads one state's districts into the district spinner; the chosen district's code is kept in
 * the static distCode. A new list starts at its first district.
 */
public class DistListTask extends AepsHttpTask {
    String stateId;
    String[] dist_id, dist_name;
    ArrayAdapter<String> distName;
    Spinner spDistrict;
    public static String distCode;

    public DistListTask(Activity activity, String stateId, String[] dist_id, String[] dist_name, ArrayAdapter<String> distName, Spinner spDistrict) {
        super(activity, false);
        this.stateId = stateId;
        this.dist_id = dist_id;
        this.dist_name = dist_name;
        this.distName = distName;
        this.spDistrict = spDistrict;
    }

    @Override
    String url() throws Exception {
        return ServerUtils.ApiBaseUrl + ServerUtils.DistListUrl + "stateid=" + URLEncoder.encode(stateId, "UTF-8");
    }

    @Override
    protected void onPostExecute(String s) {
        if (!replied(context, s)) {
            return;
        }
        try {
            String[][] districts = idsAndNames(s);
            dist_id = districts[0];
            dist_name = districts[1];
            distName = showNames(context, spDistrict, dist_name);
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
