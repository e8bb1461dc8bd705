/*
 * Backs an ExpandableListView with a SparseArray of EcommerceModel, using each list position
 * directly as the SparseArray key, so the keys must run 0..n-1. Group rows show the category name
 * in the platform's one-line expandable item. Child rows show the part of each sub-category string
 * after the first colon. A child tap starts a new EcommerceActivity carrying the part before the
 * colon and finishes the current one.
 */
package com.mobile.mobilepay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.mobilepay.activity.EcommerceActivity;
import com.mobile.mobilepay.model.EcommerceModel;

/**
 * The shop's categories, each opening into its sub-categories ("SubCatId:SubCatName"). Picking a
 * sub-category reopens the shop with that "subcatid".
 */
public class EcommerceCateGoryAdapter extends BaseExpandableListAdapter {

    Activity activity;
    SparseArray<EcommerceModel> groups;

    public EcommerceCateGoryAdapter(Activity activity, SparseArray<EcommerceModel> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The children are the e_commerce_child strings that getChildView splits at the first
        // colon.
        return groups.get(groupPosition).e_commerce_child.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).e_commerce_child.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so nothing from a
        // recycled row carries over.
        convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(groups.get(groupPosition).getCate_Name());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(com.mobile.mobilepay.R.layout.listrow_details, parent, false);
        // The limit of 2 splits only at the first colon, so "12:Men:Shoes" gives id "12" and label
        // "Men:Shoes". A child string without a colon yields one element, so child[1] needs the
        // colon to be there.
        final String[] child = ((String) getChild(groupPosition, childPosition)).split(":", 2);
        ((TextView) convertView).setText(child[1]);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EcommerceActivity.class);
                intent.putExtra("subcatid", child[0]);
                activity.startActivity(intent);
                // Finishing after the start replaces this shop screen with the filtered one
                // instead of stacking another copy beneath it.
                activity.finish();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
