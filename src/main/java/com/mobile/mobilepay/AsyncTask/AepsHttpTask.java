package com.mobile.mobilepay.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.CommonUtils;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AEPS/profile tasks' request: one TokenRequestTask.request with the task's URL, method and,
 * when the task has a form, the form url-encoded as the body; null when the request fails. onPostExecute dismisses the flower, says so when
 * there is no reply, and hands a JSON reply to onReply: by default the success or failure dialog
 * with its Message, by its Response.
 */
abstract class AepsHttpTask extends AsyncTask<String, Void, String> {
    Context context;
    ACProgressFlower progressFlower;
    /** Whether the task shows its own "Please wait..." flower while it runs. */
    final boolean showsProgress;

    AepsHttpTask(Context context, boolean showsProgress) {
        this.context = context;
        this.showsProgress = showsProgress;
    }

    /** The request's address; built in the background, where a failure counts as no reply. */
    abstract String url() throws Exception;

    /** The request method; null keeps the connection's own (GET). */
    String method() {
        return null;
    }

    /** The url-encoded form to post, null for none; built before the connection is opened. */
    String form() throws Exception {
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showsProgress) {
            progressFlower = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .text("Please wait...")
                    .build();
            progressFlower.show();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String form = form();
            return TokenRequestTask.request(url(), method(), form);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if (progressFlower != null) {
            progressFlower.dismiss();
        }
        if (!replied(context, s)) {
            return;
        }
        try {
            onReply(new JSONObject(s));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The success dialog with the reply's Message when its Response is Success, else the failure dialog. */
    void onReply(JSONObject reply) throws JSONException {
        if (reply.getString("Response").equalsIgnoreCase("Success")) {
            onSuccess(reply.getString("Message"));
        } else {
            CommonUtils.showFaliedDialog(context, reply.getString("Message"));
        }
    }

    void onSuccess(String message) {
        CommonUtils.showSuccessDialog(context, message);
    }

    /** False, after the no-connection toast, when the request got no reply. */
    static boolean replied(Context context, String s) {
        if (s == null) {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** The "id" and "name" of each row of a JSON array, as {ids, names}. */
    static String[][] idsAndNames(String s) throws JSONException {
        JSONArray rows = new JSONArray(s);
        String[][] idsAndNames = new String[2][rows.length()];
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            idsAndNames[0][i] = row.getString("id");
            idsAndNames[1][i] = row.getString("name");
        }
        return idsAndNames;
    }

    /** Lists the names in the spinner; the adapter it set. */
    static ArrayAdapter<String> showNames(Context context, Spinner spinner, String[] names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.amount_spinner_single_item, names);
        adapter.setDropDownViewResource(R.layout.amount_spinner_single_item);
        spinner.setAdapter(adapter);
        return adapter;
    }
}
