/*
 * Loads the signed-in user's profile and writes it into the supplied TextViews. onPreExecute shows
 * a spinner. doInBackground picks a profile URL from CommonUtils.role, queues an authorised Volley
 * GET and returns at once. Volley then calls either the success listener, which parses the JSON
 * into the public fields and fills the views, or the error listener, which may ask the user to
 * update the app. CommonUtils.role, userId, type and access_token must be set before execute() is
 * called.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileTask extends AsyncTask<String,Void,String> {
    Context context;
    int responseCode;
    String URL;
    ACProgressFlower progressFlower;
    Dialog dialog;
    /**
     * Which of these views get written depends on profileLayout; tvDateOfBirth is stored but no
     * code here writes to it.
     */
    TextView tvName,tvfirmname,tvMobile,tvJoinDate,tvAddress,tvpin,tvemail,tvdistrict,tvstate,tvpan,tvaadhar,tvgst,tvDateOfBirth;
    Activity activity;
    int profileLayout;
    /**
     * These stay null until a successful response has been parsed, which happens on the main
     * thread after doInBackground has already returned.
     */
    public String name,mobile,address,joinDate,firmName,Pin,Email,district,state,pan,aadhar,gst,dateofBirth;

    /**
     * The progressFlower argument is only kept until onPreExecute replaces it with a new spinner.
     */
    public ProfileTask(Activity activity,Context context, ACProgressFlower progressFlower, TextView tvName, TextView tvfirmname, TextView tvMobile, TextView tvpin, TextView tvemail, TextView tvAddress, TextView tvdistrict, TextView tvstate, TextView tvJoinDate, TextView tvpan, TextView tvaadhar, TextView tvgst,int profileLayout,TextView tvDateOfBirth) {
        this.context = context;
        this.tvName = tvName;
        this.tvAddress=tvAddress;
        this.tvMobile=tvMobile;
        this.tvJoinDate=tvJoinDate;
        this.tvfirmname=tvfirmname;
        this.tvpin=tvpin;
        this.tvemail=tvemail;
        this.tvdistrict=tvdistrict;
        this.tvstate=tvstate;
        this.tvpan=tvpan;
        this.tvaadhar=tvaadhar;
        this.tvgst=tvgst;
        this.activity=activity;
        this.profileLayout=profileLayout;
        this.progressFlower=progressFlower;
        this.tvDateOfBirth=tvDateOfBirth;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The listeners dismiss whatever progressFlower holds when they run, which is this
        // spinner, because onPreExecute finishes before doInBackground queues the request.
        progressFlower=new ACProgressFlower.Builder(activity)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .text("Please wait...")
                .build();
        progressFlower.show();;
    }

    @Override
    protected String doInBackground(String... args) {
        String result = null;
        // Each execution creates its own RequestQueue, so no queue is shared between runs.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // Role matching ignores case. For example, role "RETAILER" with userId "17" gives BaseUrl
        // + RetailerProfileUrl + "remid=17". A role that matches none of the three leaves URL at
        // its previous value.
        if (CommonUtils.role.equalsIgnoreCase("Dealer"))
        {
            URL=ServerUtils.BaseUrl+ServerUtils.DealerProfileUrl+"dlmid="+CommonUtils.userId;
        }
        else if (CommonUtils.role.equalsIgnoreCase("Retailer"))
        {
            URL=ServerUtils.BaseUrl+ServerUtils.RetailerProfileUrl+"remid="+CommonUtils.userId;
        }
        else if (CommonUtils.role.equalsIgnoreCase("master"))
        {
            URL=ServerUtils.BaseUrl+ServerUtils.MasterProfileUrl+"MDID="+CommonUtils.userId;
        }
        // Volley delivers both listeners on the main thread, so they can update views and show
        // dialogs directly.
        StringRequest MyStringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("VOLLEY", response);
                if (response!=null)
                {
                    progressFlower.dismiss();
                    JSONObject jsonObject=null;
                    try {
                        // Every key is read before any view is set, so one missing key throws,
                        // leaves all views unchanged and skips the rest of the fields.
                        jsonObject=new JSONObject(response);
                        name=jsonObject.getString("Name");
                        mobile=jsonObject.getString("Mobile");
                        address=jsonObject.getString("Address");
                        joinDate=jsonObject.getString("JoinDate");
                        firmName=jsonObject.getString("firmName");
                        Pin=jsonObject.getString("PIN");
                        Email=jsonObject.getString("Email");
                        district=jsonObject.getString("District");
                        state=jsonObject.getString("State");
                        pan=jsonObject.getString("PAN");
                        aadhar=jsonObject.getString("Aadhar");
                        gst=jsonObject.getString("GST");
                        // Layout 1 leaves tvName and tvJoinDate untouched; every other value
                        // writes all twelve views.
                        if (profileLayout==1)
                        {
                            // Android's JSONObject.getString returns JSON null as the text "null",
                            // so that text and any blank value both show "Not available". For
                            // example, "  " trims to "" and becomes "Not available".
                            tvAddress.setText(address.trim().isEmpty() || address.equals("null") ? "Not available" : address);
                            tvMobile.setText(mobile.trim().isEmpty() || mobile.equals("null") ? "Not available" : mobile);
                            tvfirmname.setText(firmName.trim().isEmpty() || firmName.equals("null") ? "Not available" : firmName);
                            tvpin.setText(Pin.trim().isEmpty() || Pin.equals("null") ? "Not available" : Pin);
                            tvemail.setText(Email.trim().isEmpty() || Email.equals("null") ? "Not available" : Email);
                            tvdistrict.setText(district.trim().isEmpty() || district.equals("null") ? "Not available" : district);
                            tvstate.setText(state.trim().isEmpty() || state.equals("null") ? "Not available" : state);
                            tvpan.setText(pan.trim().isEmpty() || pan.equals("null") ? "Not available" : pan);
                            tvaadhar.setText(aadhar.trim().isEmpty() || aadhar.equals("null") ? "Not available" : aadhar);
                            tvgst.setText(gst.trim().isEmpty() || gst.equals("null") ? "Not available" : gst);
                        }
                        else {
                            tvName.setText(name.trim().isEmpty() || name.equals("null") ? "Not available" : name);
                            tvAddress.setText(address.trim().isEmpty() || address.equals("null") ? "Not available" : address);
                            tvMobile.setText(mobile.trim().isEmpty() || mobile.equals("null") ? "Not available" : mobile);
                            tvJoinDate.setText(joinDate.trim().isEmpty() || joinDate.equals("null") ? "Not available" : joinDate);
                            tvfirmname.setText(firmName.trim().isEmpty() || firmName.equals("null") ? "Not available" : firmName);
                            tvpin.setText(Pin.trim().isEmpty() || Pin.equals("null") ? "Not available" : Pin);
                            tvemail.setText(Email.trim().isEmpty() || Email.equals("null") ? "Not available" : Email);
                            tvdistrict.setText(district.trim().isEmpty() || district.equals("null") ? "Not available" : district);
                            tvstate.setText(state.trim().isEmpty() || state.equals("null") ? "Not available" : state);
                            tvpan.setText(pan.trim().isEmpty() || pan.equals("null") ? "Not available" : pan);
                            tvaadhar.setText(aadhar.trim().isEmpty() || aadhar.equals("null") ? "Not available" : aadhar);
                            tvgst.setText(gst.trim().isEmpty() || gst.equals("null") ? "Not available" : gst);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // A null body is treated as a connectivity problem.
                    progressFlower.dismiss();
                    Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("VOLLEY", volleyError.toString());
                // The null check guards against dismissing a spinner that was never created.
                if (progressFlower != null)
                    progressFlower.dismiss();
                NetworkResponse networkResponse = volleyError.networkResponse;
                // Only a ServerError that carries a response body is examined; timeouts and other
                // failures are logged and otherwise ignored.
                if (volleyError instanceof ServerError && networkResponse != null) {
                    try {
                        // The body is decoded with the charset from the response headers, or UTF-8
                        // when none is given.
                        String res = new String(networkResponse.data,
                                HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        JSONObject obj = new JSONObject(res);
                        // The server error is expected as {"Error":{"Code":..,"Message":..}}; if
                        // either key is missing, the exception is caught and nothing is shown.
                        JSONObject body=obj.getJSONObject("Error");
                        String code=body.getString("Code");
                        String message=body.getString("Message");
                        // Only this message text leads to the update prompt; any other server
                        // error gets the generic failure dialog.
                        if (message.contains("does not support the API version"))
                        {
                            AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
                            // Because the dialog cannot be cancelled, the user has to press OK or
                            // Cancel to close it.
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Update Alert");
                            alertDialog.setMessage("Please First Update Your app?");
                            alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String appPackageName = context.getPackageName();
                                    try {
                                        // The market: link needs a store app; when no activity can
                                        // handle it, the web store page for the same package is
                                        // opened instead.
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            });
                            // Cancel only closes the dialog; the profile views keep their current
                            // text.
                            alertDialog.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            AlertDialog alert=alertDialog.create();
                            alert.show();
                        }
                        else
                            CommonUtils.showFaliedDialog(context,"Please Try Again Later??");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<String, String>();
                // The header value is the token type, one space, then the access token.
                headers.put("Authorization", CommonUtils.type+" "+CommonUtils.access_token);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley sends getParams only as a request body for POST or PUT, so this entry is
                // not sent with this GET; the id goes in the URL.
                params.put("remid", CommonUtils.userId);
                return params;
            }
        };

        // The request is only queued here, so the result is the request's text form and not the
        // profile. No onPostExecute is defined, so the value is not used.
        result=String.valueOf(requestQueue.add(MyStringRequest));
        return result;
    }
}
