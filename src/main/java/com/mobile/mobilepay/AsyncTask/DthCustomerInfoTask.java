/*
 * Looks up a DTH subscriber's account for the operator and number it is given, and shows the
 * details in views that the caller supplies. doInBackground sends the request and returns the
 * response text, or null on failure. onPostExecute dismisses the caller's progress dialog and
 * checks the "status" field. On SUCCESS it shows the dialog and fills the labelled TextViews;
 * which views are used depends on the operator. On "Failed" it shows the server message through
 * CommonUtils.showFaliedDialog.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.mobilepay.R;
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

public class DthCustomerInfoTask extends AsyncTask<String, Void, String> {
    /**
     * The same views are reused for each operator, and the text prefix decides what each one
     * holds. For example, mobile shows "Valid Till" for Airtel but "Monthly Recharge" for Tata
     * Sky.
     */
    TextView subbalance, status2, name, address, mobile, scheme, offertype, paytermName, packagePrice;
    LinearLayout pogressLayout;
    String operatorName, optNumber;
    Dialog dialog;
    Context context;
    ProgressDialog progressDialog;

    public DthCustomerInfoTask(Context context, String operatorName, String optNumber, TextView name, TextView offertype, TextView subbalance,
                               TextView address, TextView mobile, TextView scheme, TextView status2
            , LinearLayout pogressLayout, TextView paytermName, TextView packagePrice, Dialog dialog, ProgressDialog progressDialog) {
        this.context = context;
        // Spaces become %20 so the name can go straight into the query string. For example, "Dish
        // TV" becomes "Dish%20TV", which is why onPostExecute compares against the encoded names.
        // A null operatorName throws here.
        this.operatorName = operatorName.replace(" ", "%20");
        // The number is put into the URL as given, with no encoding.
        this.optNumber = optNumber;
        this.name = name;
        this.offertype = offertype;
        this.subbalance = subbalance;
        this.address = address;
        this.mobile = mobile;
        this.scheme = scheme;
        this.status2 = status2;
        this.pogressLayout = pogressLayout;
        this.paytermName = paytermName;
        this.packagePrice = packagePrice;
        this.dialog = dialog;
        // The caller owns and shows this dialog; this task only dismisses it.
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection urlConnection = null;
        String jsonResult = null;
        StringBuilder response = new StringBuilder();

        try {
            // The query comes from the constructor fields; the params passed to execute are not
            // used.
            URL url = new URL(ServerUtils.BestOfferPlanUrl +
                    "optname=" + operatorName +
                    "&mobileno=" + optNumber);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The request is sent as POST with all data in the query string; no request body is
            // written.
            urlConnection.setRequestMethod("POST");

            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            // An error status makes getInputStream throw. The catch then leaves jsonResult null,
            // and the UI shows the connection toast.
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
            // The connection is released whether the read succeeded or failed.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return jsonResult;
    }

    @Override
    protected void onPostExecute(String s) {
        // The dialog is dismissed before anything else, so it closes on every outcome, including a
        // parse error.
        progressDialog.dismiss();

        if (s != null) {

            try {
                JSONObject jsonObject1 = new JSONObject(s);
                // A response without "status" throws. The catch then leaves every view unchanged
                // and pogressLayout still visible.
                String status = jsonObject1.getString("status");
                if (status.equalsIgnoreCase("SUCCESS")) {
                    // The dialog opens before any field is read, so a JSONException partway
                    // through leaves it showing only the views filled so far.
                    dialog.show();
                    pogressLayout.setVisibility(View.GONE);
                    // On success "Response" must be an object, while on failure it is read as a
                    // plain string.
                    JSONObject response = jsonObject1.getJSONObject("Response");
                    // Matches against the %20-encoded name set in the constructor. An operator
                    // with no branch still gets the dialog shown, with no details filled.
                    if (operatorName.equalsIgnoreCase("Airtel%20Digital%20TV")) {
                        String name1 = response.getString("name");
                        name.setVisibility(View.VISIBLE);
                        name.setText("Name: " + name1);

                        String currentBalance = response.getString("currentbalance");
                        subbalance.setVisibility(View.VISIBLE);
                        subbalance.setText("Current Balance: " + currentBalance);

                        String validTill = response.getString("validTill");
                        mobile.setVisibility(View.VISIBLE);
                        mobile.setText("Valid Till: " + validTill);

                    } else if (operatorName.equalsIgnoreCase("Dish%20TV")) {

                        // The Dish TV branch fills nine views, the most of any branch. Each branch
                        // makes visible only the views it fills; the others keep their earlier
                        // visibility.
                        String subsBalance = response.getString("SubsBalance");
                        subbalance.setVisibility(View.VISIBLE);
                        subbalance.setText("Sub Balance: " + subsBalance);

                        String activatedOn = response.getString("ActivatedOn");
                        mobile.setVisibility(View.VISIBLE);
                        mobile.setText("Activated On: " + activatedOn);

                        String statusName = response.getString("StatusName");
                        status2.setVisibility(View.VISIBLE);
                        status2.setText("Status Name: " + statusName);

                        String subscriberName = response.getString("SubscriberName");
                        name.setVisibility(View.VISIBLE);
                        name.setText("Subscriber Name: " + subscriberName);

                        String address1 = response.getString("address");
                        address.setVisibility(View.VISIBLE);
                        address.setText("Address: " + address1);

                        String state = response.getString("State");
                        scheme.setVisibility(View.VISIBLE);
                        scheme.setText("State: " + state);

                        String schemeName = response.getString("SchemeName");
                        offertype.setVisibility(View.VISIBLE);
                        offertype.setText("Scheme Name: " + schemeName);

                        // The local variables shadow the fields of the same name, so the views are
                        // reached through this.
                        String paytermName = response.getString("PaytermName");
                        this.paytermName.setVisibility(View.VISIBLE);
                        this.paytermName.setText("Payterm Name: " + paytermName);

                        String packagePrice = response.getString("PackagePrice");
                        this.packagePrice.setVisibility(View.VISIBLE);
                        this.packagePrice.setText("Package Price: " + packagePrice);

                    } else if (operatorName.equalsIgnoreCase("Tata%20Sky")) {
                        // Tata Sky and Videocon D2H read the same keys, but they place customer
                        // name and status in different views.
                        String rechargedueDate = response.getString("rechargedueDate");
                        subbalance.setVisibility(View.VISIBLE);
                        subbalance.setText("Recharge Due Date: " + rechargedueDate);

                        String monthlyRecharge = response.getString("monthlyRecharge");
                        mobile.setVisibility(View.VISIBLE);
                        mobile.setText("Monthly Recharge: " + monthlyRecharge);

                        String balance = response.getString("balance");
                        status2.setVisibility(View.VISIBLE);
                        status2.setText("Balance: " + balance);

                        String customerName1 = response.getString("customerName");
                        name.setVisibility(View.VISIBLE);
                        name.setText("Customer Name: " + customerName1);

                        String customerStatus = response.getString("customerStatus");
                        address.setVisibility(View.VISIBLE);
                        address.setText("Customer Status: " + customerStatus);

                    } else if (operatorName.equalsIgnoreCase("Videocon%20D2H")) {
                        String rechargedueDate = response.getString("rechargedueDate");
                        subbalance.setVisibility(View.VISIBLE);
                        subbalance.setText("Recharge Due Date: " + rechargedueDate);

                        String monthlyRecharge = response.getString("monthlyRecharge");
                        mobile.setVisibility(View.VISIBLE);
                        mobile.setText("Monthly Recharge: " + monthlyRecharge);

                        String customerName = response.getString("customerName");
                        status2.setVisibility(View.VISIBLE);
                        status2.setText("Customer Name: " + customerName);

                        String customerStatus = response.getString("customerStatus");
                        name.setVisibility(View.VISIBLE);
                        name.setText("Customer Status: " + customerStatus);
                    }
                } else if (status.equalsIgnoreCase("Failed")) {
                    pogressLayout.setVisibility(View.GONE);
                    String msg = jsonObject1.getString("Response");
                    // The server's message is passed unchanged to the shared failure dialog.
                    CommonUtils.showFaliedDialog(context, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // With no response at all, the inline progress view is hidden and a short toast asks
            // the user to check the connection.
            pogressLayout.setVisibility(View.GONE);
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
