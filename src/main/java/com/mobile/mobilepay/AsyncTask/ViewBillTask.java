/*
 * Fetches one consumer's bill on a background thread, then shows the biller's details in a dialog
 * on the UI thread. The constructor takes the query values and the form widgets. doInBackground
 * builds the query from those values, sends it with the shared authorization header and returns
 * the raw body, or null on failure. onPostExecute parses that body. On a RESULT of 0 with
 * IsSuccess true, it fills viewBillModels from displayValues and opens the dialog, whose OK button
 * copies billAmount into the amount field; other replies show the server's message or a
 * connectivity toast.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.ViewBillAdapter;
import com.mobile.mobilepay.model.ViewBillModel;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

public class ViewBillTask extends AsyncTask<String, Void, String> {
    Context context;
    String consumerNo, OperatorCode;
    String Status;
    public String account,LandlineType;
    String processingCycleUnit,billparams;
    /**
     * Filled only in onPostExecute. An AsyncTask instance can run only once, so the list holds
     * just this reply's rows.
     */
    ArrayList<ViewBillModel> viewBillModels=new ArrayList<>();
    /**
     * billAmount is set from BillInfo and is read when the dialog's OK button is clicked, not when
     * the dialog opens.
     */
    public String aadhar, pan, gst, firmName, Email,name, mobile, address, state, district, duedate,billAmount;
    TextInputLayout amountLay,duedateLayout,customernameLayout,addressLayout,bill_monthLayout,bill_yearLayout,biller_trnsaction_idLayout;
    public String Pin;
    EditText edtAmount,edtduedate,edtcustomername;
    Button btnRecharge;
    TextView another_TransactionTv;

    SweetAlertDialog myProgressDialog;
    Activity activity;
    ViewBillAdapter viewBillAdapter;
    JSONArray jsonArray;
    String messege;

    /**
     * processingCycleUnit becomes the ProcessingCycle query value and billparams becomes billunit.
     * edtAmount is the widget written here, by the dialog's OK button.
     */
    public ViewBillTask(Context context, SweetAlertDialog myProgressDialog, String consumerNo, String OperatorCode, String processingCycleUnit,String billparams,String account,String LandlineType, EditText edtAmount,EditText edtduedate,EditText edtcustomername,Button btnRecharge,TextView another_TransactionTv,TextInputLayout amountLay,TextInputLayout duedateLayout,TextInputLayout customernameLayout) {
        this.context = context;
        this.myProgressDialog = myProgressDialog;
        this.consumerNo = consumerNo;
        this.OperatorCode = OperatorCode;
        this.processingCycleUnit = processingCycleUnit;
        this.billparams = billparams;
        this.account = account;
        this.LandlineType = LandlineType;
        this.amountLay=amountLay;
        this.duedateLayout=duedateLayout;
        this.customernameLayout= customernameLayout;
        this.edtAmount=edtAmount;
        this.edtduedate=edtduedate;
        this.edtcustomername=edtcustomername;
        this.btnRecharge=btnRecharge;
        this.another_TransactionTv=another_TransactionTv;
    }

    /**
     * No progress UI is opened here; myProgressDialog is only closed, after the reply arrives, and
     * only if it is showing.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection conn = null;
        StringBuffer sb = new StringBuffer();

        String result = null;

        try {

            // ViewBill=Y is sent with every request; account and LandlineType go out as acno and
            // lt.
            URL url = new URL(ServerUtils.ViewBillURL+"&billnumber="
            +consumerNo+"&Operator="+OperatorCode+"&billunit="+billparams+
                    "&ProcessingCycle="+processingCycleUnit+"&acno="+account+"&lt="+LandlineType+"&ViewBill=Y");


            conn = (HttpURLConnection) url.openConnection();

            // Type and token are read from shared static fields at request time, so a type of
            // Bearer gives "Bearer " followed by the token.
            conn.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);

            // getInputStream throws for HTTP error statuses and failed connections. result then
            // stays null and onPostExecute shows the connectivity toast.
            BufferedInputStream stream = new BufferedInputStream(conn.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String inputStr;
            // readLine strips line breaks, so a multi-line JSON body arrives joined into one line,
            // which the JSON parser still accepts.
            while ((inputStr = reader.readLine()) != null)
                sb.append(inputStr);
            result = sb.toString();

            // Reads the connection's stream again to its end and discards each character; result
            // was already fixed above.
            InputStream in = conn.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // result is still null here unless the failure came while draining the stream after
            // the body was built.
            return result;
        } finally {
            if (conn != null) conn.disconnect();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String s) {

        if (s != null) {
            try {
                // Expected shape: RESULT "0" and an ADDINFO object holding IsSuccess and BillInfo.
                // A body that is not a JSON object, or that lacks RESULT, falls to the final
                // catch, and no dialog or toast appears.
                JSONObject jObj = new JSONObject(s);
                String result = jObj.getString("RESULT");
                if (result.equalsIgnoreCase("0")) {
                    JSONObject additionalInformationObj = jObj.getJSONObject("ADDINFO");
                    Status = additionalInformationObj.getString("IsSuccess");
                    if (Status.equalsIgnoreCase("true")) {
                        JSONObject billInfoobj=additionalInformationObj.getJSONObject("BillInfo");
                        try {
                             // The message is optional. If it is missing, messege keeps its
                             // earlier value, which is null on a fresh task, and the dialog's
                             // message view gets that value.
                             messege=billInfoobj.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                             // billAmount is read first, so a missing billAmount also skips
                             // displayValues and the list stays empty. A missing displayValues
                             // still keeps the amount already read.
                             billAmount=billInfoobj.getString("billAmount");

                             jsonArray=billInfoobj.getJSONArray("displayValues");
                            // Each entry becomes one row; for example {"label":"Customer
                            // Name","value":"A"} becomes ViewBillModel("Customer Name", "A"). An
                            // entry without a label or value stops the loop, and the rows added
                            // before it are kept.
                            for (int j=0;j<jsonArray.length();j++){
                                JSONObject jobjt=jsonArray.getJSONObject(j);
                                String label=jobjt.getString("label");
                                String value=jobjt.getString("value");
                                viewBillModels.add(new ViewBillModel(label,value));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.view_bill_customer_info_layout);
                        // The width fills the screen and the height wraps the content. With right
                        // and vertical-centre gravity, x and y act as pixel offsets from the right
                        // edge and from the centre.
                        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                        wmlp.x = 10;   //x position
                        wmlp.y = 20;
                        dialog.getWindow().setAttributes(wmlp);
                        TextView messegeTv=dialog.findViewById(R.id.message);
                        messegeTv.setText(messege);
                        final ProgressBar progressBar = dialog.findViewById(R.id.progressBar_cyclic);
                        ErrorView errorView = dialog.findViewById(R.id.bestOffer_error_view);
                        final ListView listView=dialog.findViewById(R.id.customer_detail);
                        Button okBtn=dialog.findViewById(R.id.ok);

                        // Closed only after parsing, so the progress dialog stays up until the
                        // bill dialog is ready to show.
                        if (myProgressDialog.isShowing())
                            myProgressDialog.dismiss();

                            viewBillAdapter = new ViewBillAdapter(context,viewBillModels,listView);
                            listView.setAdapter(viewBillAdapter);
                        // The listener reads the billAmount field at click time, so it uses the
                        // value parsed from this reply.
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The server can send the literal text "null" as billAmount, or
                                // no billAmount at all. In that case the amount field is left as
                                // it was.
                                if(billAmount==null||billAmount.equalsIgnoreCase("null")){
                                    dialog.dismiss();
                                }else{
                                    edtAmount.setText(billAmount);
                                    dialog.dismiss();
                                }

                            }
                        });


                        dialog.show();

                    } else {
                        // Any IsSuccess other than "true", for example "false", shows ADDINFO's
                        // capitalised "Message" key. BillInfo uses a lowercase "message".
                        if (myProgressDialog.isShowing())
                            myProgressDialog.dismiss();
                        JSONObject addInfoObj = jObj.getJSONObject("ADDINFO");
                        String message = addInfoObj.getString("Message");
                        CommonUtils.showFaliedDialog(context, message);
                    }
                } else {
                    // Covers every RESULT other than "0", compared ignoring case.
                    if (myProgressDialog.isShowing())
                        myProgressDialog.dismiss();
                    try {
                        String response = jObj.getString("ADDINFO");
                        // A text ADDINFO is the message itself; an object's Message is shown below.
                        if (jObj.optJSONObject("ADDINFO") == null)
                            CommonUtils.showFaliedDialog(context, response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // When ADDINFO was text, getJSONObject throws here and the outer catch ends
                    // the method, so only that text was shown.
                    JSONObject addInfoObj = jObj.getJSONObject("ADDINFO");
                    String message = addInfoObj.getString("Message");
                    CommonUtils.showFaliedDialog(context, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            if (myProgressDialog.isShowing())
                myProgressDialog.dismiss();
            // A null body means the request threw before the body was read, for example on an HTTP
            // error status or no connection.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }

    }
}
