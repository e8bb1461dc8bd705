/* Stand-in for the card-reader vendor SDK's response manager (com.raltevan.sdk): its shared date format. */
package com.raltevan.sdk.miura.response;

import java.text.SimpleDateFormat;

public class ResponseManager {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
}
