/*
 * Plain holder for one airport record. Its eight public string fields are set once by the
 * constructor.
 */
package com.mobile.mobilepay.model.FlightModel;

/** One airport of the asset aireportname.json, as listed in the From/To sheets. */
public class AirportNameModel {
    public String airportName, airportCode, cityName, cityCode, countryName, countryCode, nationality, currency;

    /**
     * Arguments follow the field order. Because all are strings, swapping two of them, such as a
     * code and a name, still compiles.
     */
    public AirportNameModel(String airportName, String airportCode, String cityName, String cityCode,
                            String countryName, String countryCode, String nationality, String currency) {
        this.airportName = airportName;
        this.airportCode = airportCode;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.nationality = nationality;
        this.currency = currency;
    }
}
