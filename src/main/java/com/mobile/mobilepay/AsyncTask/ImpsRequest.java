package com.mobile.mobilepay.AsyncTask;

import com.mobile.mobilepay.utils.CommonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The HttpURLConnection call the IMPS tasks share: one POST with the login header, the values in
 * the query (and a form body when given). Answers the body, or null when the call failed.
 */
class ImpsRequest {

    static String post(String url, String form) {
        StringBuffer response = new StringBuffer();
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            if (form != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = con.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            BufferedReader rd = new BufferedReader(new InputStreamReader(new BufferedInputStream(con.getInputStream())));
            String inputLine;
            while ((inputLine = rd.readLine()) != null) {
                response.append(inputLine);
            }
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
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
}
