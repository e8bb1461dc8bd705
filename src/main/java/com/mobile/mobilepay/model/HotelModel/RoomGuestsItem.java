/*
 * Describes one room's occupancy inside HotelSearchRequest, mapped by Gson to NoOfAdults,
 * NoOfChild and a ChildAge array of integers.
 */
package com.mobile.mobilepay.model.HotelModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomGuestsItem {

    @SerializedName("NoOfChild")
    private int noOfChild;

    /**
     * Nothing keeps ChildAge in step with NoOfChild; e.g. NoOfChild 2 with a one-element list is
     * serialized as given, and under Gson's default settings a null list is left out.
     */
    @SerializedName("ChildAge")
    private List<Integer> childAge;

    @SerializedName("NoOfAdults")
    private int noOfAdults;

    public void setNoOfChild(int noOfChild) {
        this.noOfChild = noOfChild;
    }

    public int getNoOfChild() {
        return noOfChild;
    }

    public void setChildAge(List<Integer> childAge) {
        this.childAge = childAge;
    }

    public List<Integer> getChildAge() {
        return childAge;
    }

    public void setNoOfAdults(int noOfAdults) {
        this.noOfAdults = noOfAdults;
    }

    public int getNoOfAdults() {
        return noOfAdults;
    }

    @Override
    public String toString() {
        return
                "RoomGuestsItem{" +
                        "noOfChild = '" + noOfChild + '\'' +
                        ",childAge = '" + childAge + '\'' +
                        ",noOfAdults = '" + noOfAdults + '\'' +
                        "}";
    }
}
