/*
 * Fetches the remitter and beneficiary list for a sender mobile number and rebuilds the caller's
 * lists from the JSON reply. doInBackground picks the IMPS login URL for the current
 * CommonUtils.moneyType and returns the raw body, or null. onPostExecute refills the two lists
 * passed to the constructor and stores the remitter id and KYC status in static fields of
 * New_IMPSActivity. It then closes updatedialog, shows a success or failure dialog and swaps a new
 * ImpsListFragment into R.id.root_frag. The lists are shared with the caller and changed in place
 * on the UI thread.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.New_IMPSActivity;
import com.mobile.mobilepay.fragment.ImpsAddRecipientFragment;
import com.mobile.mobilepay.fragment.ImpsListFragment;
import com.mobile.mobilepay.model.BeneficiaryHolder;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMobileTask extends AsyncTask<String, Void, String> {
    Context context;
    String ifscCode, userMob;
    ProgressDialog progressDialog;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    ImpsAddRecipientFragment impsAddRecipientFragment;
    ArrayList<BeneficiaryHolder> beneficiaryList;
    ArrayList<String> beneficiaryCodeList;
    String status;
    SweetAlertDialog updatedialog, sweetProgress;
    ImpsListFragment impsListFragment;

    /**
     * beneficiaryList and beneficiaryCodeList are kept by reference and filled index for index, so
     * entry i of one list belongs to entry i of the other.
     */
    public SendMobileTask(Context context, String userMob, ArrayList<BeneficiaryHolder> beneficiaryList, ArrayList<String> beneficiaryCodeList, String ifscCode, SweetAlertDialog updatedialog, ImpsAddRecipientFragment impsAddRecipientFragment) {
        this.context = context;
        this.userMob = userMob;
        this.beneficiaryList = beneficiaryList;
        this.beneficiaryCodeList = beneficiaryCodeList;
        this.ifscCode = ifscCode;
        this.updatedialog = updatedialog;
        this.impsAddRecipientFragment = impsAddRecipientFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... strings) {
        StringBuffer response = new StringBuffer();
        HttpURLConnection con = null;
        String str = null;
        try {
            String IMPSLoginURL = null;
            // Only "dmt1" and "dmt2", in any case, pick a URL. Any other value leaves it null, so
            // new URL throws, the catch returns null, and the user sees the network toast.
            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                IMPSLoginURL = ServerUtils.IMPSLoginURL1 + "&sender_number=" + encodeParam(userMob);
            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                IMPSLoginURL = ServerUtils.IMPSLoginURL + "&sender_number=" + encodeParam(userMob);
            }
            con = (HttpURLConnection) new URL(IMPSLoginURL).openConnection();
            // The header value is the token type, a space, then the token.
            con.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);

            BufferedInputStream in = new BufferedInputStream(con.getInputStream());
            BufferedReader rd = new BufferedReader(new InputStreamReader(in));
            String inputLine;

            while ((inputLine = rd.readLine()) != null) {
                response.append(inputLine);
            }
            str = response.toString();
            // drain whatever is left on the connection's stream
            InputStream in1 = con.getInputStream();
            InputStreamReader isw = new InputStreamReader(in1);
            for (int data = isw.read(); data != -1; data = isw.read()) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return str;
    }

    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return value == null ? "null" : URLEncoder.encode(value, "UTF-8");
    }

    @Override
    protected void onPostExecute(String s) {
        System.out.println("sfsef-2-" + s);
        if (s != null) {
            boolean updated = false;
            try {
                // Both lists are emptied before parsing. If parsing fails partway, they keep only
                // the entries added so far, the user is told the list was not updated, and the
                // fragment step below still runs.
                beneficiaryCodeList.clear();
                beneficiaryList.clear();
                String status;

                // The reply must hold RESULT and an ADDINFO object with statuscode. When the code
                // is TXN, ADDINFO.data holds a remitter object and a beneficiary array. A missing
                // key throws JSONException and leaves updated false.
                JSONObject jsonObject = new JSONObject(s);
                status = jsonObject.getString("RESULT");
                JSONObject addInfo = jsonObject.getJSONObject("ADDINFO");
                String icicistatuscode = addInfo.getString("statuscode");
                // The match ignores case, so "txn" also passes. Any other code leaves both lists
                // empty, because they were cleared above, and reports failure.
                if (icicistatuscode.equalsIgnoreCase("TXN")) {
                    JSONObject jsonObjectData = addInfo.getJSONObject("data");
                    JSONObject remitter = jsonObjectData.getJSONObject("remitter");
                    String consumedLimit = remitter.getString("consumedlimit");
                    String remaningLimit = remitter.getString("remaininglimit");
                    // These static fields are read later by other code; for example, SendMoneyTask
                    // sends kycStatus as the kyc field for dmt1.
                    New_IMPSActivity.remitterid = remitter.getString("id");
                    New_IMPSActivity.kycStatus = remitter.getString("kycstatus");

                    JSONArray jsonArray = jsonObjectData.getJSONArray("beneficiary");
                    if (jsonArray.length() != 0)
                        Log.d("ARRAY LENGTH", String.valueOf(jsonArray.length()));
                    // Each entry must have id, name, account, ifsc, status and bank. The id goes
                    // to the code list and the rest goes into a BeneficiaryHolder.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Log.d("OBJ", String.valueOf(obj.length()));
                        String id = obj.getString("id");
                        String name = obj.getString("name");
                        String canumber = obj.getString("account");
                        // This overwrites the ifscCode field, so after the loop it holds the last
                        // beneficiary's IFSC. With an empty array it keeps the constructor value.
                        ifscCode = obj.getString("ifsc");
                        status = obj.getString("status");
                        String recipientBankName = obj.getString("bank");
                        Log.d("BENEFICIARY NAME", name);

                        BeneficiaryHolder beneficiary = new BeneficiaryHolder(name, canumber, ifscCode, status, recipientBankName);
                        beneficiaryList.add(beneficiary);
                        beneficiaryCodeList.add(id);

                    }
                    // This is set only after the whole array is read, so an empty beneficiary
                    // array still counts as an update.
                    updated = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            updatedialog.dismiss();

            if (updated) {
                CommonUtils.showSuccessDialog(context,"Your Beneficiary List is Updated");
            } else {
                CommonUtils.showFaliedDialog(context, "Your Beneficiary List could not be updated");
            }

            // Runs for both outcomes. The cast needs context to be a New_IMPSActivity, and it sits
            // outside the try, so a failed cast is not caught here.
            android.support.v4.app.FragmentManager fragmentManager1 = ((New_IMPSActivity) context).getSupportFragmentManager();
            ImpsListFragment impsListFragment = new ImpsListFragment();
            fragmentManager1.beginTransaction().replace(R.id.root_frag, impsListFragment, null).commit();

        } else {
            // With no body nothing is cleared, so the lists keep their old entries.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
