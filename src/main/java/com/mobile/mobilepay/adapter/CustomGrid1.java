package com.mobile.mobilepay.adapter;

import android.support.v4.app.FragmentActivity;

/** Swipe's grid 1: the same cells as CustomGrid. */
public class CustomGrid1 extends CustomGrid {
    public CustomGrid1(FragmentActivity activity, int[] imageId, String[] titles) {
        super(activity, imageId, titles);
    }
}
