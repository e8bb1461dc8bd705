/*
 * Holds an Aadhaar number, a UID indicator and a bank identification number.
 */
package com.mobile.mobilepay.model;

public class CardnumberORUID {
    String nationalBankIdentificationNumber, adhaarNumber,indicatorforUID;


    /**
     * Argument order differs from field order: Aadhaar first, bank identification number last.
     */
    public CardnumberORUID(String adhaarNumber, String indicatorforUID, String nationalBankIdentificationNumber) {
        this.adhaarNumber = adhaarNumber;
        this.indicatorforUID = indicatorforUID;
        this.nationalBankIdentificationNumber = nationalBankIdentificationNumber;
    }

}
