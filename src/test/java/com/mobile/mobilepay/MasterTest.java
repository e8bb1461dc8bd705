/*
 * Drives the master distributor's screens under Robolectric by signing in as a master account,
 * building the accounts hub and opening its tiles by position. Each test then checks what the
 * screens show against the server's balances, which it reads with balance(). Sign-in, tile access,
 * spinner picks, list reading and balance lookups are static helpers shared with DealerTest and
 * AppTestSupport, so the tests here hold only the master-specific steps and expected values. Tests
 * that visit several tiles press back and idle between them, so the hub is showing again before
 * the next tile is taken.
 */
package com.mobile.mobilepay;

import static com.mobile.mobilepay.AppTestSupport.nextStarted;
import static com.mobile.mobilepay.AppTestSupport.waitFor;
import static com.mobile.mobilepay.DealerTest.anyContains;
import static com.mobile.mobilepay.DealerTest.balance;
import static com.mobile.mobilepay.DealerTest.groups;
import static com.mobile.mobilepay.DealerTest.groupsOrNone;
import static com.mobile.mobilepay.DealerTest.homeTabsAndHub;
import static com.mobile.mobilepay.DealerTest.idle;
import static com.mobile.mobilepay.DealerTest.pick;
import static com.mobile.mobilepay.DealerTest.recharge;
import static com.mobile.mobilepay.DealerTest.rows;
import static com.mobile.mobilepay.DealerTest.search;
import static com.mobile.mobilepay.DealerTest.signIn;
import static com.mobile.mobilepay.DealerTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.mobilepay.activity.MasterAccountsActivity;
import com.mobile.mobilepay.activity.MasterActivity;
import com.mobile.mobilepay.fragment.IncomeFragment;
import com.mobile.mobilepay.fragment.MasterCommissionFrag;
import com.mobile.mobilepay.fragment.MasterCreditReportFragment;
import com.mobile.mobilepay.fragment.MasterFundReceiveFrag;
import com.mobile.mobilepay.fragment.MasterFundTransReportFrag;
import com.mobile.mobilepay.fragment.MasterFundTransferFrag;
import com.mobile.mobilepay.fragment.MasterRechargeReportFrag;
import com.mobile.mobilepay.fragment.OutstandingFragment;
import com.mobile.mobilepay.fragment.PurchaseOrderFragment;
import com.mobile.mobilepay.fragment.PurchaseOrderReportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import payserver.DealerApi;

@RunWith(RobolectricTestRunner.class)
public class MasterTest {
    /**
     * The nine fragment classes the hub's tiles are expected to open, in tile order;
     * homeTabsAndHub receives them as the screens to check.
     */
    static final Class<?>[] TILES = {MasterFundTransferFrag.class, MasterFundTransReportFrag.class, MasterFundReceiveFrag.class,
            MasterCreditReportFragment.class, MasterCommissionFrag.class, OutstandingFragment.class, PurchaseOrderFragment.class,
            PurchaseOrderReportFragment.class, IncomeFragment.class};

    /**
     * Signs in before the hub is built, so the hub's own loading runs with the master's session
     * already in place.
     */
    static MasterAccountsActivity masterAccounts() {
        signIn("MD3001", "master@123");
        return Robolectric.buildActivity(MasterAccountsActivity.class).setup().get();
    }

