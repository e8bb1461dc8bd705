/*
 * Gson target for a seat's price. Only PublishedPrice is read, as a float, and it is 0 when
 * absent.
 */
package com.mobile.mobilepay.model.BusModel.BusLayoutResponse;

import com.google.gson.annotations.SerializedName;

public class Price {
    @SerializedName("PublishedPrice")
    private float publishedPrice;

    public float getPublishedPrice() {
        return publishedPrice;
    }
}
