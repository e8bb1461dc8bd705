/*
 * Holds one slab of the wallet-to-bank charge table as eight strings, set once and read through
 * getters: from-amount, to-amount, charge and time taken for the general transfer, then the same
 * four for the tatkal transfer.
 */
package com.mobile.mobilepay.model;

/** One slab of the wallet-to-bank charge table, for the general and the tatkal transfer. */
public class WalletUnloadChargeModel {
    /**
     * The bounds are plain strings and are never compared or checked, so a slab whose from-amount
     * exceeds its to-amount is stored as given; compared as text, "1000" would sort before "500".
     */
    String AmtFromGeneral, AmtToGeneral, chargeGeneral, TimeTakesGeneral, AmtFromTatkal, AmtToTatkal, chargeTatkal, TimeTakesTatkal;

    public WalletUnloadChargeModel(String AmtFromGeneral, String AmtToGeneral, String chargeGeneral, String TimeTakesGeneral, String AmtFromTatkal, String AmtToTatkal, String chargeTatkal, String TimeTakesTatkal) {
        this.AmtFromGeneral = AmtFromGeneral;
        this.AmtToGeneral = AmtToGeneral;
        this.chargeGeneral = chargeGeneral;
        this.TimeTakesGeneral = TimeTakesGeneral;
        this.AmtFromTatkal = AmtFromTatkal;
        this.AmtToTatkal = AmtToTatkal;
        this.chargeTatkal = chargeTatkal;
        this.TimeTakesTatkal = TimeTakesTatkal;
    }

    public String getAmtFromGeneral() {
        return AmtFromGeneral;
    }

    public String getAmtToGeneral() {
        return AmtToGeneral;
    }

    public String getChargeGeneral() {
        return chargeGeneral;
    }

    public String getTimeTakesGeneral() {
        return TimeTakesGeneral;
    }

    public String getAmtFromTatkal() {
        return AmtFromTatkal;
    }

    public String getAmtToTatkal() {
        return AmtToTatkal;
    }

    public String getChargeTatkal() {
        return chargeTatkal;
    }

    public String getTimeTakesTatkal() {
        return TimeTakesTatkal;
    }
}
