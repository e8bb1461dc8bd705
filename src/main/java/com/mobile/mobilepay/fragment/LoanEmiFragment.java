package com.mobile.mobilepay.fragment;

/**
 * Pays a loan EMI bill. ElectricityFragment fetches and pays a bill for whatever operator code its
 * arguments name, so this screen is that one.
 */
public class LoanEmiFragment extends ElectricityFragment {
}
