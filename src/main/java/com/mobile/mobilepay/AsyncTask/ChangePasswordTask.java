/*
 * Changes the signed-in user's password and shows the outcome in an alert. onPreExecute builds and
 * shows a fresh spinner. doInBackground posts the old password and the new one twice, as new and
 * as confirmation, with the stored token in the Authorization header. It returns the response body
 * whether the server answered 200 or an error code. onPostExecute dismisses the spinner and shows
 * a success alert only for the exact success Status text; any other Status is shown as an error.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordTask extends AsyncTask<String,Void,String> {

    Context context;
    String oldPass,newPass;
    ACProgressFlower progressFlower;
    ProgressDialog progressDialog;
    String status;
    /**
     * HashMap gives no fixed iteration order, so the field order in the request body need not
     * match the order of the put calls below.
     */
    Map<String, String> postData = new HashMap<String, String>();

    public ChangePasswordTask(Context context, String oldPass, String newPass, ACProgressFlower progressFlower) {
        this.context=context;
        this.oldPass=oldPass;
        this.newPass=newPass;
        this.progressFlower=progressFlower;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Replaces whatever spinner the constructor received, so the dismiss calls in
        // onPostExecute act on this new one.
        progressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .text("Please wait...")
                .build();
        progressFlower.show();

    }

    @Override
    protected String doInBackground(String... params) {
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection=null;
        try{
            postData.put("OldPassword", oldPass);
            postData.put("NewPassword", newPass);
            // ConfirmPassword is filled from newPass, so the confirmation the server receives
            // always equals the new password.
            postData.put("ConfirmPassword",newPass);


            URL url = new URL(ServerUtils.BaseUrl + ServerUtils.ChangePasswordUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            // The header value is CommonUtils.type, a space, then CommonUtils.access_token, both
            // read when the request is built.
            urlConnection.setRequestProperty("Authorization",CommonUtils.type+" "+CommonUtils.access_token);
            if (postData != null)
            {
                //writing postData into outputStream and sending these data to the url
                OutputStream os = urlConnection.getOutputStream();
                OutputStreamWriter out = new OutputStreamWriter(os);
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> field : postData.entrySet()) {
                    // The separator is skipped while the builder is empty, giving for example
                    // OldPassword=a&NewPassword=b&ConfirmPassword=b in whatever order the map
                    // yields; only values are encoded, the keys being fixed ASCII names.
                    form.append(form.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                            .append(URLEncoder.encode(field.getValue(), "UTF-8"));
                }
                out.write(form.toString());
                out.flush();
            }

            // getResponseCode sends the request; for any code other than 200 the error stream is
            // read, so the server's error JSON still reaches onPostExecute instead of ending in
            // the catch.
            int statusCode = urlConnection.getResponseCode();
            //checking that we get success message from the server
            InputStream in = new BufferedInputStream(statusCode == HttpURLConnection.HTTP_OK
                    ? urlConnection.getInputStream() : urlConnection.getErrorStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if(urlConnection!=null){
                urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            progressFlower.dismiss();
            try {
                JSONObject jsonObject=new JSONObject(result);
                // A body without a Status key throws here and is only logged, so the user sees no
                // alert after the spinner closes.
                status = jsonObject.getString("Status");
                if (status.equalsIgnoreCase("Password Changed Successfully")) {
                    SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                    sweetAlertDialog.setTitleText("Success!!").setContentText(status).show();
                }
                else
                    {
                        SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText("Error!!").setContentText(status).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            progressFlower.dismiss();
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }

}
