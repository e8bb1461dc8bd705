package com.mobile.mobilepay.fragment;

/**
 * Pays a gas bill. ElectricityFragment fetches and pays a bill for whatever operator code its
 * arguments name, so this screen is that one.
 */
public class GasFragment extends ElectricityFragment {
}
