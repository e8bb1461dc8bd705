/*
 * Gson target for the reply's Content object, which only wraps ADDINFO.
 */
package com.mobile.mobilepay.model.BusModel.BusLayoutResponse;

import com.google.gson.annotations.SerializedName;

public class Content {
    @SerializedName("ADDINFO")
    private ADDINFO addinfo;

    public ADDINFO getAddinfo() {
        return addinfo;
    }
}
