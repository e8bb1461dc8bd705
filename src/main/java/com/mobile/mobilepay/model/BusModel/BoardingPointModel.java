package com.mobile.mobilepay.model.BusModel;

/** A place where the bus picks passengers up. */
public class BoardingPointModel extends BusPointModel {
    public BoardingPointModel(String index, String name, String time) {
        super(index, name, time);
    }
}
