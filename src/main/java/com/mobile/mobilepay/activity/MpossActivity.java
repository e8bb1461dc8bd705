/*
 * Sends two authorized GET requests when the screen opens, one for the machine's details and one
 * for its transaction report, and fills a text view and a list from the replies. Both go through
 * get, which prefixes ApiBaseUrl, adds an Authorization header from the CommonUtils session, and
 * shows a failure dialog on any Volley error. The replies arrive independently and update separate
 * views, so their order does not matter.
 */
package com.mobile.mobilepay.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.helper.BaseActivity;
import com.mobile.mobilepay.model.MposRequestModel.MposTRtimeReq;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mPOS (card reader) screen, opened once the reader's account is activated: the machine's
 * info and its transaction report.
 */
public class MpossActivity extends BaseActivity {
    TextView info;
    ListView report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mposs);
        info = (TextView) findViewById(R.id.mpos_info);
        report = (ListView) findViewById(R.id.mpos_report);

        get(ServerUtils.MpossMachineMessageUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject machine = new JSONObject(response);
                    StringBuilder text = new StringBuilder();
                    // Each top-level key becomes one "key: value" line; for example,
                    // {"id":"7","state":"on"} gives "id: 7" and "state: on". A nested value is
                    // shown as its JSON text.
                    for (Iterator<String> keys = machine.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        text.append(key).append(": ").append(machine.getString(key)).append('\n');
                    }
                    // trim drops the newline left after the last line.
                    info.setText(text.toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        get(ServerUtils.MpossMachineReportUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The report body must be a top-level JSON array. If a row is not a JSON
                    // object, the loop stops, and the list keeps whatever adapter it had.
                    JSONArray rows = new JSONArray(response);
                    ArrayList<String> lines = new ArrayList<>();
                    for (int i = 0; i < rows.length(); i++) {
                        // Gson maps each row onto MposTRtimeReq, and only the request id,
                        // transaction type, amount and message go into the displayed line.
                        MposTRtimeReq row = new Gson().fromJson(rows.getJSONObject(i).toString(), MposTRtimeReq.class);
                        lines.add(row.getReqid() + "  " + row.getTranstype() + "  \u20b9" + row.getAmount() + "  " + row.getMessage());
                    }
                    report.setAdapter(new ArrayAdapter<String>(MpossActivity.this, android.R.layout.simple_list_item_1, lines));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * url is relative and is appended to ServerUtils.ApiBaseUrl. The listener receives the raw
     * body as a string.
     */
    void get(String url, Response.Listener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.GET, ServerUtils.ApiBaseUrl + url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.showFaliedDialog(MpossActivity.this, "Network Problem!!\nPlease Try Again!!");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for headers when it sends the request, so the token in CommonUtils
                // at that moment is used, formatted as the token type, a space, then the token.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return headers;
            }
        };
        // Added to the app-wide queue from VolleySingleton, so both requests of this screen share
        // one queue with the rest of the app.
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }
}
