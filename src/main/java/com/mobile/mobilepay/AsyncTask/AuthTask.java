/*
 * Sends the signed-in user's device details (push token, IMEI, location, model and IP address) to
 * the server's authorize endpoint on a background thread, then opens a home screen. onPreExecute
 * reads a saved login flag on the UI thread, doInBackground makes one authenticated GET and
 * returns the raw body or null, and onPostExecute reads status and message and picks the screen
 * from the shared CommonUtils.role. The flag decides which screen is finished, so the task must be
 * started from the splash screen for a saved login and from the login screen otherwise.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.widget.Toast;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.DealerActivity;
import com.mobile.mobilepay.activity.LoginActivity;
import com.mobile.mobilepay.activity.MainActivity;
import com.mobile.mobilepay.activity.MasterActivity;
import com.mobile.mobilepay.activity.SplashScreen;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthTask extends AsyncTask<String, Void, String> {
    String username,lat,lng,modeldetails,status,message,fcmtoken,type,IPAddress;
    Context context;
    ProgressDialog progressDialog;
    /**
     * Set from saved preferences before the request runs; true means the context is treated as a
     * SplashScreen when finishing, false as a LoginActivity.
     */
    boolean isLoggedIn;
    String otp;
    TextInputLayout otplayout;
    String OTP;

    // The username argument is ignored; the stored user id is used instead.
    public AuthTask(Context context, String username, String fcmToken, String latitude, String longitude, String modelnumber, String ipAddress,ProgressDialog progressDialog) {
        this.context = context;
        this.username=CommonUtils.userId;
        this.fcmtoken= fcmToken;
        this.lat=latitude;
        this.lng=longitude;
        this.modeldetails=modelnumber;
        this.IPAddress=ipAddress;
        this.progressDialog = progressDialog;

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Read on the UI thread so the value is ready before onPostExecute; a missing key counts
        // as not logged in.
        SharedPreferences pref = context.getSharedPreferences("COM", Context.MODE_PRIVATE);
        isLoggedIn = pref.getBoolean("Is_Login", false);
        System.out.println("sfdwef-"+isLoggedIn);
    }

    @Override
    protected String doInBackground(String... params) {

        HttpURLConnection connection = null;
        StringBuffer buffer = new StringBuffer();

        String data= null;

        try {
            System.out.println("werpiow--"+username+"-"+fcmtoken+"-"+CommonUtils.IMEI+"-"+lat+"-"+lng+"-"+modeldetails);
            // Values are encoded into the query string, so ServerUtils.authorize must already end
            // with the separator that comes before UserId.
            URL url = new URL(ServerUtils.authorize + "UserId=" + URLEncoder.encode(username, "UTF-8") + "&Devicetoken=" + URLEncoder.encode(String.valueOf(fcmtoken), "UTF-8") + "&ImeiNo=" + URLEncoder.encode(String.valueOf(CommonUtils.IMEI), "UTF-8") + "&Latitude=" + lat + "&Longitude=" + lng + "&ModelNo=" + URLEncoder.encode(String.valueOf(modeldetails), "UTF-8") + "&IPAddress=" + URLEncoder.encode(String.valueOf(IPAddress), "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            // The header joins the shared token type and access token with a space, so type Bearer
            // and token abc give "Bearer abc"; both must be set by an earlier sign-in step.
            connection.setRequestProperty("Authorization",CommonUtils.type+" "+CommonUtils.access_token);

            // An HTTP error status makes getInputStream throw, so the catch leaves data null.
            BufferedInputStream inputStream=new BufferedInputStream(connection.getInputStream());

            BufferedReader reader=new BufferedReader(new InputStreamReader(inputStream));
            String line=null;

            while((line=reader.readLine())!=null){
                buffer.append(line);
            }

            data=buffer.toString();


            InputStream responseStream = connection.getInputStream();
            InputStreamReader responseStreamReader = new InputStreamReader(responseStream);
            int in = responseStreamReader.read();
            while(in != -1){


                in = responseStreamReader.read();
            }

            return data;

        } catch (Exception e) {
           e.printStackTrace();


        }finally {
            if(connection!=null){
                connection.disconnect();
            }

        }
        // Reached only after an exception, so the result is null unless the body was read before
        // the failure.
        return data;
    }




    @Override
    protected void onPostExecute(String s) {
        if (s != null) {
            try {
                // Both keys must be present; if either is missing getString throws, the catch only
                // logs it, and the user stays on the current screen with no message.
                JSONObject jsonObject = new JSONObject(s);
                status = jsonObject.getString("status");
                message = jsonObject.getString("message");

                // Only the retailer branch checks status: a retailer whose status is "False" in
                // any case falls through to the connectivity toast, as does any unknown role,
                // while dealer and master move on whatever the status.
                if (CommonUtils.role.equalsIgnoreCase("Retailer") && !status.equalsIgnoreCase("False") ) {
                    CommonUtils.mdtype="false";
                    // NEW_TASK allows starting from a non-activity context, and CLEAR_TOP closes
                    // any screens above an existing instance of the target.
                    context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                // The context is cast to the screen implied by the saved flag and finished, so
                // back does not return to it; any other context type throws ClassCastException
                // here.
                if(isLoggedIn) {
                    ((SplashScreen) context).finish();
                }else{ ((LoginActivity) context).finish();}
                }else if(CommonUtils.role.equalsIgnoreCase("Dealer"))  {
                    context.startActivity(new Intent(context,DealerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    if(isLoggedIn) {
                        ((SplashScreen) context).finish();
                    }else{ ((LoginActivity) context).finish();}
                }else if(CommonUtils.role.equalsIgnoreCase("master"))  {
                    context.startActivity(new Intent(context,MasterActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    if(isLoggedIn) {
                        ((SplashScreen) context).finish();
                    }else{ ((LoginActivity) context).finish();}
                } else {
                    Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }


    }
}
