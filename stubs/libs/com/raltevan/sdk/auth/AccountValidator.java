/*
 * Stand-in for the card-reader vendor SDK's account activation (com.raltevan.sdk), a device SDK
 * that can't be had here. Activation is the vendor's licence check, and no vendor server can be
 * reached: it always refuses, as the SDK does, with what 1019 and the reason as obj.
 */
package com.raltevan.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class AccountValidator {
    public AccountValidator(Context context) {
    }

    public void accountActivation(Handler handler, String merchantKey, String partnerKey) {
        Message message = handler.obtainMessage(1019, "Activation refused: the card-reader vendor could not verify this merchant");
        handler.sendMessage(message);
    }
}
