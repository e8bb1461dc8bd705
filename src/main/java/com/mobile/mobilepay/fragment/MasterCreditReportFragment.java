package com.mobile.mobilepay.fragment;

/**
 * The master's credit report: CreditReportFragment, which switches on the role.
 */
public class MasterCreditReportFragment extends CreditReportFragment {
}
