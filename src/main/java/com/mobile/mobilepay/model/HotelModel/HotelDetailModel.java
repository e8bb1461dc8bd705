/*
 * Bundles a room type name and a published price String with a list of dated float rates, an
 * amenity list and a raw JSONObject.
 */
package com.mobile.mobilepay.model.HotelModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class HotelDetailModel {
    public String roomTypeName;
    public String publishedPrice;
    public ArrayList<DayRatesModel> dayRates;
    public ArrayList<AmenitiesModel> amenitiesModels;
    public JSONObject jsonObject;

    /**
     * Stores the caller's list and JSONObject references as they are, so later changes made
     * through those references show up here.
     */
    public HotelDetailModel(String roomTypeName, String publishedPrice, ArrayList<DayRatesModel> dayRates, ArrayList<AmenitiesModel> amenitiesModels, JSONObject jsonObject) {
        this.roomTypeName = roomTypeName;
        this.publishedPrice = publishedPrice;
        this.dayRates = dayRates;
        this.amenitiesModels = amenitiesModels;
        this.jsonObject = jsonObject;


    }
}
