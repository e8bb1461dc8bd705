package com.mobile.mobilepay.model.BusModel.BusLayoutResponse;

import com.google.gson.annotations.SerializedName;

/** Reply of the seat layout call. */
public class BusLayoutInfo {
    @SerializedName("Content")
    private Content content;

    public Content getContent() {
        return content;
    }
}
