package com.mobile.mobilepay.model.HotelModel;

/**
 * Wraps a single name string; nothing else is stored.
 */
public class Model1 {
    public String name;

    public Model1(String name) {
        this.name = name;
    }
}
