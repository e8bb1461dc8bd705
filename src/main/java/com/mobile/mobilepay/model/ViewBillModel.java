package com.mobile.mobilepay.model;

/** One label/value row of a fetched bill. */
public class ViewBillModel {
    String label, value;

    public ViewBillModel(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
