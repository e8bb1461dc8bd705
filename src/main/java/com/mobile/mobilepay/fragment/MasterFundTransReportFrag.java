package com.mobile.mobilepay.fragment;

/**
 * The master's fund transfer report: FundTransReportFragment, which switches on the role.
 */
public class MasterFundTransReportFrag extends FundTransReportFragment {
}
