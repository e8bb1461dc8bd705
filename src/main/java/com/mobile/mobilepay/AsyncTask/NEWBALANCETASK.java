package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

/** BalanceTask under the argument order its other callers use. */
public class NEWBALANCETASK extends BalanceTask {
    public NEWBALANCETASK(Context context, ProgressDialog progressDialog, TextView tvBalance) {
        super(context, tvBalance, progressDialog);
    }
}
