package com.mobile.mobilepay.fragment;

/**
 * Pays a broadband bill. ElectricityFragment fetches and pays a bill for whatever operator code its
 * arguments name, so this screen is that one.
 */
public class Broad_Band_Fragment extends ElectricityFragment {
}
