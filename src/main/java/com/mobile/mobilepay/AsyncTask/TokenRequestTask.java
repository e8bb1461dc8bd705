package com.mobile.mobilepay.AsyncTask;

import android.os.AsyncTask;

import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A task whose background step is one call to the server with the user's token (a GET unless
 * method says otherwise): the reply's body, its lines joined, or null when anything in the call fails.
 */
public abstract class TokenRequestTask extends AsyncTask<String, Void, String> {

    /** The call's path after the base URL; worked out in the background step. */
    protected abstract String path() throws IOException;

    /** The request method; null keeps the connection's own (GET). */
    protected String method() {
        return null;
    }

    /** The url-encoded form to post; null sends no body. */
    protected String form() {
        return null;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return request(ServerUtils.ApiBaseUrl + path(), method(), form());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One call with the user's token: the method (null: GET) and a url-encoded form (null: no body).
     * Answers the reply's body, its lines joined, or null when anything in the call fails.
     */
    public static String request(String url, String method, String form) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (method != null) {
                conn.setRequestMethod(method);
            }
            conn.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
