package com.mobile.mobilepay.model.BusModel;

import java.util.ArrayList;

/** One row of the upper deck. */
public class BusRowLayoutModel1 extends BusRowLayoutModel {
    public BusRowLayoutModel1(ArrayList<BusRowItemModel> seats) {
        super(seats);
    }
}
