/*
 * Groups a city's id, destination, country and country code as four public, mutable Strings set by
 * the constructor.
 */
package com.mobile.mobilepay.model.HotelModel;

public class HotelCityNameModel {
    public String cityid;
    public String destination;
    public String country;
    public String countrycode;

    public HotelCityNameModel(String cityid, String destination, String country, String countrycode) {
        this.cityid = cityid;
        this.destination = destination;
        this.country = country;
        this.countrycode = countrycode;
    }
}
