package com.mobile.mobilepay.fragment;

/**
 * The master's fund receive report: FundReceiveFragment, whose FundReceiveTask switches on the role.
 */
public class MasterFundReceiveFrag extends FundReceiveFragment {
}
