/*
 * Builds a wait dialog through the static factory, which sets the message, spinner mode and
 * non-cancelable before handing it back for the caller to show.
 */
package com.mobile.mobilepay.activity;

import android.app.ProgressDialog;
import android.content.Context;

/** The non-cancelable "Please wait.." spinner dialog, not yet shown. */
public class MyCustomProgressDialog extends ProgressDialog {

    public MyCustomProgressDialog(Context context) {
        super(context);
    }

    /**
     * The result is typed as the base ProgressDialog, so callers only see the standard show and
     * dismiss methods.
     */
    public static ProgressDialog ctor(Context context) {
        MyCustomProgressDialog dialog = new MyCustomProgressDialog(context);
        dialog.setMessage("Please wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}
