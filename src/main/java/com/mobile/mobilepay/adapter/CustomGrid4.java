package com.mobile.mobilepay.adapter;

import android.support.v4.app.FragmentActivity;

/** Swipe's grid 4: the same cells as CustomGrid. */
public class CustomGrid4 extends CustomGrid {
    public CustomGrid4(FragmentActivity activity, int[] imageId, String[] titles) {
        super(activity, imageId, titles);
    }
}
