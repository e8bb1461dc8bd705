/*
 * Shows an activation screen whose button asks the SDK's AccountValidator to activate the account.
 * The outcome arrives later through the handler field: a success code opens MpossActivity, and a
 * failure code shows a dialog with the SDK's message.
 */
package com.mobile.mobilepay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.utils.CommonUtils;
import com.raltevan.sdk.auth.AccountValidator;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;

public class ActivationActivity extends Activity implements PaymentTransactionConstants {
    private Activity activity;
    private EditText merchantKey;
    private EditText partnerKey;
    private Button activation;
    private String partnerAPIKey = "YOUR_PARTNER_API_KEY";

    // Result codes delivered by the SDK: 1018 = activation succeeded, 1019 = activation failed
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The two codes are tested separately, not with else, and a message with any other
            // what value is ignored.
            if (msg.what == 1018) {
                Intent mIntent = new Intent(ActivationActivity.this, MpossActivity.class);
                // This activity is not finished, so going back from MpossActivity returns to this
                // screen.
                startActivity(mIntent);
            }

            if (msg.what == 1019) {
                // The failure message is expected to carry a String in obj, and any other type
                // would throw ClassCastException here.
                CommonUtils.showFaliedDialog(ActivationActivity.this, (String) msg.obj);
            }
        }

    };

    /**
     * This method is used to initialize all the resources
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);

        activity = ActivationActivity.this;
        activation = (Button) findViewById(R.id.active);
        merchantKey = (EditText) findViewById(R.id.merchant_edit);
        partnerKey = (EditText) findViewById(R.id.partner_edit);
        activation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Nothing is returned here, and the outcome is posted to the handler, which
                    // was created on the main thread and so runs on it.
                    new AccountValidator(getApplicationContext()).accountActivation(handler, "YOUR_ACTIVATION_KEY", "YOUR_ACTIVATION_KEY");

                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
