/*
 * Gson target for the seat grid: the row and column counts, plus SeatDetails as a list of lists of
 * seats.
 */
package com.mobile.mobilepay.model.BusModel.BusLayoutResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The seats row by row. */
public class SeatLayout {
    @SerializedName("NoOfRows")
    private int noOfRows;
    @SerializedName("NoOfColumns")
    private int noOfColumns;
    /**
     * Nested lists are kept as sent; nothing here checks their sizes against NoOfRows or
     * NoOfColumns.
     */
    @SerializedName("SeatDetails")
    private List<List<SeatDetailsItemItem>> seatDetails;

    public int getNoOfRows() {
        return noOfRows;
    }

    public int getNoOfColumns() {
        return noOfColumns;
    }

    public List<List<SeatDetailsItemItem>> getSeatDetails() {
        return seatDetails;
    }
}
