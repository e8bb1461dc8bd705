package com.mobile.mobilepay.adapter;

import android.support.v4.app.FragmentActivity;

/** Swipe's grid 3: the same cells as CustomGrid. */
public class CustomGrid3 extends CustomGrid {
    public CustomGrid3(FragmentActivity activity, int[] imageId, String[] titles) {
        super(activity, imageId, titles);
    }
}
