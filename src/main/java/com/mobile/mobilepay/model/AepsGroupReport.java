/*
 * Plain holder for one row of an AEPS group report: twenty-six String fields set all at once by
 * the constructor, then read or replaced one at a time through a matching getter and setter for
 * each.
 */
package com.mobile.mobilepay.model;

public class AepsGroupReport {
    /**
     * Fields are package-private, so other classes in this package can read and write them
     * directly without the accessors. All values, amounts and balances included, are kept as raw
     * strings; any sum or comparison needs the caller to parse them first.
     */
    String merchantTxnId,accountHolderAadhar,retailerName,email,frmname,mobile,bankId,amount,reqesttime,status,bankName,
    transactionType,rem_income,rem_gst,rem_remain_pre,cr,rem_remain_post,total,openBalDealer,dealer_income,
    closeBalDealer,openBalMaster,md_income,closeBalMaster,mdGst,dlmGst;

    /**
     * Arguments are assigned by position, and all twenty-six share the String type, so two swapped
     * arguments still compile and land in the wrong fields. Callers must pass them in exactly this
     * order.
     */
    public AepsGroupReport(String merchantTxnId, String accountHolderAadhar, String retailerName, String email, String frmname, String mobile, String bankId, String amount, String reqesttime, String status, String bankName, String transactionType, String rem_income, String rem_gst, String rem_remain_pre, String cr, String rem_remain_post, String total, String openBalDealer, String dealer_income, String closeBalDealer, String openBalMaster, String md_income, String closeBalMaster, String mdGst, String dlmGst) {
        this.merchantTxnId = merchantTxnId;
        this.accountHolderAadhar = accountHolderAadhar;
        this.retailerName = retailerName;
        this.email = email;
        this.frmname = frmname;
        this.mobile = mobile;
        this.bankId = bankId;
        this.amount = amount;
        this.reqesttime = reqesttime;
        this.status = status;
        this.bankName = bankName;
        this.transactionType = transactionType;
        this.rem_income = rem_income;
        this.rem_gst = rem_gst;
        this.rem_remain_pre = rem_remain_pre;
        this.cr = cr;
        this.rem_remain_post = rem_remain_post;
        this.total = total;
        this.openBalDealer = openBalDealer;
        this.dealer_income = dealer_income;
        this.closeBalDealer = closeBalDealer;
        this.openBalMaster = openBalMaster;
        this.md_income = md_income;
        this.closeBalMaster = closeBalMaster;
        this.mdGst = mdGst;
        this.dlmGst = dlmGst;
    }

    /**
     * Every getter here returns the stored reference and every setter replaces it with no check,
     * so null or empty strings pass through unchanged.
     */
    public String getMerchantTxnId() {
        return merchantTxnId;
    }

    public void setMerchantTxnId(String merchantTxnId) {
        this.merchantTxnId = merchantTxnId;
    }

    public String getAccountHolderAadhar() {
        return accountHolderAadhar;
    }

    public void setAccountHolderAadhar(String accountHolderAadhar) {
        this.accountHolderAadhar = accountHolderAadhar;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFrmname() {
        return frmname;
    }

    public void setFrmname(String frmname) {
        this.frmname = frmname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * The request time comes back exactly as stored; no parsing or format check happens here.
     */
    public String getReqesttime() {
        return reqesttime;
    }

    public void setReqesttime(String reqesttime) {
        this.reqesttime = reqesttime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * The rem_ values, like the dealer and master ones below, are plain strings with no link
     * between them; updating one never recalculates another.
     */
    public String getRem_income() {
        return rem_income;
    }

    public void setRem_income(String rem_income) {
        this.rem_income = rem_income;
    }

    public String getRem_gst() {
        return rem_gst;
    }

    public void setRem_gst(String rem_gst) {
        this.rem_gst = rem_gst;
    }

    public String getRem_remain_pre() {
        return rem_remain_pre;
    }

    public void setRem_remain_pre(String rem_remain_pre) {
        this.rem_remain_pre = rem_remain_pre;
    }

    public String getCr() {
        return cr;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public String getRem_remain_post() {
        return rem_remain_post;
    }

    public void setRem_remain_post(String rem_remain_post) {
        this.rem_remain_post = rem_remain_post;
    }

    /**
     * Total is stored on its own and never derived from the other amounts in this class.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOpenBalDealer() {
        return openBalDealer;
    }

    public void setOpenBalDealer(String openBalDealer) {
        this.openBalDealer = openBalDealer;
    }

    public String getDealer_income() {
        return dealer_income;
    }

    public void setDealer_income(String dealer_income) {
        this.dealer_income = dealer_income;
    }

    public String getCloseBalDealer() {
        return closeBalDealer;
    }

    public void setCloseBalDealer(String closeBalDealer) {
        this.closeBalDealer = closeBalDealer;
    }

    public String getOpenBalMaster() {
        return openBalMaster;
    }

    public void setOpenBalMaster(String openBalMaster) {
        this.openBalMaster = openBalMaster;
    }

    public String getMd_income() {
        return md_income;
    }

    public void setMd_income(String md_income) {
        this.md_income = md_income;
    }

    public String getCloseBalMaster() {
        return closeBalMaster;
    }

    public void setCloseBalMaster(String closeBalMaster) {
        this.closeBalMaster = closeBalMaster;
    }

    public String getMdGst() {
        return mdGst;
    }

    public void setMdGst(String mdGst) {
        this.mdGst = mdGst;
    }

    public String getDlmGst() {
        return dlmGst;
    }

    public void setDlmGst(String dlmGst) {
        this.dlmGst = dlmGst;
    }
}
