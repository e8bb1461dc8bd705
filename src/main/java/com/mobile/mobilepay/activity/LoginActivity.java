/*
 * Signs a user in with two tasks in sequence. LoginTask posts the credentials as a password-grant
 * form, and a reply carrying access_token fills the CommonUtils session fields. authorize then
 * runs AuthTask with the device model and an IPv4 address, and writes the session to the COM
 * preferences if that leaves the activity finishing. The device id is stored in CommonUtils.IMEI
 * at creation. A second path moves the account from an old device through ChangeIMEITask, reusing
 * the typed id and password.
 */
package com.mobile.mobilepay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.mobilepay.AsyncTask.AuthTask;
import com.mobile.mobilepay.AsyncTask.ChangeIMEITask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.helper.BaseActivity;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

/**
 * Signs in with a user id and password, keeps the token and role in CommonUtils, records the login
 * with AuthTask and saves it so that SplashScreen can sign in again by itself.
 */
public class LoginActivity extends BaseActivity {
    EditText userId, password;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Stored on every creation, before either button can start a task.
        CommonUtils.IMEI = deviceId(this);
        userId = (EditText) findViewById(R.id.login_userid);
        password = (EditText) findViewById(R.id.login_password);
        progressDialog = new ProgressDialog(this);
        Button login = (Button) findViewById(R.id.login_button);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is trimmed but the password is not, so a password of only spaces passes
                // this check and is sent as typed.
                if (userId.getText().toString().trim().isEmpty() || password.getText().toString().isEmpty()) {
                    Toast.makeText(LoginActivity.this, R.string.login_missing, Toast.LENGTH_SHORT).show();
                } else {
                    new LoginTask().execute(userId.getText().toString().trim(), password.getText().toString());
                }
            }
        });
        TextView changeDevice = (TextView) findViewById(R.id.login_change_device);
        changeDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText oldDevice = new EditText(LoginActivity.this);
                oldDevice.setHint(R.string.old_device_id);
                new AlertDialog.Builder(LoginActivity.this)
                        .setTitle(R.string.change_device)
                        .setView(oldDevice)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the id and password fields when OK is pressed, not when
                                // the dialog opened. The old device id is trimmed.
                                new ChangeIMEITask(LoginActivity.this, userId.getText().toString().trim(),
                                        password.getText().toString(), oldDevice.getText().toString().trim(),
                                        progressDialog).execute();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }

    /**
     * Runs AuthTask for the login held in CommonUtils; it opens the role's home and finishes the caller.
     * The login is saved only once AuthTask has accepted it, so that a refused one is asked for again.
     */
    static void authorize(final Activity activity, ProgressDialog progressDialog) {
        String model = Build.MODEL;
        try {
            // AuthTask joins the values into its URL as they are.
            model = URLEncoder.encode(model, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Takes the user id from CommonUtils, so the session must already be filled there, as
        // LoginTask does before calling. The caller's progress dialog is passed on to AuthTask.
        new AuthTask(activity, CommonUtils.userId, "", "0.0", "0.0", model, ipAddress(), progressDialog) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // super.onPostExecute runs first, so whatever it does to the activity is already
                // reflected by isFinishing when this check runs.
                if (activity.isFinishing()) {
                    // Each session field goes under its own key, with Is_Login set to true. apply
                    // writes the preferences in the background without blocking the UI thread.
                    activity.getSharedPreferences("COM", 0).edit()
                            .putString("type", CommonUtils.type)
                            .putString("access_token", CommonUtils.access_token)
                            .putString("role", CommonUtils.role)
                            .putString("user", CommonUtils.userId)
                            .putString("ckeck", CommonUtils.ckeck)
                            .putString("AI", CommonUtils.AI)
                            .putBoolean("Is_Login", true)
                            .apply();
                }
            }
        }.execute();
    }

    /**
     * Returns the ANDROID_ID secure setting, which becomes CommonUtils.IMEI; it is not a hardware
     * IMEI.
     */
    static String deviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Walks the interfaces in enumeration order and returns the first non-loopback IPv4 address in
     * dotted form. It returns the empty string when there is none or when enumeration throws.
     */
    static String ipAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Posts the user id and password to the token call; answers the reply, or null when none came. */
    class LoginTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // This is the activity's single dialog. authorize later hands the same one to
            // AuthTask.
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(ServerUtils.LoginUrl).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Both values are URL-encoded, so characters such as & or = in a password cannot
                // split the form into extra fields.
                String body = "grant_type=password&username=" + URLEncoder.encode(params[0], "UTF-8")
                        + "&password=" + URLEncoder.encode(params[1], "UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                // A status of 400 or above reads the error stream, so a refused login still yields
                // the server's JSON body instead of an exception.
                InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder reply = new StringBuilder();
                String line;
                // Lines are joined without their breaks, which leaves the meaning of a JSON reply
                // unchanged.
                while ((line = reader.readLine()) != null) {
                    reply.append(line);
                }
                return reply.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // null marks a transport failure; onPostExecute reports it as a connection
                // problem.
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (s == null) {
                Toast.makeText(LoginActivity.this, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject reply = new JSONObject(s);
                // A reply without access_token counts as refused. Its error_description is shown,
                // or "Login failed" if that is absent.
                if (!reply.has("access_token")) {
                    CommonUtils.showFaliedDialog(LoginActivity.this, reply.optString("error_description", "Login failed"));
                    return;
                }
                // token_type, role and UserId are read with getString, so if one is missing the
                // catch only logs it and authorize is not called.
                CommonUtils.access_token = reply.getString("access_token");
                CommonUtils.type = reply.getString("token_type");
                CommonUtils.role = reply.getString("role");
                CommonUtils.userId = reply.getString("UserId");
                // ckeck and AI are optional and become empty strings when absent.
                CommonUtils.ckeck = reply.optString("ckeck");
                CommonUtils.AI = reply.optString("AI");
                // Called only after every session field above is set, because authorize and the
                // preferences it writes read them from CommonUtils.
                authorize(LoginActivity.this, progressDialog);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
