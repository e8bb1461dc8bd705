package com.mobile.mobilepay.fragment;

/**
 * The master's fund transfer to a dealer: FundTransferFragment, which switches on the role.
 */
public class MasterFundTransferFrag extends FundTransferFragment {
}
