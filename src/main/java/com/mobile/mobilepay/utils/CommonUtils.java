/*
 * Keeps the session as public static strings that any screen or task can read and write, and
 * builds SweetAlert and LoadToast dialogs. The show methods create and display a dialog at once;
 * the two get methods return an unshown one for the caller to show and close. Static values
 * outlive any one screen, so a change made anywhere is seen by every later reader.
 */
package com.mobile.mobilepay.utils;

import android.content.Context;
import android.graphics.Color;

import net.steamcrafted.loadtoast.LoadToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The login state shared by every screen and task, and the dialogs they show.
 */
public class CommonUtils {

    public static String type;
    public static String access_token;
    public static String role;
    /** The logged-in user's id (remid / dlmid / master id). */
    public static String userId;
    public static String IMEI;
    public static String ckeck;
    public static String AI;
    /**
     * moneyType is the only string field given a starting value; the others are null until
     * something sets them.
     */
    public static String moneyType = "dmt1";
    public static String mdtype;
    public static String impsReqId;
    public static String bank;
    /** Operator names and codes of the report filters, in parallel; slot 0 is "all". */
    public static String[] all_spinnername = {"ALL OPT", "Airtel", "Vodafone", "Idea", "BSNL Topup", "JIO", "Mtnl TopUp", "Airtel Digital TV", "Tata Sky", "Dish TV", "Videocon D2H"};
    /**
     * The two arrays are read by the same index, so entries must be added or removed in both at
     * once: index 0 pairs "ALL OPT" with "ALL", and each later name sits at the index of its code.
     */
    public static String[] all_spinnercode = {"ALL", "A", "V", "I", "B", "JIO", "MT", "AD", "TD", "DD", "VD"};

    public static void showFaliedDialog(Context context, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Failed")
                .setContentText(message)
                .show();
    }

    public static void showSuccessDialog(Context context, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Success")
                .setContentText(message)
                .show();
    }

    public static void showMessage(Context context, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(message)
                .show();
    }

    /**
     * The dialog cannot be cancelled, so back does not close it; the caller must show it and
     * dismiss it, or it stays on screen.
     */
    public static SweetAlertDialog getProgressDialog(Context context, String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#0080ff"));
        dialog.setTitleText(message);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The toast is only created and labelled; the caller decides when to show it and when to end
     * it.
     */
    public static LoadToast getLoadToast(Context context, String message) {
        LoadToast loadToast = new LoadToast(context);
        loadToast.setText(message);
        return loadToast;
    }
}