    @Test
    public void homeTabsOpenTheAccountsHubWhoseTilesAndBarOpenTheirScreens() {
        // Guards the expected tile count, so a change to TILES is caught here and not by a
        // confusing failure inside homeTabsAndHub.
        assertEquals(9, TILES.length);
        MasterAccountsActivity hub = homeTabsAndHub("MD3001", "master@123", MasterActivity.class, MasterRechargeReportFrag.class,
                MasterAccountsActivity.class, TILES);
        TextView mobile = hub.findViewById(R.id.admin_mobile);
        // The header's mobile number arrives asynchronously, so the test polls for it instead of
        // reading it at once.
        waitFor(() -> "9000000001".equals(mobile.getText().toString()));
        hub.findViewById(R.id.home_image).performClick();
        // The home icon leaves the hub for the master's home screen; nextStarted yields the intent
        // the hub started.
        assertEquals(MasterActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
    }

    @Test
    public void creditTransferToADealerMovesBalanceAndShowsInTheReports() {
        MasterAccountsActivity hub = masterAccounts();
        // Both balances are read before the transfer, so the later checks compare changes and not
        // absolute amounts left by earlier tests.
        BigDecimal master = balance("MD3001");
        BigDecimal dealer = balance("DL2001");
        View view = tile(hub, 0).getView();
        Spinner dealers = view.findViewById(R.id.sp_receiver);
        // The receiver spinner fills from the server; picking before it holds both entries would
        // find nothing to select.
        waitFor(() -> dealers.getCount() == 2);
        pick(dealers, "Deepak Sharma");
        pick(view.findViewById(R.id.sp_type), "Credit");
        ((EditText) view.findViewById(R.id.edt_amount)).setText("4321");
        view.findViewById(R.id.btn_transfer).performClick();
        // The success-type alert marks the end of the transfer request, so the balance checks
        // after it see the updated server state.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.SUCCESS_TYPE);
        // Worked through with 4321: the dealer's balance rises by exactly 4321 and the master's
        // falls by the same 4321.
        assertEquals(dealer.add(new BigDecimal(4321)), balance("DL2001"));
        assertEquals(master.subtract(new BigDecimal(4321)), balance("MD3001"));

        // Going back and idling lets the hub come forward again before the next tile is opened.
        hub.onBackPressed();
        idle();
        ExpandableListView transfers = tile(hub, 1).getView().findViewById(R.id.listFundReceive);
        // The transfer report row must carry the dealer id, the amount with two decimals, the
        // chosen type and the master's balance as it stands after the debit.
        assertTrue(anyContains(groups(transfers), "DL2001", "4321.00", "Credit", "DealerCurrentBal : " + balance("MD3001").toPlainString()));
        hub.onBackPressed();
        idle();
        // Tile 3's credit report lists the receiving dealer by name with the same amount.
        assertTrue(anyContains(rows(tile(hub, 3).getView().findViewById(R.id.outstanding_report)), "Deepak Sharma", "4321.00"));
        hub.onBackPressed();
        idle();
        // The outstanding report shows the dealer's name, business name and current balance, read
        // from the server after the credit.
        List<String> outstanding = rows(tile(hub, 5).getView().findViewById(R.id.outstanding_report));
        assertTrue(anyContains(outstanding, "Deepak Sharma", "Sharma Distributors", balance("DL2001").toPlainString()));
    }

    @Test
    public void transferAboveTheMastersBalanceIsRefusedAndBothBalancesStay() {
        MasterAccountsActivity hub = masterAccounts();
        BigDecimal master = balance("MD3001");
        BigDecimal dealer = balance("DL2001");
        View view = tile(hub, 0).getView();
        Spinner dealers = view.findViewById(R.id.sp_receiver);
        waitFor(() -> dealers.getCount() == 2);
        pick(dealers, "Deepak Sharma");
        ((EditText) view.findViewById(R.id.edt_amount)).setText(master.add(BigDecimal.TEN).toPlainString());
        view.findViewById(R.id.btn_transfer).performClick();
        // An error-type alert is the refusal; both balances must then match the values read before
        // the attempt.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.ERROR_TYPE);
        assertEquals(master, balance("MD3001"));
        assertEquals(dealer, balance("DL2001"));
    }

    @Test
    public void commissionListsEveryOperatorWithTheMastersAndDealersShare() {
        MasterAccountsActivity hub = masterAccounts();
        List<String> operators = groups(tile(hub, 4).getView().findViewById(R.id.listReport));
        // Exactly ten operators are expected; one row must hold both the 0.80 and the 1.20 share
        // figures.
        assertEquals(10, operators.size());
        assertTrue(anyContains(operators, "Tata Sky", "0.80", "1.20"));
    }

    @Test
    public void rechargeHistoryListsTheNetworksRechargesWithTheMastersCommission() {
        // Two recharges for the same retailer are added to the server before the hub is built, one
        // succeeded and one failed, so the history loads them.
        DealerApi.recharges.add(recharge("RT1002", "7301", "Vodafone", "V", "200", "SUCCESS"));
        DealerApi.recharges.add(recharge("RT1002", "7302", "Vodafone", "V", "300", "FAILED"));
        MasterAccountsActivity hub = masterAccounts();
        // The history opens inside the hub itself, so its list is looked up on the hub and not on
        // a tile.
        hub.findViewById(R.id.history_main).performClick();
        idle();
        ExpandableListView list = hub.findViewById(R.id.listviewnew);
        // 0.50 % of 200; none on a failed recharge.
        assertTrue(anyContains(groups(list), "REQ7301", "Commission-DE : 1.00"));
        assertTrue(anyContains(groups(list), "REQ7302", "Commission-DE : 0.00"));
        // Filtered by its dealer, it lists that dealer's retailers' recharges.
        Spinner dealers = hub.findViewById(R.id.sp_retailerid);
        // The dealer filter spinner fills from the server; picking before it holds both entries
        // would select nothing.
        waitFor(() -> dealers.getCount() == 2);
        pick(dealers, "Deepak Sharma");
        pick(hub.findViewById(R.id.sp_status), "SUCCESS");
        // groupsOrNone tolerates an empty list while the filter reloads; the wait ends only when
        // the successful recharge is listed and the failed one is gone.
        waitFor(() -> anyContains(groupsOrNone(list), "REQ7301") && !anyContains(groupsOrNone(list), "REQ7302"));
    }

    @Test
    public void fundReceiveReportShowsNoneTodayAndTheAdminsPastTransferOnItsDay() {
        MasterAccountsActivity hub = masterAccounts();
        View view = tile(hub, 2).getView();
        ExpandableListView list = view.findViewById(R.id.listFundReceive);
        // The adapter is set once the default query returns, even if that query found nothing.
        waitFor(() -> list.getExpandableListAdapter() != null);
        // A visible error view means the default range has no receipts.
        assertEquals(View.VISIBLE, view.findViewById(R.id.historyerror_view1).getVisibility());
        // Searching a past day returns the admin's transfer of 20000.00 to this master.
        search(view, "2018-08-09");
        assertTrue(anyContains(groups(list), "ADMIN", "20000.00"));
    }
}
