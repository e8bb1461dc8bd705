/*
 * Sends an IMPS money transfer and shows its result in a full-screen dialog. The constructor takes
 * the transfer details and the views to refresh. doInBackground posts the details as a form body
 * to the URL chosen by CommonUtils.moneyType and returns the raw reply, or null. onPostExecute
 * parses the reply into MoneyResponseModel rows, fills the dialog, starts updateBalanceTask with
 * the balance views and both progress dialogs, and replaces the current fragment with
 * ImpsListFragment. A null or unreadable reply only closes myProgressdialog and tells the user.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.New_IMPSActivity;
import com.mobile.mobilepay.adapter.MoneyTransferResponseAdapter;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.fragment.ImpsListFragment;
import com.mobile.mobilepay.fragment.ImpsTransferFragment;
import com.mobile.mobilepay.model.MoneyResponseModel;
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

public class SendMoneyTask extends AsyncTask<String, Void, String> {
    String status, TotalAmount, kycStatus, userMob, impsReqId;
    Context context;
    Dialog dialog;
    ProgressDialog progressDialog;
    SweetAlertDialog myProgressdialog;
    /**
     * Filled during one run. An AsyncTask instance can execute only once, so rows never carry over
     * from one transfer to the next.
     */
    ArrayList<MoneyResponseModel> MoneyModel = new ArrayList<MoneyResponseModel>();
    /**
     * After parsing this holds the last row, or stays null when the data array is empty. It is
     * passed to the adapter along with the full list.
     */
    MoneyResponseModel moneyResponseModel;
    MoneyTransferResponseAdapter moneyTransferResponseAdapter;
    String userId, usermob, benefIfsc, benefCode, transferAmount, userPin, benefAccount, transType;
    EditText edt_Pin, edt_Amount;
    TextView anotherTransactionTv;
    TextView tvBalance1, balancetv, remBalancetv;
    String Accountno, Ifsccode, BankName, Time;
    String otp;
    ImpsTransferFragment impsTransferFragment;
    String ifscCode;
    TextView enterOTPTv;
    String bankName;

    /**
     * bankName is trimmed here, so it must not be null. The other strings may be null; they are
     * then sent as the text "null".
     */
    public SendMoneyTask(Context context, ImpsTransferFragment impsTransferFragment, SweetAlertDialog myProgressdialog, String userId, String usermob, String benefIfsc, String benefCode, String transferAmount, String userPin, String benefAccount, String transType, EditText edt_Pin, EditText edt_Amount, TextView anotherTransactionTv, TextView tvBalance1, TextView balancetv, TextView remBalancetv, String bankName, ProgressDialog progressDialog) {
        this.context = context;
        this.impsTransferFragment = impsTransferFragment;
        this.myProgressdialog = myProgressdialog;
        this.userId = userId;
        this.usermob = usermob;
        this.benefIfsc = benefIfsc;
        this.benefCode = benefCode;
        this.transferAmount = transferAmount;
        this.userPin = userPin;
        this.benefAccount = benefAccount;
        this.transType = transType;
        this.edt_Pin = edt_Pin;
        this.edt_Amount = edt_Amount;
        this.anotherTransactionTv = anotherTransactionTv;
        this.tvBalance1 = tvBalance1;
        this.balancetv = balancetv;
        this.remBalancetv = remBalancetv;
        this.bankName = bankName.trim();
        this.progressDialog = progressDialog;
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

            String IMPSLoginURL = null, body = null;
            // dmt1 sends New_IMPSActivity.kycStatus as it is, and dmt2 sends kycStatus1 trimmed. A
            // null kycStatus1 throws inside the try, so the task ends with the network toast.
            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                // The short parameter names are the server's keys. Each value is UTF-8 encoded, a
                // null value is sent as "null", and ip and mac are always "na". They go in the
                // form body, so the PIN and account stay out of the URL.
                IMPSLoginURL = ServerUtils.SendMoneyUrl1;
                body = "umm=" + encodeParam(userId) + "&snn=" + encodeParam(usermob) + "&fggg=" + encodeParam(benefIfsc) + "&eee=" + encodeParam(benefCode) + "&ttt=" + encodeParam(transferAmount) + "&nnn=" + encodeParam(userPin) + "&nttt=" + encodeParam(benefAccount) + "&peee=" + encodeParam(transType) + "&nbb=" + encodeParam(CommonUtils.IMEI) + "&bnm=" + encodeParam(bankName) + "&kyc=" + encodeParam(New_IMPSActivity.kycStatus)  + "&ip=na&mac=na";
            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                IMPSLoginURL = ServerUtils.SendMoneyUrl;
                body = "umm=" + encodeParam(userId) + "&snn=" + encodeParam(usermob) + "&fggg=" + encodeParam(benefIfsc) + "&eee=" + encodeParam(benefCode) + "&ttt=" + encodeParam(transferAmount) + "&nnn=" + encodeParam(userPin) + "&nttt=" + encodeParam(benefAccount) + "&peee=" + encodeParam(transType) + "&nbb=" + encodeParam(CommonUtils.IMEI) + "&bnm=" + encodeParam(bankName) + "&kyc=" + encodeParam(New_IMPSActivity.kycStatus1.trim())  + "&ip=na&mac=na";
            }

            // If moneyType is neither value, both the URL and the body stay null. This line then
            // throws and the result is null.
            con = (HttpURLConnection) new URL(IMPSLoginURL).openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Authorization",  CommonUtils.type + " " +CommonUtils.access_token);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // setDoOutput must come before getOutputStream, which would otherwise throw. Writing
            // the body sends the request, and getInputStream then waits for the reply.
            con.setDoOutput(true);
            con.getOutputStream().write(body.getBytes("UTF-8"));

            // A non-2xx status makes getInputStream throw, so only successful replies are read.
            // readLine drops line breaks, so the result is a single line.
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

        System.out.println("sfsef-141-" + s);
        if (s != null) {
            try {
                // The response must hold Accountno, Ifsccode, BankName, TotalAmount, Time and a
                // "data" array. Each array entry needs Amount, Status and bankrefid. A missing key
                // throws JSONException, and the user is told the result is unknown.
                JSONObject jsonObject = new JSONObject(s);

                Accountno = jsonObject.getString("Accountno");
                Ifsccode = jsonObject.getString("Ifsccode");
                BankName = jsonObject.getString("BankName");
                TotalAmount = jsonObject.getString("TotalAmount");
                Time = jsonObject.getString("Time");

                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Each entry becomes one row of the result list; e.g. a data array with two
                // entries gives two rows, each with its own amount, status and bank reference.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject j = jsonArray.getJSONObject(i);

                    String Amount = j.getString("Amount");
                    String Status = j.getString("Status");
                    String Bankrefid = j.getString("bankrefid");

                    moneyResponseModel = new MoneyResponseModel(this.context, Amount, Status, Bankrefid);
                    MoneyModel.add(moneyResponseModel);
                }
                // The dialog is built only after every key has been read, so a parse failure never
                // shows a half-filled dialog.
                final Dialog dialog = new Dialog(this.context, android.R.style.Theme_Light_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.money_transfer_full_response);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // With this gravity, x is measured from the right edge and y from the vertical
                // center. The values below move the window 10 left and 20 down.
                dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.x = 10;
                wmlp.y = 20;
                dialog.getWindow().setAttributes(wmlp);
                ImageView imageView = (ImageView) dialog.findViewById(R.id.imagerd);
                // Stores the preferences in a static field of ChangColorFragment, so any other
                // code that reads that field shares this object.
                ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                // The header color comes from the key "Name"; 0 means no color was saved.
                int color = ChangColorFragment.colorPreferences.getInt("Name", 0);
                // Adding 30 to the packed ARGB int mostly raises the blue byte, e.g. 0xFF102030
                // becomes 0xFF10204E. A blue byte above 225 carries into green.
                int color2 = color + 30;
                // A stored 0 falls back to a fixed pair of colors, so a saved color whose int
                // value is 0 also takes this path.
                if (color == 0) {
                    color = Color.parseColor("#0080ff");
                    color2 = Color.parseColor("#00bfff");
                }

                LinearLayout hh1 = (LinearLayout) dialog.findViewById(R.id.ddl);
                LinearLayout hh2 = (LinearLayout) dialog.findViewById(R.id.hh0);
                // hh0 gets the base color and ddl gets the shifted one.
                hh2.setBackgroundColor(color);
                hh1.setBackgroundColor(color2);

                ListView lv1 = (ListView) dialog.findViewById(R.id.data_response);
                TextView acno = (TextView) dialog.findViewById(R.id.acno);
                TextView ifsc = (TextView) dialog.findViewById(R.id.ifsc);
                TextView bkname = (TextView) dialog.findViewById(R.id.bkname);
                TextView t_amt = (TextView) dialog.findViewById(R.id.t_amount);
                TextView time = (TextView) dialog.findViewById(R.id.time);
                acno.setText(Accountno);
                ifsc.setText(Ifsccode);
                bkname.setText(BankName);
                t_amt.setText(TotalAmount);
                time.setText(Time);
                moneyTransferResponseAdapter = new MoneyTransferResponseAdapter(this.context, moneyResponseModel, MoneyModel);
                moneyTransferResponseAdapter.notifyDataSetChanged();
                lv1.setAdapter(moneyTransferResponseAdapter);
                // Started before the dialog is shown. It receives both progress dialogs, and this
                // success path does not dismiss myProgressdialog itself.
                new updateBalanceTask(this.context, anotherTransactionTv, tvBalance1, balancetv, remBalancetv, usermob, myProgressdialog, progressDialog).execute();

                // The image is the only close control set up here; the dialog keeps its default
                // behavior for the back key.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                // The cast needs context to be a FragmentActivity; a ClassCastException is not
                // handled by the JSONException catch. The list fragment sits behind the result
                // dialog, so closing the dialog shows the list.
                FragmentManager fragmentManager = ((FragmentActivity) this.context).getSupportFragmentManager();
                ImpsListFragment impsListFragment = new ImpsListFragment();
                fragmentManager.beginTransaction().replace(R.id.root_frag, impsListFragment).commit();

            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure the progress dialog is closed and the user is told the result
                // is unknown. No result dialog, balance refresh or fragment change follows.
                if (myProgressdialog.isShowing()) {
                    myProgressdialog.dismiss();
                }
                CommonUtils.showFaliedDialog(context, "The transfer result could not be read. Please check the history before sending again.");

                Log.d("TRANSFER EXCEPTION", e.toString());
            }

        } else {
            // Dismisses the dialog only while it is showing, so a dialog already closed elsewhere
            // is left alone.
            if(myProgressdialog.isShowing()) {
                myProgressdialog.dismiss();
            }
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
