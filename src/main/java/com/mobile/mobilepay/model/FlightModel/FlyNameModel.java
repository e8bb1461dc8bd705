package com.mobile.mobilepay.model.FlightModel;

import java.util.List;

/** One flight of a search result: its result index, fare and the legs it flies. */
public class FlyNameModel {
    public String resultIndex;
    public String fare;
    public List<MySegment> mySegment;

    public FlyNameModel(String resultIndex, String fare, List<MySegment> mySegment) {
        this.resultIndex = resultIndex;
        this.fare = fare;
        this.mySegment = mySegment;
    }
}
