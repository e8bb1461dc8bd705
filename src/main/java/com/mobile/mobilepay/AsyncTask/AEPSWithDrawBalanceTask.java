/*
 * Posts a cash-withdrawal request to the AEPS server in the background and reports the outcome.
 * The caller's progress dialog is shown before the request and cancelled after it. doInBackground
 * sends requestJson with timestamp, IMEI and authorization headers and returns the reply as JSON
 * text or, after any failure, the text "null". onPostExecute reads RESULT: "0" builds a
 * full-screen receipt from the ADDINFO object, "1" shows ADDINFO as an error alert, and any other
 * value a generic failure. A reply that cannot be parsed brings a warning to check the transaction
 * status.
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

public class AEPSWithDrawBalanceTask extends AsyncTask<String, Void, String> {
	
	/**
	 * Filled from the success reply and read later by the email handler; only Bank_name is set in
	 * the constructor.
	 */
	String TransactionStatus,BankRrn,TransactionTime,Amounts,Bank_name;
	/**
	 * One client per task instance, matching the single run an AsyncTask allows.
	 */
	private HttpClient httpClient = HttpClientBuilder.create().build();
	Activity activity;
	SweetAlertDialog progressFlower;
	String encryptUsingSessionKey,encryptUsingPublicKey,hash, imei, address, sessionkey,timestamp;
	JsonObject requestJson;
	
	public AEPSWithDrawBalanceTask(RdserviceActivity activity,SweetAlertDialog progressFlowertemp
			               ,String encryptUsingSessionKeytemp, String encryptUsingPublicKeytemp,
			               String hashtemp, String imeitemp,String addresstemp, 
			               String sessionkeytemp,String datetemp,JsonObject requestJsontemp,String Bank_nametemp) {
		
		this.activity=activity;
		this.progressFlower=progressFlowertemp;
		this.encryptUsingSessionKey=encryptUsingSessionKeytemp;
		this.encryptUsingPublicKey=encryptUsingPublicKeytemp;
		// Throws if the hash argument is null.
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
		progressFlower.show();
	}

	
	@Override
	protected String doInBackground(String... strings) {
		
		HttpPost post = new HttpPost(ServerUtils.BaseUrl+ServerUtils.Aeps_With_Draw_url);
		post.addHeader("trnTimestamp", timestamp);
		post.addHeader("deviceIMEI", imei);
		// The token type and token are static values from CommonUtils, joined with a space.
		post.addHeader("Authorization", CommonUtils.type+" "+CommonUtils.access_token);
		post.addHeader("Content-Type", "application/json");
		post.addHeader("Accept", "application/json");
		JSONObject  jo = null;
		try {
			// Gson's JsonObject renders as JSON text here; a null object would be sent as the word
			// null.
			StringEntity stringEntity= new StringEntity(String.valueOf(requestJson));
			stringEntity.setContentType(ContentType.APPLICATION_JSON.getMimeType());
			post.setEntity(stringEntity);
			// Overwrites the Content-Type header added earlier instead of duplicating it.
			post.setHeader("Content-type", "application/json");
			HttpResponse httpResponse = httpClient.execute(post);
			String responseString = EntityUtils.toString(httpResponse.getEntity());
			// A body that is not a JSON object throws here, and the method falls through with jo
			// still null.
			jo = new JSONObject(responseString);
		
			return String.valueOf(jo);
			
		
		} catch (JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only reached after a caught exception, returning the text "null" from the null jo.
		return String.valueOf(jo);
		
	}

	
	@Override
	protected void onPostExecute(String s) {
		// s is never a null reference, so the progress dialog is cancelled whatever the reply.
		if (s!= null){
			progressFlower.cancel();
		}
		try {
			// "null" parses to no object and throws, so a failed request ends in the catch below.
			JSONObject jsonObject = new JSONObject(s);
			// A missing RESULT throws into the catch; numeric and text 0 or 1 both match, since
			// getString returns text.
			String RESULT = jsonObject.getString("RESULT");
			
			if (RESULT.equalsIgnoreCase("0")){
				JSONObject jsonObject1 = jsonObject.getJSONObject("ADDINFO");
				TransactionStatus = jsonObject1.getString("TransactionStatus");
				BankRrn = jsonObject1.getString("BankRrn");
				TransactionTime = jsonObject1.getString("RequestTransactionTime");
				// A withdrawal reply reports TransactionAmount where the balance reply reports
				// BalanceAmount; any missing key throws and is reported as a network problem.
				Amounts = jsonObject1.getString("TransactionAmount");
				final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.aeps_response);
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
				dialog.getWindow().setFlags(flags, flags);
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				// Offsets count from the gravity edges: 10 pixels in from the right, 20 off the
				// vertical centre.
				lp.x = 10;
				lp.y = 20;
				dialog.getWindow().setAttributes(lp);
				ImageView imageClose = (ImageView) dialog.findViewById(R.id.imagerd);
				LinearLayout rootLayout = (LinearLayout) dialog.findViewById(R.id.ddl);
				LinearLayout hh0 = (LinearLayout) dialog.findViewById(R.id.hh0);
				// Overwrites ChangColorFragment's static preferences field with the MyPrefs file.
				ChangColorFragment.colorPreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				int Color = ChangColorFragment.colorPreferences.getInt("Name", 0);
				// Adding to the packed ARGB int lifts the blue byte: 0xFF3366AA plus 30 is
				// 0xFF3366C8; a blue above 225 overflows into green.
				int Color2 = Color +30;
				// An unset colour reads as zero and is replaced, along with the derived one, by
				// two fixed blues.
				if (Color == 0){
					Color = android.graphics.Color.parseColor("#0080ff");
					Color2 = android.graphics.Color.parseColor("#00bfff");
				}
				hh0.setBackgroundColor(Color);
				rootLayout.setBackgroundColor(Color2);
				TextView t_type =(TextView)dialog.findViewById(R.id.t_type);
				t_type.setText("Cash Withdraw");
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
				// Assumes the button background is a shape drawable, which is recoloured to match
				// the header.
				GradientDrawable gradientDrawable = (GradientDrawable) mail_response_l.getBackground();
				gradientDrawable.setColor(Color);
				mail_response_l.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
						emailIntent.setData(Uri.parse("mailto:"));
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Transaction Detail");
						// Builds the body from the fields at tap time; mailto: with no address
						// opens only email apps and leaves the recipient empty.
						emailIntent.putExtra(Intent.EXTRA_TEXT, "Transaction Status:"+TransactionStatus+"\nAmount :"+Amounts+"\nBank RRN :"+BankRrn+"\nDate :"+TransactionTime+"\nBank Name: "+Bank_name);
						activity.startActivity(Intent.createChooser(emailIntent, "Email via..."));
					}
				});
				imageClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, RdserviceActivity.class);
						activity.startActivity(intent);
						activity.finish();
						// finish() only schedules the end of the activity, so the dialog is still
						// attached when it is dismissed here.
						dialog.dismiss();
					}
				});
				dialog.show();
			} else if (RESULT.equalsIgnoreCase("1")){
				String message = jsonObject.getString("ADDINFO");
				SweetAlertDialog dialog=new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
				dialog.setTitleText(message);
				// Back closes the alert without the confirm listener, so the activity then stays
				// as it is.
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
				// Any RESULT besides 0 or 1.
				CommonUtils.showFaliedDialog(activity, "Failed!!!");
			}
			
		} catch (JSONException e) {
			// The outcome is unknown, so the user is told to check it before trying again.
			e.printStackTrace();
			CommonUtils.showFaliedDialog(activity, "Network Problem!!\nCheck the transaction status before trying again!!");
		}
		
	}
}
