/*
 * Fetches the DTH connection price list from the server and parses it on the UI thread. The
 * constructor builds a progress dialog. onPreExecute shows it. doInBackground returns the raw
 * response text, or null when the request fails. onPostExecute dismisses the dialog, then reads
 * the SD, HD and HDPlus prices and specifications of "Dish TV" entries into the public fields. A
 * null result shows a connection toast instead.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.MyCustomProgressDialog;
import com.mobile.mobilepay.model.DthConnectionViewModel;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DthConnectionViewTask extends AsyncTask<String, Void, String> {

    int y;
    /**
     * These public fields stay null until onPostExecute parses a "Dish TV" entry, and they stay
     * null if the response has no such entry. When several entries match, the last one's values
     * remain.
     */
    public String operator, type ,realprice_sd ,discountedprice_sd , specification_sd, realprice_hd , discountedprice_hd, specification_hd,
            realprice_hdplus,discountedprice_hdplus,specification_hdplus;
    /**
     * The dialog is created in the constructor, shown in onPreExecute and dismissed in both
     * branches of onPostExecute, so every run closes it.
     */
    ProgressDialog progressDialog;
    TextView tvName, tvAddress, tvMobile,tvJoinDate,tvfirmname,tvpin,tvemail,tvdistrict,tvstate,tvpan,tvaadhar,tvgst;
    Activity activity;
    Context context;
    public String Email, Pin,state, district,aadhar,pan,gst;
    public void getvalue(){

    }

    public DthConnectionViewTask(Context context) {
        this.context = context;
        this.tvName = tvName;
        this.tvAddress = tvAddress;
        this.tvMobile = tvMobile;
        this.tvJoinDate = tvJoinDate;
        this.tvfirmname = tvfirmname;
        this.tvpin = tvpin;
        this.tvemail = tvemail;
        this.tvdistrict = tvdistrict;
        this.tvstate = tvstate;
        this.tvpan = tvpan;
        this.tvaadhar = tvaadhar;
        this.tvgst = tvgst;
        this.activity = activity;
        this.y = y;
        // The dialog is built here, on the thread that creates the task, so onPreExecute can show
        // it as soon as execute is called.
        progressDialog = MyCustomProgressDialog.ctor(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {

        HttpURLConnection urlConnection = null;
        // The body is gathered line by line; readLine drops line breaks, so the joined text has
        // none.
        StringBuffer response = new StringBuffer();
        String jsonResult = null;

        try {


            // The URL is fixed from ServerUtils and the params passed to execute are ignored. No
            // method is set, so HttpURLConnection sends its default GET.
            URL url = new URL(ServerUtils.ApiBaseUrl + ServerUtils.DTHConnectionVIewUrl);
            urlConnection = (HttpURLConnection) url.openConnection();

            // The header is built from the scheme and token held in CommonUtils, which must be set
            // before the task runs.
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            // HttpURLConnection throws an IOException here for an error status. The catch below
            // handles it, so jsonResult stays null.
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;

            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            jsonResult = response.toString();

            InputStream inputStream = urlConnection.getInputStream();
            InputStreamReader reader1 = new InputStreamReader(inputStream);
            
            int data = reader1.read();
            while (data != -1) {
                data = reader1.read();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is released on success and on failure alike.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // A null result means the request or the read failed, and onPostExecute treats it as a
        // connection problem.
        return jsonResult;
    }
    @Override
    protected void onPostExecute(String s) {
        System.out.println("sekfjnjsef-" + s + "");

        if (s != null) {

            progressDialog.dismiss();


            try {
                // The response must be a top-level JSON array. Anything else throws JSONException,
                // and the fields keep whatever earlier entries set.
                JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    operator= jsonObject.getString("Operator");
                    type = jsonObject.getString("SD");
                    // Only entries whose Operator equals "Dish TV", ignoring case, are read. Every
                    // other entry is skipped without error.
                    if(operator.equalsIgnoreCase("Dish TV")) {

                        JSONObject sdjson= jsonObject.getJSONObject("SD");
                        realprice_sd = sdjson.getString("RealPrice");
                        discountedprice_sd= sdjson.getString("DiscountedPrice");
                        JSONArray jsonArray1sd = sdjson.getJSONArray("Specification");
                        // Each pass overwrites specification_sd, so it ends with the last
                        // SpecificationVal. An empty array leaves the value it held before.
                        for(int i1=0; i1<jsonArray1sd.length(); i1++){
                            JSONObject jsonObject1= jsonArray1sd.getJSONObject(i1);
                            specification_sd= jsonObject1.getString("SpecificationVal");
                        }

                        JSONObject hdjson= jsonObject.getJSONObject("HD");
                        realprice_hd = hdjson.getString("RealPrice");
                        discountedprice_hd= hdjson.getString("DiscountedPrice");
                        JSONArray jsonArray1hd = hdjson.getJSONArray("Specification");
                        for(int i1=0; i1<jsonArray1hd.length(); i1++){
                            JSONObject jsonObject1= jsonArray1hd.getJSONObject(i1);
                            specification_hd= jsonObject1.getString("SpecificationVal");
                        }
                        JSONObject hdplusjson= jsonObject.getJSONObject("HDPlus");
                        realprice_hdplus = hdplusjson.getString("RealPrice");
                        discountedprice_hdplus= hdplusjson.getString("DiscountedPrice");
                        JSONArray jsonArray1hdplus = hdplusjson.getJSONArray("Specification");
                        for(int i1=0; i1<jsonArray1hdplus.length(); i1++){
                            JSONObject jsonObject1= jsonArray1hdplus.getJSONObject(i1);
                            specification_hdplus= jsonObject1.getString("SpecificationVal");
                        }
                        // The model is given the six price fields only; the specification values
                        // are not set on it.
                        DthConnectionViewModel connectionView= new DthConnectionViewModel();
                        connectionView.setRealPrice_sd(realprice_sd);
                        connectionView.setDiscountedPrice_sd(discountedprice_sd);
                        connectionView.setRealPrice_hd(realprice_hd);
                        connectionView.setDiscountedPrice_hd(discountedprice_hd);
                        connectionView.setRealPrice_hdplus(realprice_hdplus);
                        connectionView.setDiscountedPrice_hdplus(discountedprice_hdplus);

                    }

                }

            } catch (JSONException e) {
                // A missing key or a wrongly typed value ends parsing here, with the fields set up
                // to that point.
                e.printStackTrace();
            }

        } else {
            progressDialog.dismiss();
            // A null response is shown as a short toast using the app's internet-check message.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }

    }

}
