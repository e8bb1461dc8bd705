/*
 * Carries one leg of a flight search request for Gson: the setters fill private fields that Gson
 * writes under the capitalised JSON keys named by @SerializedName. There are no getters, so the
 * values leave the object only through serialization.
 */
package com.mobile.mobilepay.model.FlightModel;

import com.google.gson.annotations.SerializedName;

/** One leg of a flight search request. */
public class RequestSegment {
    /**
     * Gson by default leaves out null fields, so a leg whose preferred arrival time was never set
     * is sent without that key rather than with a null.
     */
    @SerializedName("Origin")
    private String origin;
    @SerializedName("Destination")
    private String destination;
    @SerializedName("FlightCabinClass")
    private String flightCabinClass;
    @SerializedName("PreferredDepartureTime")
    private String preferredDepartureTime;
    @SerializedName("PreferredArrivalTime")
    private String preferredArrivalTime;

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setFlightCabinClass(String flightCabinClass) {
        this.flightCabinClass = flightCabinClass;
    }

    public void setPreferredDepartureTime(String preferredDepartureTime) {
        this.preferredDepartureTime = preferredDepartureTime;
    }

    public void setPreferredArrivalTime(String preferredArrivalTime) {
        this.preferredArrivalTime = preferredArrivalTime;
    }
}
