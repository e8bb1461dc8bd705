package com.mobile.mobilepay.model.HotelModel;

/**
 * Holds one image name as a string; its format is never checked.
 */
public class HotelImagesModel {
    public String imageName;

    public HotelImagesModel(String imageName) {
        this.imageName = imageName;

    }
}
