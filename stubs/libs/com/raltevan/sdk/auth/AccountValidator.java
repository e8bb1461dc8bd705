/*
 * Stand-in for the card-reader vendor SDK's account activation (com.raltevan.sdk), a device SDK
 * that can't be had here. It answers on the given handler as the SDK does: what 1018 when the
 * merchant and partner keys are given, else what 1019 with the reason as obj.
 */
package com.raltevan.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class AccountValidator {
    public AccountValidator(Context context) {
    }

    public void accountActivation(final Handler handler, final String merchantKey, final String partnerKey) {
        Message message = handler.obtainMessage();
        if (merchantKey == null || merchantKey.trim().isEmpty() || partnerKey == null || partnerKey.trim().isEmpty()) {
            message.what = 1019;
            message.obj = "Invalid activation key";
        } else {
            message.what = 1018;
        }
        handler.sendMessage(message);
    }
}
