/*
 * Holds one amenity String in a public, mutable field.
 */
package com.mobile.mobilepay.model.HotelModel;

public class AmenitiesModel {
    public String amenities;

    public AmenitiesModel(String amenities) {
        this.amenities = amenities;
    }
}
