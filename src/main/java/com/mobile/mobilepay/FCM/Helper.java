/*
 * String constants used as keys for registration completion and the server token.
 */
package com.mobile.mobilepay.FCM;

public class Helper {
	
	public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String TOKEN_TO_SERVER = "server_token";
    public static final String PATH_TO_SERVER_IMAGE_UPLOAD = "";
}
