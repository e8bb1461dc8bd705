package com.mobile.mobilepay.model.BusModel;

import java.io.Serializable;

/** A seat picked on the seat map; seatJson is the seat as the layout call sent it. */
public class BusSeatSelectedModel implements Serializable {
    public String seatName;
    public float price;
    public String seatJson;

    public BusSeatSelectedModel(String seatName, float price, String seatJson) {
        this.seatName = seatName;
        this.price = price;
        this.seatJson = seatJson;
    }
}
