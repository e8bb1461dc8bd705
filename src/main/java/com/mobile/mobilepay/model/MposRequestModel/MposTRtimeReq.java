/*
 * Carries four text values that Gson maps to and from the JSON keys amount, transtype, message and
 * reqid. The setters store each value as given, and the getters return it unchanged.
 */
package com.mobile.mobilepay.model.MposRequestModel;

import com.google.gson.annotations.SerializedName;

public class MposTRtimeReq
{
	@SerializedName("amount")
	private String amount;

	@SerializedName("transtype")
	private String transtype;

	@SerializedName("message")
	private String message;

	@SerializedName("reqid")
	private String reqid;

	public void setAmount(String amount){
		this.amount = amount;
	}

	public String getAmount(){
		return amount;
	}

	public void setTranstype(String transtype){
		this.transtype = transtype;
	}

	public String getTranstype(){
		return transtype;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	public void setReqid(String reqid){
		this.reqid = reqid;
	}

	public String getReqid(){
		return reqid;
	}

	@Override
 	public String toString(){
		// A field that was never set prints as 'null' inside its quotes, because string
		// concatenation turns a null reference into that text.
		return 
			"MposTRtimeReq{" + 
			"amount = '" + amount + '\'' + 
			",transtype = '" + transtype + '\'' + 
			",message = '" + message + '\'' + 
			",reqid = '" + reqid + '\'' + 
			"}";
		}
}
