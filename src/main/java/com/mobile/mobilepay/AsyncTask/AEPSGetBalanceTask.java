/*
 * Sends a balance-enquiry request to the AEPS server off the UI thread and shows the result.
 * onPreExecute shows the caller's progress dialog. doInBackground posts requestJson with
 * timestamp, IMEI and authorization headers and returns the reply as JSON text. onPostExecute then
 * branches on the reply's RESULT field: "0" opens a full-screen receipt, "1" an error alert with
 * the server message, any other value a generic failure, and an unparseable reply a
 * network-problem dialog. Closing the receipt or confirming the alert starts a fresh
 * RdserviceActivity and finishes the current one.
 */
package com.mobile.mobilepay.AsyncTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.JsonObject;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.RdserviceActivity;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AEPSGetBalanceTask  extends AsyncTask<String, Void, String> {
	
	 /**
	  * Built per task; an AsyncTask can run only once, so each client serves a single request.
	  */
	 private HttpClient httpClient = HttpClientBuilder.create().build();
	 Activity activity;
	 SweetAlertDialog progressFlower;
	 String encryptUsingSessionKey,encryptUsingPublicKey,hash, imei, address, sessionkey,timestamp;
	 JsonObject requestJson;
	 /**
	  * The first four are set from ADDINFO in onPostExecute and read again when the email button
	  * is tapped; Bank_name comes from the constructor.
	  */
	 String TransactionStatus,BankRrn,TransactionTime,Amounts,Bank_name;
	
	
	/**
	 * The hash argument must be non-null, since replace is called on it straight away.
	 */
	public AEPSGetBalanceTask(RdserviceActivity activity,SweetAlertDialog progressFlowertemp
			               ,String encryptUsingSessionKeytemp, String encryptUsingPublicKeytemp, 
			               String hashtemp, String imeitemp,String addresstemp,
			               String sessionkeytemp,String datetemp,JsonObject requestJsontemp,String Bank_nametemp) {
	
		
		this.activity=activity;
		this.progressFlower=progressFlowertemp;
		this.encryptUsingSessionKey=encryptUsingSessionKeytemp;
		this.encryptUsingPublicKey=encryptUsingPublicKeytemp;
		this.hash=hashtemp.replace("\n", "");
		this.imei=imeitemp;
		this.address=addresstemp;
		this.sessionkey=sessionkeytemp;
		this.timestamp=datetemp;
		this.requestJson=requestJsontemp;
		this.Bank_name=Bank_nametemp;
		
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground, so the dialog is showing for the whole
		// request.
		progressFlower.show();
	}

	
	@Override
	protected String doInBackground(String... strings) {
		HttpPost post = new HttpPost(ServerUtils.BaseUrl+ServerUtils.AepsBallInquiryurl);
		post.addHeader("trnTimestamp", timestamp);
		post.addHeader("deviceIMEI", imei);
		// Both parts come from static fields in CommonUtils; if either is unset, the header
		// carries the text null.
		post.addHeader("Authorization", CommonUtils.type+" "+CommonUtils.access_token);
		post.addHeader("Content-Type", "application/json");
		post.addHeader("Accept", "application/json");
		JSONObject  jo = null;
		try {
			
			StringEntity stringEntity= new StringEntity(String.valueOf(requestJson));
			stringEntity.setContentType(ContentType.APPLICATION_JSON.getMimeType());
			post.setEntity(stringEntity);
			// setHeader replaces the Content-Type header added above rather than adding a second
			// one.
			post.setHeader("Content-type", "application/json");
			HttpResponse httpResponse = httpClient.execute(post);
			String responseString = EntityUtils.toString(httpResponse.getEntity());
			// Parsing then re-serialising passes on only JSON object text; any other body throws
			// JSONException and leaves jo null.
			jo = new JSONObject(responseString);
		
			return String.valueOf(jo);
		
		} catch (JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		// Reached only after an exception; String.valueOf of the null jo gives the text "null",
		// not a null reference.
		return String.valueOf(jo);
	}

	@Override
	protected void onPostExecute(final String s) {
		// Both returns of doInBackground are non-null strings, so the progress dialog is cancelled
		// on every outcome.
		if (s!= null){
			progressFlower.cancel();
		}
		try {
			// The text "null" from a failed request is not an object and throws into the catch
			// below, which shows a failure.
			JSONObject jsonObject = new JSONObject(s);
			// A missing RESULT key throws into the catch; getString also turns a numeric 0 or 1
			// into text, so both forms match below.
			String RESULT = jsonObject.getString("RESULT");
			if (RESULT.equalsIgnoreCase("0")){
				// On success ADDINFO is an object; if any of the four keys read below is missing,
				// the reply is reported as a network problem even though the server answered.
				JSONObject jsonObject1 = jsonObject.getJSONObject("ADDINFO");
				TransactionStatus = jsonObject1.getString("TransactionStatus");
				BankRrn = jsonObject1.getString("BankRrn");
				TransactionTime = jsonObject1.getString("RequestTransactionTime");
				Amounts = jsonObject1.getString("BalanceAmount");
				final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.aeps_response);
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
				dialog.getWindow().setFlags(flags, flags);
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				// With right gravity, x moves the window 10 pixels in from the right edge and y
				// moves it 20 pixels off the vertical centre.
				lp.x = 10;
				lp.y = 20;
				dialog.getWindow().setAttributes(lp);
				ImageView imageClose = (ImageView) dialog.findViewById(R.id.imagerd);
				LinearLayout rootLayout = (LinearLayout) dialog.findViewById(R.id.ddl);
				LinearLayout hh0 = (LinearLayout) dialog.findViewById(R.id.hh0);
				// Points the shared static preferences field of ChangColorFragment at the MyPrefs
				// file.
				ChangColorFragment.colorPreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				int Color = ChangColorFragment.colorPreferences.getInt("Name", 0);
				// The saved colour is a packed ARGB int, so +30 raises the blue byte: 0xFF204060
				// becomes 0xFF20407E, while a blue above 225 carries into green.
				int Color2 = Color +30;
				// Zero means no colour was saved; both backgrounds then get fixed blues and the
				// +30 value is dropped.
				if (Color == 0){
					Color = android.graphics.Color.parseColor("#0080ff");
					Color2 = android.graphics.Color.parseColor("#00bfff");
				}
				hh0.setBackgroundColor(Color);
				rootLayout.setBackgroundColor(Color2);
				TextView t_type =(TextView)dialog.findViewById(R.id.t_type);
				t_type.setText("Balance Enquiry");
				TextView t_status=(TextView)dialog.findViewById(R.id.t_status);
				t_status.setText(TransactionStatus);
				TextView b_rrn=(TextView)dialog.findViewById(R.id.b_rrn);
				b_rrn.setText(BankRrn);
				TextView t_time=(TextView)dialog.findViewById(R.id.t_time);
				t_time.setText(TransactionTime);
				TextView a_amount=(TextView)dialog.findViewById(R.id.a_amount);
				a_amount.setText(Amounts);
				TextView b_name=(TextView) dialog.findViewById(R.id.b_name);
				b_name.setText(Bank_name);
				final LinearLayout mail_response_l = (LinearLayout) dialog.findViewById(R.id.mail_response);
				// The cast needs the button's background in aeps_response to be a shape drawable;
				// it is tinted with the header colour.
				GradientDrawable gradientDrawable = (GradientDrawable) mail_response_l.getBackground();
				gradientDrawable.setColor(Color);
				mail_response_l.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
						emailIntent.setData(Uri.parse("mailto:"));
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Transaction Detail");
						// The fields are read at tap time and hold this reply's values; the bare
						// mailto: URI lets only email apps answer and sets no recipient.
						emailIntent.putExtra(Intent.EXTRA_TEXT, "Transaction Status:"+TransactionStatus+"\nAmount :"+Amounts+"\nBank RRN :"+BankRrn+"\nDate :"+TransactionTime+"\nBank Name: "+Bank_name);
						activity.startActivity(Intent.createChooser(emailIntent, "Email via..."));
					}
				});
				
				imageClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// A new RdserviceActivity is started and this one finished, so the old
						// instance does not stay on the back stack.
						Intent intent = new Intent(activity, RdserviceActivity.class);
						activity.startActivity(intent);
						activity.finish();
					}
				});
				dialog.show();
			} else if (RESULT.equalsIgnoreCase("1")){
				String message = jsonObject.getString("ADDINFO");
				SweetAlertDialog dialog=new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
				dialog.setTitleText(message);
				// The back button closes the alert without calling the confirm listener, which
				// leaves the current activity in place.
				dialog.setCancelable(true);
				
				dialog.setConfirmClickListener(new  SweetAlertDialog.OnSweetClickListener() {
					
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						Intent intent = new Intent(activity, RdserviceActivity.class);
						activity.startActivity(intent);
						activity.finish();
						
					}
				});
				dialog.show();
				
			}else {
				// Reached for any RESULT other than 0 or 1.
				CommonUtils.showFaliedDialog(activity, "Failed!!!");
			}
			
		} catch (JSONException e) {
			// The progress dialog is already gone, so the failure is shown here.
			e.printStackTrace();
			CommonUtils.showFaliedDialog(activity, "Network Problem!!\nPlease Try Again!!");
		}
		
		
		
	}
	
}
