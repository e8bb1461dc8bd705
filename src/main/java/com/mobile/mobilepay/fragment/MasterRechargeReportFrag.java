package com.mobile.mobilepay.fragment;

/**
 * The recharge history of the master's network: DealerRechHistFragment, which sends the role.
 */
public class MasterRechargeReportFrag extends DealerRechHistFragment {
}
