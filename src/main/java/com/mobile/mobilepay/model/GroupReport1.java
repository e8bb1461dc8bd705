/*
 * Holds one recharge of the recharge history as fifteen private strings set once by the
 * constructor and read through getters. With no setters, a row cannot change after it is built.
 */
package com.mobile.mobilepay.model;

/**
 * One recharge of the recharge history, in the order the history replies give its columns.
 */
public class GroupReport1 {
    private String check, transaction_id, op_name, re_amount, mob_name, commision, date_time, status1,
            mode, remainPost, operatorid, sendAmount, debitamount, responsediff, remainPre;

    /**
     * Stores the history's column names under the screen's field names: idno goes to check,
     * requestId to transaction_id, operatorName to op_name, rechargeAmount to re_amount,
     * rechargeNumber to mob_name, requestTime to date_time, status to status1 and rechargeMode to
     * mode; the other seven keep their names.
     */
    public GroupReport1(String idno, String requestId, String operatorName, String rechargeAmount,
                        String rechargeNumber, String commision, String requestTime, String status,
                        String rechargeMode, String remainPost, String operatorid, String sendAmount,
                        String debitamount, String responsediff, String remainPre) {
        this.check = idno;
        this.transaction_id = requestId;
        this.op_name = operatorName;
        this.re_amount = rechargeAmount;
        this.mob_name = rechargeNumber;
        this.commision = commision;
        this.date_time = requestTime;
        this.status1 = status;
        this.mode = rechargeMode;
        this.remainPost = remainPost;
        this.operatorid = operatorid;
        this.sendAmount = sendAmount;
        this.debitamount = debitamount;
        this.responsediff = responsediff;
        this.remainPre = remainPre;
    }

    public String getCheck() {
        return check;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getOp_name() {
        return op_name;
    }

    public String getRe_amount() {
        return re_amount;
    }

    public String getMob_name() {
        return mob_name;
    }

    public String getCommision() {
        return commision;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getStatus1() {
        return status1;
    }

    public String getMode() {
        return mode;
    }

    public String getRemainPost() {
        return remainPost;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public String getDebitamount() {
        return debitamount;
    }

    public String getResponsediff() {
        return responsediff;
    }

    public String getRemainPre() {
        return remainPre;
    }
}
