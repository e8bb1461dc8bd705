package com.mobile.mobilepay.model.BusModel;

/** A place where the bus picks passengers up. */
public class BoardingPointModel {
    public String index, name, time;

    public BoardingPointModel(String index, String name, String time) {
        this.index = index;
        this.name = name;
        this.time = time;
    }

    @Override
    public String toString() {
        return time + "  " + name;
    }
}
