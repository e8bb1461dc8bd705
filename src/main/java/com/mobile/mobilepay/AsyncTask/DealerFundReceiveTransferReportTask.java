package com.mobile.mobilepay.AsyncTask;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.mobile.mobilepay.utils.ServerUtils;

import tr.xip.errorview.ErrorView;

/**
 * The dealer's fund receive history of one kind ("Receive From Master" / "Receive From Admin")
 * in a date range, shown with OutStandingReportAdapter.
 */
public class DealerFundReceiveTransferReportTask extends OutstandingReportTask {

    public DealerFundReceiveTransferReportTask(FragmentActivity activity, ListView listView, String outStandingType, String ty, ProgressDialog progressDialog, String from, String to, ErrorView historyError) {
        super(activity, listView, progressDialog, historyError, ServerUtils.DealerBalanceReceiveReportUrl + "txt_frm_date=" + from + "&txt_to_date=" + to
                + "&type=" + (ty != null && ty.toLowerCase().contains("admin") ? "Admin" : "Master"));
    }
}
