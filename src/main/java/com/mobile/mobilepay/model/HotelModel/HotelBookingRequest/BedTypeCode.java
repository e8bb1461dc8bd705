/*
 * Carries no fields; toString always returns the fixed text BedTypeCode{}.
 */
package com.mobile.mobilepay.model.HotelModel.HotelBookingRequest;

public class BedTypeCode {

    @Override
    public String toString() {
        return
                "BedTypeCode{" +
                        "}";
    }
}
