/*
 * Gson target for the ADDINFO object of a seat layout reply. It holds the Error status and the
 * SeatLayoutDetails, both read through getters.
 */
package com.mobile.mobilepay.model.BusModel.BusLayoutResponse;

import com.google.gson.annotations.SerializedName;

public class ADDINFO {
    @SerializedName("Error")
    private Error error;
    @SerializedName("SeatLayoutDetails")
    private SeatLayoutDetails seatLayoutDetails;

    public Error getError() {
        return error;
    }

    public SeatLayoutDetails getSeatLayoutDetails() {
        return seatLayoutDetails;
    }
}
