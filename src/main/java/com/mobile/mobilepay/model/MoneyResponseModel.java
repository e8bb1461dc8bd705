/*
 * Holds one part of a transfer's result as three strings, alongside the Context it was built with.
 */
package com.mobile.mobilepay.model;

import android.content.Context;

/** One part of a transfer's result: amount, status and the bank's reference. */
public class MoneyResponseModel {
    /**
     * The Context is stored, but no getter exposes it; only amount, status and bankRefId are read
     * back.
     */
    Context context;
    String amount, status, bankRefId;

    public MoneyResponseModel(Context context, String amount, String status, String bankRefId) {
        this.context = context;
        this.amount = amount;
        this.status = status;
        this.bankRefId = bankRefId;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getBankRefId() {
        return bankRefId;
    }
}
