package com.mobile.mobilepay.model.BusModel;

/** A city buses run from or to. */
public class BusCityModel {
    public String cityId, cityName;

    public BusCityModel(String cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }
}
