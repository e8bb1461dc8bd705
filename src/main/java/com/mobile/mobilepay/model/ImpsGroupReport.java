/*
 * Holds one IMPS transfer row as thirty-two package-private strings set by a positional
 * constructor and read through getters that rename them for the report screens. Nothing is parsed
 * or checked, so amounts, charges and both dates come back in the form the reply gave.
 */
package com.mobile.mobilepay.model;

/**
 * One row of the IMPS report: the transfer, its beneficiary, the charges and the retailer's
 * balance before and after. dateTime is "yyyy-MM-dd HH:mm:ss", date the bare day.
 */
public class ImpsGroupReport {
    /**
     * The fields have no access modifier, so other classes in this package can read and overwrite
     * them directly without going through the getters.
     */
    String TransactionId, BankRefId, RetailerName, Sender, AccountNo, Receiver, BankName, IFSC, Amount, Status, Income, Total_Amount_send, REM_Remain_Post, total_amount_charge, TransactionDeviceType, TransactionType, dateTime, date, charge, Total, SharingPre, SharingRupees, GST, TDS, REM_Remain_Pre, responsediff, Mobile, Email, Frmname, CustomerFeeNetAmount, CustomerFeeGST, CommonTranid;

    /**
     * Thirty-two string parameters in a fixed order: swapping neighbours such as Amount and Status
     * still compiles and stores each value in the wrong field, so callers must keep the reply's
     * column order.
     */
    public ImpsGroupReport(String TransactionId, String BankRefId, String RetailerName, String Sender, String AccountNo, String Receiver, String BankName, String IFSC, String Amount, String Status, String Income, String Total_Amount_send, String REM_Remain_Post, String total_amount_charge, String TransactionDeviceType, String TransactionType, String dateTime, String date, String charge, String Total, String SharingPre, String SharingRupees, String GST, String TDS, String REM_Remain_Pre, String responsediff, String Mobile, String Email, String Frmname, String CustomerFeeNetAmount, String CustomerFeeGST, String CommonTranid) {
        this.TransactionId = TransactionId;
        this.BankRefId = BankRefId;
        this.RetailerName = RetailerName;
        this.Sender = Sender;
        this.AccountNo = AccountNo;
        this.Receiver = Receiver;
        this.BankName = BankName;
        this.IFSC = IFSC;
        this.Amount = Amount;
        this.Status = Status;
        this.Income = Income;
        this.Total_Amount_send = Total_Amount_send;
        this.REM_Remain_Post = REM_Remain_Post;
        this.total_amount_charge = total_amount_charge;
        this.TransactionDeviceType = TransactionDeviceType;
        this.TransactionType = TransactionType;
        this.dateTime = dateTime;
        this.date = date;
        this.charge = charge;
        this.Total = Total;
        this.SharingPre = SharingPre;
        this.SharingRupees = SharingRupees;
        this.GST = GST;
        this.TDS = TDS;
        this.REM_Remain_Pre = REM_Remain_Pre;
        this.responsediff = responsediff;
        this.Mobile = Mobile;
        this.Email = Email;
        this.Frmname = Frmname;
        this.CustomerFeeNetAmount = CustomerFeeNetAmount;
        this.CustomerFeeGST = CustomerFeeGST;
        this.CommonTranid = CommonTranid;
    }

    public String getTransaction_id() {
        return TransactionId;
    }

    public String getBankRefId() {
        return BankRefId;
    }

    /**
     * The getter names differ from the fields: getSenderMob returns Sender, and the four getBeni
     * getters return AccountNo, Receiver, BankName and IFSC for the beneficiary.
     */
    public String getSenderMob() {
        return Sender;
    }

    public String getBeniAccountNo() {
        return AccountNo;
    }

    public String getBeniName() {
        return Receiver;
    }

    public String getBeniBankName() {
        return BankName;
    }

    public String getBeniIfscCode() {
        return IFSC;
    }

    public String getAmount() {
        return Amount;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * getCashBack returns Income, getFee returns charge, and getRem_reamin returns
     * REM_Remain_Post, the retailer's balance after the transfer.
     */
    public String getCashBack() {
        return Income;
    }

    public String getRem_reamin() {
        return REM_Remain_Post;
    }

    /**
     * getTransactionType and getTransactionMode both return TransactionType; there is no separate
     * mode field.
     */
    public String getTransactionType() {
        return TransactionType;
    }

    public String getTransactionMode() {
        return TransactionType;
    }

    /**
     * getDate_time gives the full stamp and getDates the bare day; the two are stored separately
     * and neither is derived from the other.
     */
    public String getDate_time() {
        return dateTime;
    }

    public String getDates() {
        return date;
    }

    public String getFee() {
        return charge;
    }

    public String getTotal_a() {
        return Total;
    }

    public String getSharing_p() {
        return SharingPre;
    }

    public String getMy_sharing() {
        return SharingRupees;
    }

    public String getGst() {
        return GST;
    }

    public String getTds() {
        return TDS;
    }

    /**
     * getOpning_amount returns REM_Remain_Pre, the balance before the transfer, and getRes_time
     * returns responsediff.
     */
    public String getOpning_amount() {
        return REM_Remain_Pre;
    }

    public String getRes_time() {
        return responsediff;
    }

    public String getRe_Mobile() {
        return Mobile;
    }

    public String getRe_email() {
        return Email;
    }

    public String getFirmName() {
        return Frmname;
    }

    public String getCustomerFeeNetAmount() {
        return CustomerFeeNetAmount;
    }

    public String getCustomerFeeGST() {
        return CustomerFeeGST;
    }

    public String getCommonTranid() {
        return CommonTranid;
    }
}
