/*
 * Write-only Gson body for a flight search. Setters fill private fields, and Gson serialises them
 * under the key names given in the SerializedName annotations, so renaming a Java field keeps the
 * wire format. Fields never set go out with Java defaults, while null ones are left out under
 * Gson's default settings.
 */
package com.mobile.mobilepay.model.FlightModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The flight search request FlightActivity builds and OneWayFlightFragment posts. */
public class FlightSearchRequestPOJO {
    /**
     * The JSON key is EndUserIp, not the field's spelling; the annotation decides the key.
     */
    @SerializedName("EndUserIp")
    private String endUserIP;
    @SerializedName("TokenId")
    private String tokenID;
    /**
     * The passenger counts are ints, so an unset count is sent as 0 rather than omitted.
     */
    @SerializedName("AdultCount")
    private int adultCount;
    @SerializedName("ChildCount")
    private int childCount;
    @SerializedName("InfantCount")
    private int infantCount;
    @SerializedName("DirectFlight")
    private boolean directFlight;
    @SerializedName("OneStopFlight")
    private boolean oneStopFlight;
    @SerializedName("JourneyType")
    private String journeyType;
    @SerializedName("PreferredAirlines")
    private String preferredAirlines;
    /**
     * Each RequestSegment becomes one element of the Segments array; the list order is kept as
     * given.
     */
    @SerializedName("Segments")
    private List<RequestSegment> segments;
    @SerializedName("Sources")
    private String sources;

    public void setEndUserIP(String endUserIP) {
        this.endUserIP = endUserIP;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setInfantCount(int infantCount) {
        this.infantCount = infantCount;
    }

    public void setDirectFlight(boolean directFlight) {
        this.directFlight = directFlight;
    }

    public void setOneStopFlight(boolean oneStopFlight) {
        this.oneStopFlight = oneStopFlight;
    }

    public void setJourneyType(String journeyType) {
        this.journeyType = journeyType;
    }

    public void setPreferredAirlines(String preferredAirlines) {
        this.preferredAirlines = preferredAirlines;
    }

    public void setSegments(List<RequestSegment> segments) {
        this.segments = segments;
    }

    public void setSources(String sources) {
        this.sources = sources;
    }
}
