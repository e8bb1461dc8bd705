package com.mobile.mobilepay.model.BusModel;

import com.google.gson.annotations.SerializedName;

/** Body of the seat layout call: which bus of which search. */
public class Seatlayoutrequest {
    @SerializedName("ResultIndex")
    private String resultIndex;
    @SerializedName("TraceId")
    private String traceId;

    public void setResultIndex(String resultIndex) {
        this.resultIndex = resultIndex;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
