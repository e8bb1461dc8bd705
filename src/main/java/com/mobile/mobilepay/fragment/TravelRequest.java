package com.mobile.mobilepay.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A travel call (bus, hotel, flight) with the login's token: the wait dialog is dismissed when the
 * answer comes; a network failure shows the network message on the host.
 */
public class TravelRequest extends JsonObjectRequest {

    /** Where the messages go: a screen, or the activity a fragment is in when the answer comes. */
    public interface Host {
        Context context();
    }

    public static Host host(final Activity activity) {
        return new Host() {
            @Override
            public Context context() {
                return activity;
            }
        };
    }

    public static Host host(final Fragment fragment) {
        return new Host() {
            @Override
            public Context context() {
                return fragment.getActivity();
            }
        };
    }

    public TravelRequest(int method, String path, JSONObject body, final Host host, final ProgressDialog progressDialog,
                         final Response.Listener<JSONObject> onReply) {
        super(method, ServerUtils.BaseUrl + path, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                onReply.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("VOLLEY", error.toString());
                CommonUtils.showFaliedDialog(host.context(), "Network Problem!!\nPlease Try Again!!");
            }
        });
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
        return headers;
    }

    /** Content.ADDINFO of an answer when its ErrorCode is 0; else shows its ErrorMessage and gives null. */
    public static JSONObject addinfo(JSONObject response, Context context) throws JSONException {
        JSONObject addinfo = response.getJSONObject("Content").getJSONObject("ADDINFO");
        JSONObject error = addinfo.getJSONObject("Error");
        if (error.getInt("ErrorCode") != 0) {
            CommonUtils.showFaliedDialog(context, error.getString("ErrorMessage"));
            return null;
        }
        return addinfo;
    }

    /** Hands Content.ADDINFO on when its ErrorCode is 0, else shows the message. */
    public static Response.Listener<JSONObject> addinfo(final Host host, final Response.Listener<JSONObject> onAddinfo) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject addinfo = addinfo(response, host.context());
                    if (addinfo != null) {
                        onAddinfo.onResponse(addinfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
