package com.mobile.mobilepay.model.BusModel;

/** A place where the bus sets passengers down. */
public class DropingPointModel extends BusPointModel {
    public DropingPointModel(String index, String name, String time) {
        super(index, name, time);
    }
}
