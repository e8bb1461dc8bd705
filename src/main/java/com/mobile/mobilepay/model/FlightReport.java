/*
 * Holds one flight or bus ticket row of the booking reports as twelve public strings filled in
 * constructor order, with no parsing of the amount or date.
 */
package com.mobile.mobilepay.model;

/** One flight or bus ticket of the booking reports. */
public class FlightReport {
    public String idno, ticketStatus, fareAmount, ticketDate, passengerName, pnr, bookingId, airlineName,
            remPre, remPost, remInc, traceId;

    /**
     * Every argument is a string, so a swapped pair such as pnr and bookingId compiles and is
     * stored in the wrong field.
     */
    public FlightReport(String idno, String ticketStatus, String fareAmount, String ticketDate, String passengerName,
                        String pnr, String bookingId, String airlineName, String remPre, String remPost,
                        String remInc, String traceId) {
        this.idno = idno;
        this.ticketStatus = ticketStatus;
        this.fareAmount = fareAmount;
        this.ticketDate = ticketDate;
        this.passengerName = passengerName;
        this.pnr = pnr;
        this.bookingId = bookingId;
        this.airlineName = airlineName;
        this.remPre = remPre;
        this.remPost = remPost;
        this.remInc = remInc;
        this.traceId = traceId;
    }
}
