/*
 * Adds one product to the user's cart through an authorised POST whose product id travels in the
 * query string, keeping a modal progress dialog up while the request runs. doInBackground reads
 * the whole reply into one string, or returns null on any failure, and onPostExecute parses it on
 * the UI thread. A "Success" reply swaps the cart fragment into the EcommerceActivity that must be
 * the passed context; any other reply shows the server message in a failure dialog, and a null
 * reply shows a connection toast.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.EcommerceActivity;
import com.mobile.mobilepay.fragment.AddTocartFragment;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToCartTask extends AsyncTask<String, Void, String> {

    Context context;
    String product_id;
    ProgressDialog progressDialog;

    /**
     * The caller creates the dialog; this task configures it, shows it before the request and
     * dismisses it after the reply.
     */
    public AddToCartTask(Context context, String product_id, ProgressDialog progressDialog) {
        this.context = context;
        this.product_id = product_id;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is made non-cancelable, so the user cannot close it while the request is
        // running.
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... param) {
        StringBuffer response = new StringBuffer();
        HttpURLConnection urlConnection = null;
        String responses = null;
        try {
            URL url = new URL(ServerUtils.ApiBaseUrl + "api/ECOMM/AddToCart?ProductId=" + product_id);
            urlConnection = (HttpURLConnection) url.openConnection();
            // POST is sent with no request body, and CommonUtils.type and access_token must
            // already be set because they form the Authorization header.
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            // read the response
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            while ((inputLine = reader.readLine()) != null)
                response.append(inputLine);
            // readLine drops the line breaks, so the lines are joined with no separators, which
            // leaves a JSON body parseable.
            responses = response.toString();
            InputStream inputStream = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(inputStream);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }
        } catch (Exception e) {
            // Any exception, including getInputStream throwing on an HTTP error status, leaves
            // responses null, and onPostExecute treats null as a connection problem.
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return responses;
    }

    @Override
    protected void onPostExecute(String result) {

        // A null result comes only from the failure path in doInBackground.
        if (result != null) {
            // The dialog is dismissed before parsing, so it still closes if the JSON turns out to
            // be malformed.
            progressDialog.dismiss();

            JSONObject jb = null;
            try {
                jb = new JSONObject(result);
                String Response = jb.getString("Response");
                if (Response.equalsIgnoreCase("Success")) {
                    // The success branch needs Message.Product and Message.Vendor.Firmname; if any
                    // key is missing, JSONException skips the fragment swap. The swap then casts
                    // context to EcommerceActivity and throws ClassCastException for any other
                    // context.
                    JSONObject Message = jb.getJSONObject("Message");
                    JSONObject Product = Message.getJSONObject("Product");
                    JSONObject Vendor = Message.getJSONObject("Vendor");
                    String FirmName = Vendor.getString("Firmname");
                    ((EcommerceActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.frag_content, new AddTocartFragment()).commit();
                } else {
                    progressDialog.dismiss();
                    // The failure branch reads lowercase "message", while the success branch reads
                    // the nested "Message" object.
                    String Message = jb.getString("message");
                    CommonUtils.showFaliedDialog(context, Message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            progressDialog.dismiss();
            Toast.makeText(context,"Connection Problem!!Please try After some Time..", Toast.LENGTH_SHORT).show();
        }
    }
}
