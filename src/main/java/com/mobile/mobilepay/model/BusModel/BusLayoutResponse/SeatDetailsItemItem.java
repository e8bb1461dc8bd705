/*
 * Gson maps one seat of the layout reply into these private fields, which have getters only.
 * Unmapped JSON keys are ignored, and missing ones keep Java defaults: null, 0 or false.
 */
package com.mobile.mobilepay.model.BusModel.BusLayoutResponse;

import com.google.gson.annotations.SerializedName;

/** One seat as the layout call sends it; SeatStatus true = free. */
public class SeatDetailsItemItem {
    @SerializedName("SeatIndex")
    private String seatIndex;
    @SerializedName("SeatType")
    private int seatType;
    @SerializedName("SeatName")
    private String seatName;
    /**
     * Row and column arrive as strings, not numbers, so callers must parse them before using them
     * as grid positions.
     */
    @SerializedName("RowNo")
    private String rowNo;
    @SerializedName("ColumnNo")
    private String columnNo;
    @SerializedName("IsUpper")
    private boolean isUpper;
    /**
     * A missing SeatStatus defaults to false, so such a seat reads as taken.
     */
    @SerializedName("SeatStatus")
    private boolean seatStatus;
    @SerializedName("IsLadiesSeat")
    private boolean isLadiesSeat;
    @SerializedName("Width")
    private int width;
    /**
     * This is null when the seat's JSON has no Price object, so getPrice().getPublishedPrice()
     * would then throw.
     */
    @SerializedName("Price")
    private Price price;

    public int getSeatType() {
        return seatType;
    }

    public String getSeatName() {
        return seatName;
    }

    public String getRowNo() {
        return rowNo;
    }

    public String getColumnNo() {
        return columnNo;
    }

    public boolean isIsUpper() {
        return isUpper;
    }

    public boolean isSeatStatus() {
        return seatStatus;
    }

    public boolean isIsLadiesSeat() {
        return isLadiesSeat;
    }

    public int getWidth() {
        return width;
    }

    public Price getPrice() {
        return price;
    }
}
