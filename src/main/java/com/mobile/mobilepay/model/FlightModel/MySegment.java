/*
 * Holds one flown leg of an itinerary as thirteen public strings: flight name, airline code,
 * number, departure and arrival times, then city, airport, terminal and country for the origin and
 * again for the destination. Values are stored as passed, unparsed, and stay writable.
 */
package com.mobile.mobilepay.model.FlightModel;

/** One flown leg of an itinerary; times are "yyyy-MM-ddTHH:mm:ss". */
public class MySegment {
    public String deparcherFlightName, airlineCode, flightNumber, dFtime, arrivalTime;
    public String ori_cityName, ori_AirportName, ori_Terminal, ori_country;
    public String dst_cityName, dst_AirportName, dst_Terminal, dst_country;

    /**
     * All arguments are strings taken by position, so two swapped arguments compile and land in
     * the wrong fields; the order is flight, then origin, then destination.
     */
    public MySegment(String deparcherFlightName, String airlineCode, String flightNumber, String dFtime, String arrivalTime,
                     String ori_cityName, String ori_AirportName, String ori_Terminal, String ori_country,
                     String dst_cityName, String dst_AirportName, String dst_Terminal, String dst_country) {
        this.deparcherFlightName = deparcherFlightName;
        this.airlineCode = airlineCode;
        this.flightNumber = flightNumber;
        this.dFtime = dFtime;
        this.arrivalTime = arrivalTime;
        this.ori_cityName = ori_cityName;
        this.ori_AirportName = ori_AirportName;
        this.ori_Terminal = ori_Terminal;
        this.ori_country = ori_country;
        this.dst_cityName = dst_cityName;
        this.dst_AirportName = dst_AirportName;
        this.dst_Terminal = dst_Terminal;
        this.dst_country = dst_country;
    }
}
