/*
 * Serves as a general report row: one bean with private string fields and a getter and setter for
 * each, covering account, balance, operator, login and retailer details, plus a public list of
 * detail lines. Callers fill only the fields their report needs and the rest stay null. Every
 * value is kept as the string it was set to, so any arithmetic or date handling is left to whoever
 * reads the getters.
 */
package com.mobile.mobilepay.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a report: its columns, and the detail lines shown when the row is opened.
 */
public class GroupReport {

    /**
     * Starts as an empty list rather than null, so detail lines can be added and iterated without
     * a null check; it is public and handed out by reference, so anything holding the row can
     * change it.
     */
    public List<String> children = new ArrayList<String>();

    /**
     * No constructor sets these: each field starts null and holds whatever string its setter last
     * received, an empty string included.
     */
    private String accountNumber;
    private String amount;
    private String balance;
    /**
     * The accessor names keep the underscores of balance_type, join_date, remain_pos and
     * remain_pre, so code that finds properties by getter or setter name must use those exact
     * spellings.
     */
    private String balance_type;
    private String commision;
    private String credit;
    private String currentLogin;
    private String customerNo;
    private String date;
    private String debit;
    private String email;
    private String farmName;
    private String id;
    private String ifscCode;
    private String join_date;
    private String lastLogin;
    private String name;
    /**
     * newRemain and oldRemain, like remain_pos and remain_pre, are separate strings; setting one
     * never updates the other, and none is reconciled with amount.
     */
    private String newRemain;
    private String oldRemain;
    private String operatorCode;
    private String operatorName;
    private String operatorStatus;
    private String particular;
    private String receiveFrom;
    private String remain_pos;
    private String remain_pre;
    private String requestId;
    private String retailerId;
    private String senderNumber;
    private String state;
    private String status;
    private String type;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * Amount, balance, credit and debit come back as the stored text; compared as strings "100"
     * sorts before "20", so callers must parse them before ordering or adding.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance_type() {
        return balance_type;
    }

    public void setBalance_type(String balance_type) {
        this.balance_type = balance_type;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getCurrentLogin() {
        return currentLogin;
    }

    public void setCurrentLogin(String currentLogin) {
        this.currentLogin = currentLogin;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    /**
     * The date is neither parsed nor validated; the getter returns it in whatever format the
     * setter received.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFarmName() {
        return farmName;
    }

    public void setFarmName(String farmName) {
        this.farmName = farmName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getJoin_date() {
        return join_date;
    }

    public void setJoin_date(String join_date) {
        this.join_date = join_date;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewRemain() {
        return newRemain;
    }

    public void setNewRemain(String newRemain) {
        this.newRemain = newRemain;
    }

    public String getOldRemain() {
        return oldRemain;
    }

    public void setOldRemain(String oldRemain) {
        this.oldRemain = oldRemain;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorStatus() {
        return operatorStatus;
    }

    public void setOperatorStatus(String operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    public String getParticular() {
        return particular;
    }

    public void setParticular(String particular) {
        this.particular = particular;
    }

    public String getReceiveFrom() {
        return receiveFrom;
    }

    public void setReceiveFrom(String receiveFrom) {
        this.receiveFrom = receiveFrom;
    }

    public String getRemain_pos() {
        return remain_pos;
    }

    public void setRemain_pos(String remain_pos) {
        this.remain_pos = remain_pos;
    }

    public String getRemain_pre() {
        return remain_pre;
    }

    public void setRemain_pre(String remain_pre) {
        this.remain_pre = remain_pre;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRetailerId() {
        return retailerId;
    }

    public void setRetailerId(String retailerId) {
        this.retailerId = retailerId;
    }

    public String getSenderNumber() {
        return senderNumber;
    }

    public void setSenderNumber(String senderNumber) {
        this.senderNumber = senderNumber;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * status and operatorStatus are independent fields; setting one leaves the other unchanged.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
