/*
 * Loads the complaints raised between two dates and shows each complaint with its reply in a list
 * through MyChatAdapter. doInBackground calls the complaint report endpoint with the two dates as
 * query values and returns the body, or null. onPostExecute reads the Report array and turns each
 * entry into a map keyed by TAG_TOPIC and TAG_Response. It then hands the list and those same key
 * strings to the adapter, so both sides look up rows with identical keys. It also schedules a
 * handler callback that repeats every minute while the list is attached to a window.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.MyChatAdapter;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

public class ComplaintReportTask extends AsyncTask<String, Void, String> {
    Context context;
    ListView listView;
    String date_from, date_to;
    ImageButton buttonSend;
    Activity activity;
    /**
     * These strings serve as the map keys for each row and are also passed to MyChatAdapter, so
     * changing one here changes both the writer and the reader.
     */
    public String TAG_TOPIC = "Complaint";
    public String TAG_Response = "ResponseMsg";
    ChatArrayAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Filled only in onPostExecute, on the UI thread, before the adapter is created.
     */
    ArrayList<HashMap<String, String>> complaintRows = new ArrayList<>();
    ErrorView historyError;
    String ccc;

    /**
     * The FragmentActivity is stored twice, as the context for toasts and as the activity handed
     * to the adapter.
     */
    public ComplaintReportTask(FragmentActivity context, String date_from, String date_to,
                               ListView listView,ImageButton buttonSend) {
        this.context = context;
        this.date_from = date_from;
        this.date_to = date_to;
        this.listView = listView;
        this.buttonSend = buttonSend;
        activity = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected String doInBackground(String... params) {
        StringBuffer sb = new StringBuffer();
        String json = null;
        HttpURLConnection httpcon = null;
        try {
            // This endpoint uses BaseUrl rather than ApiBaseUrl. The dates are inserted exactly as
            // given, so callers must pass them in the form the server expects.
            URL url = new URL(ServerUtils.BaseUrl + ServerUtils.ComplaintReportUrl +"txt_frm_date="+date_from + "&txt_to_date=" + date_to);
            httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setRequestProperty("Authorization",  CommonUtils.type+" "+ CommonUtils.access_token);
            // For 4xx and 5xx status codes getInputStream throws, the catch handles it, and the
            // method returns null.
            BufferedInputStream buin = new BufferedInputStream(httpcon.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(buin));
            String line1;
            while ((line1 = reader.readLine()) != null) {
                sb.append(line1);
            }
            json = sb.toString();
            // drain whatever is left on the stream
            InputStream in = httpcon.getInputStream();
            InputStreamReader streamReader = new InputStreamReader(in);
            int datas = streamReader.read();
            while (datas != -1) {
                datas = streamReader.read();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (httpcon != null) {
                httpcon.disconnect();
            }
        }
        return json;
    }

    @Override
    protected void onPostExecute(String s) {
        // Prints the raw response to standard output, including the text null when nothing was
        // received.
        System.out.println("seiur-"+s);

        if (s != null) {
            try {
                JSONObject jsonRootObject = new JSONObject(s);
                JSONArray ja = jsonRootObject.getJSONArray("Report");
                // The loop walks from the last entry to the first: with three entries, rows are
                // added for indices 2, 1 and 0, so the list shows the server's order reversed.
                for(int i =ja.length()-1;i >=0;i--){
                    JSONObject jsonObject = ja.getJSONObject(i);
                    // If either key is missing, getString throws, the loop stops and the adapter
                    // is never set, so the list keeps its previous contents.
                    String topic = jsonObject.getString("Complaint");
                    String Response = jsonObject.getString("ResponseMsg");
                    HashMap<String, String> map = new HashMap<>();
                    map.put(TAG_TOPIC,topic);
                    map.put(TAG_Response,Response);
                    complaintRows.add(map);
                }
                Handler handler = new Handler();
                // The Handler is created in onPostExecute on the UI thread, so it posts to the
                // main looper; the first run comes after 60000 ms, which is one minute.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs again only while the list is still on screen.
                        if (listView.isAttachedToWindow()) {
                            handler.postDelayed(this, 60000);
                        }
                    }
                }, 60000);
                // The adapter receives the list only after every row has been added.
                listView.setAdapter(new MyChatAdapter(activity,complaintRows,TAG_TOPIC,TAG_Response));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // The error view is made visible only when one has been set.
            if (historyError != null)
                historyError.setVisibility(View.VISIBLE);
            // The message text comes from a string resource rather than a literal.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
