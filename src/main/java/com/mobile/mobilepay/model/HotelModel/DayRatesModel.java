/*
 * Pairs one float amount with its date String, both public and mutable.
 */
package com.mobile.mobilepay.model.HotelModel;

public class DayRatesModel {
    public float amount;
    public String date;

    public DayRatesModel(float amount, String date) {
        this.amount = amount;
        this.date = date;
    }
}
