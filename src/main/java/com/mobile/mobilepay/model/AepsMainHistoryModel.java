/*
 * Record of one AEPS history entry with its amount, settled flag and settlement and transaction
 * dates.
 */
package com.mobile.mobilepay.model;

public class AepsMainHistoryModel {
    /**
     * A float keeps about seven significant digits, so large amounts are approximated.
     */
    public float amount;
    public boolean settled;
    public String settled_in, settled_on, txn_date;

    public AepsMainHistoryModel(float amount, boolean settled, String settled_in, String settled_on, String txn_date) {
        this.amount = amount;
        this.settled = settled;
        this.settled_in = settled_in;
        this.settled_on = settled_on;
        this.txn_date = txn_date;
    }
}
