package com.mobile.mobilepay.model.BusModel;

/** A stop of a bus (boarding or dropping): its index, name and time; listed as "time  name". */
public class BusPointModel {
    public String index, name, time;

    public BusPointModel(String index, String name, String time) {
        this.index = index;
        this.name = name;
        this.time = time;
    }

    @Override
    public String toString() {
        return time + "  " + name;
    }
}
