/*
 * Holds one bank account's details as seven public String fields.
 */
package com.mobile.mobilepay.model;

public class BankDetailHolder {
    public String BankName,BranchName,IfscCode,AccountNumber,AccountType,AccountHolderName,BankAddress;

    public BankDetailHolder(String bankName, String branchName, String ifscCode, String accountNumber, String accountType, String accountHolderName, String BankAddress) {
        // Parameters are lower-case while the fields are capitalised, so only the last assignment,
        // whose names match, needs this.
        BankName = bankName;
        BranchName = branchName;
        IfscCode = ifscCode;
        AccountNumber = accountNumber;
        AccountType = accountType;
        AccountHolderName = accountHolderName;
        this.BankAddress = BankAddress;
    }
}
