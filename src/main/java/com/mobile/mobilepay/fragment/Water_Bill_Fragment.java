package com.mobile.mobilepay.fragment;

/**
 * Pays a water bill. ElectricityFragment fetches and pays a bill for whatever operator code its
 * arguments name, so this screen is that one.
 */
public class Water_Bill_Fragment extends ElectricityFragment {
}
