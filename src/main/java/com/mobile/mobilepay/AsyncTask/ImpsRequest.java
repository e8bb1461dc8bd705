package com.mobile.mobilepay.AsyncTask;

import com.mobile.mobilepay.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * What the IMPS tasks share: their call is one POST with the login header (TokenRequestTask.request),
 * the values in the query (and a form body when given); the channel's URL; the value encoding.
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
}
