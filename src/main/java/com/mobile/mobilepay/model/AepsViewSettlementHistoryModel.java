package com.mobile.mobilepay.model;

public class AepsViewSettlementHistoryModel {
    public float amount;// amount of settlement
    /**
     * The pre and post balances are Strings while the amount is a float, so they must be parsed
     * before any arithmetic.
     */
    public String settled_on, amountPre, amountPost, txn_date;// settle time, balance pre and bal post to settlement

    public AepsViewSettlementHistoryModel(float amount, String settled_on, String amountPre, String amountPost, String txn_date) {
        this.amount = amount;
        this.settled_on = settled_on;
        this.amountPre = amountPre;
        this.amountPost = amountPost;
        this.txn_date = txn_date;

    }
}
