/*
 * Holds one beneficiary's name, account number, IFSC code, active value and bank name as public
 * strings.
 */
package com.mobile.mobilepay.model;

public class BeneficiaryHolder {
    public String beneficiaryName;
    public String accountNo;
    public String ifscCode;
    /**
     * Active is kept as a String, so callers must compare its text.
     */
    public String active;
    public String bankName;

    public BeneficiaryHolder(String beneficiaryName, String accountNo, String ifsccode, String active, String bankName) {
        this.beneficiaryName = beneficiaryName;
        this.accountNo = accountNo;
        this.ifscCode = ifsccode;
        this.active = active;
        this.bankName = bankName;
    }
}
