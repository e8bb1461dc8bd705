package com.mobile.mobilepay.model.BusModel;

/** A place where the bus sets passengers down. */
public class DropingPointModel {
    public String index, name, time;

    public DropingPointModel(String index, String name, String time) {
        this.index = index;
        this.name = name;
        this.time = time;
    }

    @Override
    public String toString() {
        return time + "  " + name;
    }
}
