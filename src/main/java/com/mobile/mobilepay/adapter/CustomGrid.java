package com.mobile.mobilepay.adapter;

import android.support.v4.app.FragmentActivity;

/**
 * Icon and label cells of Swipe's grids: AccountGridAdapter's cell, with the arguments given in
 * Swipe's order (images, then titles).
 */
public class CustomGrid extends AccountGridAdapter {
    public CustomGrid(FragmentActivity activity, int[] imageId, String[] titles) {
        super(activity, titles, imageId);
    }
}
