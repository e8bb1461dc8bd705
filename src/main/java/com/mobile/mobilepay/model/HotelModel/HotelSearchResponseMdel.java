/*
 * Holds one hotel search result: index, code, name, address and picture as Strings, with star
 * rating and price as floats.
 */
package com.mobile.mobilepay.model.HotelModel;

public class HotelSearchResponseMdel {
    public String resultIndex;
    public String hotelCode;
    public String hotelName;
    public String hotelAddress;
    public String hotelPicture;

    /**
     * Both are floats, so fractional values such as a 3.5 star rating or a price of 1499.5 are
     * kept as passed.
     */
    public float starRating;
    public float price;

    /**
     * Takes the star rating between hotelPicture and price.
     */
    public HotelSearchResponseMdel(String resultIndex, String hotelCode, String hotelName, String hotelAddress, String hotelPicture,float starRating, float price) {
        this.resultIndex = resultIndex;
        this.hotelCode = hotelCode;
        this.hotelName = hotelName;
        this.hotelAddress = hotelAddress;
        this.hotelPicture = hotelPicture;
        this.starRating = starRating;
        this.price = price;
    }
}
