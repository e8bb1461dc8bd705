package com.mobile.mobilepay.AsyncTask;

import android.content.Context;
import android.widget.Toast;

import com.mobile.mobilepay.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * What the IMPS tasks share: their call is one POST with the login header (TokenRequestTask.request),
 * the values in the query (and a form body when given); the channel's URL; the value encoding;
 * the Response/Message result dialog.
 */
class ImpsRequest {

    static String post(String url, String form) {
        return TokenRequestTask.request(url, "POST", form);
    }

    /** The channel's URL: the "1" variant for dmt1, the plain one for dmt2. */
    static String channel(String dmt1Url, String dmt2Url) {
        return CommonUtils.moneyType.equalsIgnoreCase("dmt1") ? dmt1Url : dmt2Url;
    }

    static String encode(String value) {
        try {
            return value == null ? "null" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** A toast when no reply came, else the success or failure dialog with its Message, by its Response. */
    static void showResult(Context context, String s) {
        if (s == null) {
            Toast.makeText(context, "Connection Problem!!Please try After some Time..", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getString("Response").equalsIgnoreCase("Success")) {
                CommonUtils.showSuccessDialog(context, jsonObject.getString("Message"));
            } else {
                CommonUtils.showFaliedDialog(context, jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
