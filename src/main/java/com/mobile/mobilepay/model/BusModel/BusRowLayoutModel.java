package com.mobile.mobilepay.model.BusModel;

import java.util.ArrayList;

/** One row of the lower deck. */
public class BusRowLayoutModel {
    public ArrayList<BusRowItemModel> seats;

    public BusRowLayoutModel(ArrayList<BusRowItemModel> seats) {
        this.seats = seats;
    }
}
