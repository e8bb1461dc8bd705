package com.mobile.mobilepay.AsyncTask;

import android.os.AsyncTask;

import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A task whose background step is one call to the server with the user's token (a GET unless
 * send sets more): the reply's body, its lines joined, or null when anything in the call fails.
 */
public abstract class TokenRequestTask extends AsyncTask<String, Void, String> {

    /** The call's path after the base URL; worked out in the background step. */
    protected abstract String path() throws IOException;

    /** Called with the token set and before the reply is read: sets the method, writes a body. */
    protected void send(HttpURLConnection conn) throws IOException {
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ServerUtils.AXY0012 + path()).openConnection();
            conn.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            send(conn);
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
