/*
 * Gson target that only wraps the SeatLayout inside a layout reply's ADDINFO.
 */
package com.mobile.mobilepay.model.BusModel.BusLayoutResponse;

import com.google.gson.annotations.SerializedName;

public class SeatLayoutDetails {
    @SerializedName("SeatLayout")
    private SeatLayout seatLayout;

    public SeatLayout getSeatLayout() {
        return seatLayout;
    }
}
