package com.mobile.mobilepay.fragment;

import android.widget.BaseAdapter;

import java.util.List;

/** A travel result list (buses, flights, rooms): one row per item; the row's view is the subclass's. */
public abstract class TravelRowsAdapter<T> extends BaseAdapter {
    protected final List<T> items;

    protected TravelRowsAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
