/*
 * Plain holder for one seat on the seat map. It combines values already parsed from the layout
 * with the seat's own JSON object.
 */
package com.mobile.mobilepay.model.BusModel;

import org.json.JSONObject;

/** One seat of the seat map; seatStatus true = free. */
public class BusRowItemModel {
    public int seatType;
    public String seatName, rowNo, columnNo;
    public boolean isUpper;
    public int seatWidth;
    public boolean seatStatus, ladiesSeat;
    /**
     * Stored as a float, the same type that Price.getPublishedPrice returns.
     */
    public float price;
    /**
     * The seat's JSON object, kept alongside the parsed fields above.
     */
    public JSONObject seatJson;

    public BusRowItemModel(int seatType, String seatName, String rowNo, String columnNo, boolean isUpper, int seatWidth,
                           boolean seatStatus, boolean ladiesSeat, float price, JSONObject seatJson) {
        this.seatType = seatType;
        this.seatName = seatName;
        this.rowNo = rowNo;
        this.columnNo = columnNo;
        this.isUpper = isUpper;
        this.seatWidth = seatWidth;
        this.seatStatus = seatStatus;
        this.ladiesSeat = ladiesSeat;
        this.price = price;
        this.seatJson = seatJson;
    }
}
