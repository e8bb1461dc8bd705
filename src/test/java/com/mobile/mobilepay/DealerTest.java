/*
 * Drives the dealer side of the app under Robolectric against the test server. Each test signs in,
 * builds an activity, taps grid tiles, spinners and buttons, and then checks what the lists and
 * dialogs show and what the server now holds. signIn and http call the server directly over
 * HttpURLConnection. They set the static login state in CommonUtils that the screens read, and
 * they seed or inspect transfers and orders; recharges are added straight into DealerApi's static
 * lists. Screens get their answers through Retrofit on the main looper, so the tests alternate
 * taps with idle() or waitFor, which keeps running the looper until a condition holds. texts,
 * groups, rows and anyContains flatten list items into strings so assertions can match substrings.
 */
package com.mobile.mobilepay;

import static com.mobile.mobilepay.AppTestSupport.login;
import static com.mobile.mobilepay.AppTestSupport.nextStarted;
import static com.mobile.mobilepay.AppTestSupport.server;
import static com.mobile.mobilepay.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.mobile.mobilepay.activity.AccountsActivity;
import com.mobile.mobilepay.activity.DealerAccountsActivity;
import com.mobile.mobilepay.activity.DealerActivity;
import com.mobile.mobilepay.fragment.AppLoginInfoFragment;
import com.mobile.mobilepay.fragment.BankListFragment;
import com.mobile.mobilepay.fragment.Contact_Us_Dealer_Fragment;
import com.mobile.mobilepay.fragment.CreditReportFragment;
import com.mobile.mobilepay.fragment.DealerFundRecieveFragment;
import com.mobile.mobilepay.fragment.DealerRechHistFragment;
import com.mobile.mobilepay.fragment.FundReceiveFragment;
import com.mobile.mobilepay.fragment.FundTransReportFragment;
import com.mobile.mobilepay.fragment.FundTransferFragment;
import com.mobile.mobilepay.fragment.GSTFragment;
import com.mobile.mobilepay.fragment.IncomeFragment;
import com.mobile.mobilepay.fragment.LedgerReportFragment;
import com.mobile.mobilepay.fragment.OperatorStatusFragment;
import com.mobile.mobilepay.fragment.PurchaseOrderFragment;
import com.mobile.mobilepay.fragment.PurchaseOrderReportFragment;
import com.mobile.mobilepay.fragment.RtoRTransferReportFragment;
import com.mobile.mobilepay.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import payserver.DealerApi;

/**
 * Each test builds fresh activities, but the CommonUtils login fields and DealerApi's lists are
 * static and are written directly by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class DealerTest {
    /**
     * Each entry is the fragment class that the accounts grid position of the same index must
     * open. Tests tap by index, for example 0 for purchase orders, 3 for fund transfer and 10 for
     * the transfer report.
     */
    static final Class<?>[] TILES = {PurchaseOrderFragment.class, PurchaseOrderReportFragment.class, CreditReportFragment.class,
            FundTransferFragment.class, DealerFundRecieveFragment.class, GSTFragment.class, BankListFragment.class, AppLoginInfoFragment.class,
            IncomeFragment.class, LedgerReportFragment.class, FundTransReportFragment.class, OperatorStatusFragment.class};

    /** Signs in at the stand-in and sets the login state the app keeps, as the login screen does. */
    static void signIn(String user, String password) {
        // server() also routes Retrofit callbacks to the main looper, so screens built after
        // signIn receive their replies.
        server();
        // The password grant is posted without a token, and the reply's access_token is what later
        // calls send as a bearer token.
        String reply = http(null, "token", "grant_type=password&username=" + user + "&password=" + password);
        CommonUtils.access_token = new JsonParser().parse(reply).getAsJsonObject().get("access_token").getAsString();
        CommonUtils.type = "bearer";
        // The role is taken from the server's own user record, not from the token reply.
        CommonUtils.role = server().user(user).role;
        CommonUtils.userId = user;
    }

    /** A call to the stand-in as the signed-in user (form POST when form is given). */
    static String http(String path, String form) {
        // This uses whatever token CommonUtils holds at the time, so a test that swaps the token
        // also changes these calls.
        return http(CommonUtils.access_token, path, form);
    }

    /**
     * A null token sends no Authorization header. A null form makes a GET, while an empty form
     * still sets doOutput and so sends a POST with no body.
     */
    static String http(String token, String path, String form) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://webapi.payapp.example/" + path).openConnection();
            if (token != null) {
                conn.setRequestProperty("Authorization", "bearer " + token);
            }
            if (form != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // For status 400 and above the error stream is read, so a refused call returns its
            // body instead of throwing.
            try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                in.transferTo(body);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            // Any I/O failure becomes an AssertionError and fails the test at this call.
            throw new AssertionError(e);
        }
    }

    /**
     * The balance is read from the server's in-memory user record, not through the app, so it
     * shows what the server booked.
     */
    static BigDecimal balance(String user) {
        return server().user(user).balance;
    }

    /**
     * Runs only the tasks already due on the main looper; unlike waitFor it neither advances the
     * clock nor waits for network replies.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a tile of the accounts grid and answers the screen it put in the frame. */
    static Fragment tile(FragmentActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.account_grid);
        // This fires the grid's item-click listener with the position as both position and id, and
        // with no clicked view.
        grid.performItemClick(null, position, position);
        idle();
        // idle lets the tile's fragment transaction commit before the frame is read; the result is
        // whatever now occupies the frame.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Picks a spinner entry as a tap would. */
    static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        // The listener is also called directly, with a null row view, so the screen reacts now
        // instead of on the spinner's next layout.
        AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        if (listener != null) {
            listener.onItemSelected(spinner, null, position, position);
        }
        idle();
    }

    /**
     * Picks the first entry whose toString contains the text, so a short text matches the earliest
     * entry that contains it. No match fails the test.
     */
    static void pick(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().contains(text)) {
                pick(spinner, i);
                return;
            }
        }
        throw new AssertionError(text + " not in spinner");
    }

    /** The text of every group of an expandable list, once the list shows some. */
    static List<String> groups(ExpandableListView list) {
        // Waits until an adapter with at least one group exists, so an empty list times out
        // instead of returning nothing.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Each string is the group row's visible text followed by each child's toString,
            // separated by spaces.
            StringBuilder text = new StringBuilder(texts(adapter.getGroupView(i, false, null, list)));
            for (int c = 0; c < adapter.getChildrenCount(i); c++) {
                text.append(' ').append(adapter.getChild(i, c));
            }
            texts.add(text.toString());
        }
        return texts;
    }

    /** The text of every row of a list, once the list shows some. */
    static List<String> rows(ListView list) {
        // As with groups, an empty list times out; each string is the flattened text of one row
        // view the adapter builds.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(texts(adapter.getView(i, null, list)));
        }
        return texts;
    }

    /**
     * A TextView gives its whole text. A ViewGroup joins its visible children recursively, each
     * followed by a space. Any other view gives an empty string.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    text.append(texts(group.getChildAt(i))).append(' ');
                }
            }
        }
        return text.toString();
    }

    /**
     * True only when one single string contains every part; parts spread over different strings do
     * not count. An empty list always gives false.
     */
    static boolean anyContains(List<String> texts, String... parts) {
        for (String text : texts) {
            boolean all = true;
            for (String part : parts) {
                all &= text.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one recharge row with the server's field names, deriving the other ids from the given
     * id: 7101 gives request REQ7101, number 987101 and operator id OP7101. The request time is
     * now.
     */
    static Map<String, String> recharge(String retailer, String id, String operator, String code, String amount, String status) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("user", retailer);
        r.put("code", code);
        r.put("Idno", id);
        r.put("Request_ID", "REQ" + id);
        r.put("Recharge_number", "98" + id);
        r.put("Status", status);
        r.put("Recharge_amount", amount);
        r.put("Operator_name", operator);
        r.put("RemainPre", "100.00");
        r.put("RemainPost", "90.00");
        r.put("RechargeMode", "App");
        r.put("Reqesttime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        r.put("Commision", "0.00");
        r.put("responsediff", "2");
        r.put("Operatorid", "OP" + id);
        r.put("Debitamount", amount);
        return r;
    }

    /**
     * The hub is built after signIn, so CommonUtils already holds the dealer's token, role and id
     * when the screens start.
     */
    static DealerAccountsActivity dealerAccounts() {
        signIn("DL2001", "dealer@123");
        return Robolectric.buildActivity(DealerAccountsActivity.class).setup().get();
    }

    /**
     * Signs in from the login screen, opens the home's history and contact tabs, then the accounts
     * hub from its accounts tab; every tile opens its screen in order, and the hub's bar opens the
     * history and then the contact tab, which is left shown.
     */
    static <H extends FragmentActivity> H homeTabsAndHub(String user, String password, Class<? extends FragmentActivity> homeClass,
                                                         Class<?> history, Class<H> hubClass, Class<?>[] tiles) {
        // The shared preferences file named COM is cleared, so values an earlier test saved do not
        // carry into this login.
        RuntimeEnvironment.getApplication().getSharedPreferences("COM", 0).edit().clear().commit();
        // login taps the button on a real login screen, and the home activity is then built from
        // the intent that login starts.
        Intent start = nextStarted(login(user, password));
        FragmentActivity home = Robolectric.buildActivity(homeClass, start).setup().get();
        home.findViewById(R.id.history_main).performClick();
        idle();
        assertTrue(history.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.frame)));
        home.findViewById(R.id.contact_us).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Contact_Us_Dealer_Fragment);
        // The accounts tab starts a new activity instead of swapping the frame, so its intent is
        // caught and built here by hand.
        home.findViewById(R.id.acounts).performClick();
        Intent accounts = nextStarted(home);
        assertEquals(hubClass.getName(), accounts.getComponent().getClassName());

        H hub = Robolectric.buildActivity(hubClass, accounts).setup().get();
        // The grid's size must equal the tile list, 12 for the dealer, so a missing or extra tile
        // fails before any tile is tapped.
        assertEquals(tiles.length, ((GridView) hub.findViewById(R.id.account_grid)).getAdapter().getCount());
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(tiles[i], tile(hub, i).getClass());
            // Back pops the tile's fragment, so the next tap starts from the grid again.
            hub.onBackPressed();
            idle();
        }
        hub.findViewById(R.id.history_main).performClick();
        idle();
        assertTrue(history.isInstance(hub.getSupportFragmentManager().findFragmentById(R.id.frame)));
        // The contact tab is left shown; callers go on to check its fields on the returned hub.
        hub.findViewById(R.id.contact_us).performClick();
        idle();
        return hub;
    }

    @Test
    public void homeTabsOpenTheAccountsHubWhoseTilesAndBarOpenTheirScreens() {
        assertEquals(12, TILES.length);
        DealerAccountsActivity hub = homeTabsAndHub("DL2001", "dealer@123", DealerActivity.class, DealerRechHistFragment.class,
                DealerAccountsActivity.class, TILES);
        TextView firm = hub.findViewById(R.id.admin_firm);
        // The firm name arrives from the server, so it is waited for, and the GST field is read
        // only after that wait.
        waitFor(() -> "PayApp Services Pvt Ltd".equals(firm.getText().toString()));
        assertEquals("08AAACP1234C1Z5", ((TextView) hub.findViewById(R.id.admin_gst)).getText().toString());
        // The home icon must start the dealer home and finish the hub.
        hub.findViewById(R.id.home_image).performClick();
        assertEquals(DealerActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void rechargeHistoryListsTheRetailersRechargesAndFiltersByStatusAndRetailer() {
        // Two recharges that differ in retailer, status and operator, so each filter below can be
        // seen to drop one of them.
        DealerApi.recharges.add(recharge("RT1001", "7101", "Airtel", "A", "149", "SUCCESS"));
        DealerApi.recharges.add(recharge("RT1002", "7102", "JIO", "JIO", "239", "FAILED"));
        DealerAccountsActivity hub = dealerAccounts();
        hub.findViewById(R.id.history_main).performClick();
        idle();
        ExpandableListView list = hub.findViewById(R.id.listviewnew);
        // groupsOrNone is used inside waits because the adapter may still be null; groups would
        // start its own wait inside this one.
        waitFor(() -> anyContains(groupsOrNone(list), "REQ7101") && anyContains(groupsOrNone(list), "REQ7102"));
        assertTrue(anyContains(groups(list), "REQ7101", "SUCCESS", "Operator : Airtel", "Commission-DE : 1.12"));
        // Pull-to-refresh reloads and stops spinning once the reply is in.
        android.support.v4.widget.SwipeRefreshLayout swipe = hub.findViewById(R.id.swipe_dealer);
        // Refreshing is set by hand and onRefresh is called directly, as a pull would do. The wait
        // passes only once the screen turns the spinner off after its reply.
        swipe.setRefreshing(true);
        ((DealerRechHistFragment) hub.getSupportFragmentManager().findFragmentById(R.id.frame)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());

        pick(hub.findViewById(R.id.sp_status), "FAILED");
        // The wait is for the success row to go, because the failed row was already listed before
        // the filter.
        waitFor(() -> !anyContains(groupsOrNone(list), "REQ7101"));
        assertTrue(anyContains(groups(list), "REQ7102", "FAILED"));

        pick(hub.findViewById(R.id.sp_status), "ALL STATUS");
        Spinner retailers = hub.findViewById(R.id.sp_retailerid);
        // The wait is for three retailer entries, one of them the All entry picked again below.
        waitFor(() -> retailers.getCount() == 3);
        pick(retailers, "Ravi Kumar");
        waitFor(() -> !anyContains(groupsOrNone(list), "REQ7102"));
        assertTrue(anyContains(groups(list), "REQ7101"));

        // With the retailer reset to All, only the operator filter can be what drops the other
        // recharge.
        pick(retailers, "All");
        pick(hub.findViewById(R.id.sp_operator), "JIO");
        waitFor(() -> !anyContains(groupsOrNone(list), "REQ7101"));
        assertTrue(anyContains(groups(list), "REQ7102"));
    }

    /**
     * A version that does not wait, for use inside waitFor conditions: it is empty while no
     * adapter is set.
     */
    static List<String> groupsOrNone(ExpandableListView list) {
        return list.getExpandableListAdapter() == null ? new ArrayList<>() : groupsNow(list);
    }

    /**
     * Unlike groups, this reads only the group rows, without their children.
     */
    static List<String> groupsNow(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            texts.add(texts(adapter.getGroupView(i, false, null, list)));
        }
        return texts;
    }

    /** Fills and sends one cash order to the admin paid online; answers the success dialog. */
    static void cashOrder(PurchaseOrderFragment order, String amount, String utr) {
        View view = order.getView();
        pick(view.findViewById(R.id.sp_selectRole), "Admin");
        pick(view.findViewById(R.id.sp_selectType), "Online Transfer(IMPS)");
        Spinner accounts = view.findViewById(R.id.sp_toAccountNumber);
        pick(accounts, "50200011122233");
        ((EditText) view.findViewById(R.id.edtBalance)).setText(amount);
        ((EditText) view.findViewById(R.id.edtUtr_no)).setText(utr);
        ((EditText) view.findViewById(R.id.edtDetails)).setText("paid by IMPS");
        view.findViewById(R.id.btn_submit).performClick();
        idle();
        // Submit first opens a confirm dialog, and its positive button sends the order. The wait
        // ends only on a success-type SweetAlertDialog, so an error dialog runs into the timeout.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.SUCCESS_TYPE);
    }

    @Test
    public void purchaseOrdersAreSentOneAfterAnotherAndListedInTheirHistory() {
        DealerAccountsActivity hub = dealerAccounts();
        PurchaseOrderFragment order = (PurchaseOrderFragment) tile(hub, 0);
        Spinner accounts = order.getView().findViewById(R.id.sp_toAccountNumber);
        // Three entries: the prompt at position 0, checked next, followed by the accounts.
        waitFor(() -> accounts.getCount() == 3);
        assertEquals("Select Admin Account Number", accounts.getItemAtPosition(0));

        // A required field left empty stops the order before anything is sent.
        int before = countOrders();
        pick(order.getView().findViewById(R.id.sp_selectRole), "Admin");
        pick(order.getView().findViewById(R.id.sp_selectType), "Online Transfer(IMPS)");
        pick(accounts, "50200011122233");
        ((EditText) order.getView().findViewById(R.id.edtBalance)).setText("1200");
        order.getView().findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals("Please Enter UTR/Slip number",
                ((android.support.design.widget.TextInputLayout) order.getView().findViewById(R.id.utr_no_Wraper)).getError().toString());
        assertEquals(before, countOrders());

        cashOrder(order, "1200", "UTR881");
        // The second order of the same screen is not blocked by fields the first one hid.
        cashOrder(order, "800.50", "UTR882");
        // On credit no account is chosen, so none is sent.
        View view = order.getView();
        // Credit is chosen by tapping its text. No type or account is picked, and the report must
        // then hold an empty UTR and account.
        view.findViewById(R.id.txt_credit).performClick();
        pick(view.findViewById(R.id.sp_selectRole), "Admin");
        ((EditText) view.findViewById(R.id.edtBalance)).setText("900");
        ((EditText) view.findViewById(R.id.edtDetails)).setText("on credit");
        view.findViewById(R.id.btn_submit).performClick();
        idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The report is polled because the credit order is sent after confirm without a success
        // wait; the empty form makes these calls POSTs.
        waitFor(() -> http("api/Data/PurchaseOrderReport", "").contains("on credit"));
        String report = http("api/Data/PurchaseOrderReport", "");
        assertTrue(report.contains("UTR881") && report.contains("UTR882") && report.contains("50200011122233"));
        // The exact JSON fragment pins both the values and the field order that the server stores
        // for a credit order.
        assertTrue(report, report.contains("\"PayMentMode\":\"Credit\",\"UtrNo_SlipNo\":\"\",\"ToAccNo\":\"\""));

        hub.onBackPressed();
        idle();
        PurchaseOrderReportFragment history = (PurchaseOrderReportFragment) tile(hub, 1);
        List<String> rows = groups(history.getView().findViewById(R.id.purchaseOrder_report_list));
        // The history tile must list the cash order as pending, with its UTR and bank name in one
        // group.
        assertTrue(anyContains(rows, "1200", "Pending", "UtrNo/SlipNo : UTR881", "Bank Name : HDFC Bank"));
        assertTrue(anyContains(rows, "800.50", "UtrNo/SlipNo : UTR882"));
    }

    @Test
    public void anAmountTypedBeforeAtmDepositIsPickedIsChargedWhenTypedAgain() {
        View view = tile(dealerAccounts(), 0).getView();
        pick(view.findViewById(R.id.sp_selectType), "Online Transfer(IMPS)");
        EditText amount = view.findViewById(R.id.edtBalance);
        amount.setText("100000");
        // picked within the second before the charge is worked out
        pick(view.findViewById(R.id.sp_selectType), "ATM Machine Deposit");
        // Two seconds of looper time pass the delay before the charge is worked out. The amount
        // typed before the switch leaves the charge empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        EditText charge = view.findViewById(R.id.edtDeposit_Amount);
        assertEquals("", charge.getText().toString());
        amount.setText("100000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only the amount typed again fills the charge, 30 for 100000.
        assertEquals("30", charge.getText().toString());
    }

    static int countOrders() {
        // Counts the entries of the report's Report array.
        return new JsonParser().parse(http("api/Data/PurchaseOrderReport", "")).getAsJsonObject().getAsJsonArray("Report").size();
    }

    @Test
    public void transferToARetailerMovesBalanceAndShowsInTheReports() {
        DealerAccountsActivity hub = dealerAccounts();
        // Balances are read first so the results are exact: a dealer at 5000 should end at 4750,
        // and a retailer at 100 at 350.
        BigDecimal dealer = balance("DL2001");
        BigDecimal retailer = balance("RT1001");
        FundTransferFragment transfer = (FundTransferFragment) tile(hub, 3);
        View view = transfer.getView();
        Spinner receivers = view.findViewById(R.id.sp_receiver);
        waitFor(() -> receivers.getCount() == 3);
        pick(receivers, "Ravi Kumar");
        pick(view.findViewById(R.id.sp_type), "Credit");
        ((EditText) view.findViewById(R.id.edt_amount)).setText("250");
        view.findViewById(R.id.btn_transfer).performClick();
        // compareTo ignores scale, so 350 equals 350.00; the dealer check below uses equals, which
        // compares scale as well.
        waitFor(() -> balance("RT1001").compareTo(retailer.add(new BigDecimal(250))) == 0);
        assertEquals(dealer.subtract(new BigDecimal(250)), balance("DL2001"));
        TextView shown = view.findViewById(R.id.tv_balance);
        // The screen's balance label must show the server's new balance in plain notation.
        waitFor(() -> balance("DL2001").toPlainString().equals(shown.getText().toString()));

        hub.onBackPressed();
        idle();
        FundTransReportFragment report = (FundTransReportFragment) tile(hub, 10);
        // The report's running retailer balance must equal the earlier balance plus 250.
        assertTrue(anyContains(groups(report.getView().findViewById(R.id.listFundReceive)), "RT1001", "250.00", "Credit",
                "RetailerCurrentBal : " + retailer.add(new BigDecimal(250)).toPlainString()));
        // A day without transfers shows "nothing found" (searched again until the screen's first replies are in).
        View found = report.getView();
        waitFor(() -> {
            search(found, "2000-01-01");
            return found.findViewById(R.id.historyerror_view4).getVisibility() == View.VISIBLE;
        });

        hub.onBackPressed();
        idle();
        CreditReportFragment credit = (CreditReportFragment) tile(hub, 2);
        Spinner kinds = credit.getView().findViewById(R.id.cr_type_list);
        // Three report kinds; the retailers' outstanding kind must list the receiving retailer
        // with the 250 just transferred.
        waitFor(() -> kinds.getCount() == 3);
        pick(kinds, "Retailer's Outstanding");
        assertTrue(anyContains(rows(credit.getView().findViewById(R.id.outstanding_report)), "Ravi Kumar", "250.00"));

        hub.onBackPressed();
        idle();
        // The ledger must book the 250 as a transfer to that retailer.
        LedgerReportFragment ledger = (LedgerReportFragment) tile(hub, 9);
        assertTrue(anyContains(groups(ledger.getView().findViewById(R.id.listReport)), "250.00", "Fund transfer to RT1001"));
    }

    @Test
    public void theTransferReportsDaysReachBackAndARefusedSearchSaysSo() {
        signIn("DL2001", "dealer@123");
        // A transfer is made through the server first, and its date is then moved back five days,
        // so only a range of a week or more includes it.
        assertTrue(http("api/data/dealer_fund_transfer", "ID=RT1002&Amount=63&Type=Cash&Remark=week").contains("Success"));
        Calendar fiveDaysAgo = Calendar.getInstance();
        fiveDaysAgo.add(Calendar.DATE, -5);
        // The last entry of DealerApi.transfers is taken to be the transfer just made.
        DealerApi.transfers.get(DealerApi.transfers.size() - 1).put("Date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(fiveDaysAgo.getTime()));
        DealerAccountsActivity hub = dealerAccounts();
        View report = tile(hub, 10).getView();
        Spinner retailers = report.findViewById(R.id.spRetailer);
        waitFor(() -> retailers.getCount() == 3);
        ExpandableListView list = report.findViewById(R.id.listFundReceive);
        // picked again until the screen's first replies are in
        waitFor(() -> {
            pick(report.findViewById(R.id.spDays), "LAST 1 WEEK");
            return anyContains(groupsOrNone(list), "RT1002", "63.00");
        });

        // An invalid token is swapped in and restored in finally, because CommonUtils is static
        // and later tests share it.
        String token = CommonUtils.access_token;
        CommonUtils.access_token = "expired";
        try {
            // The earlier dialog is remembered, so the wait ends only on a newly shown one.
            Object before = ShadowDialog.getLatestDialog();
            search(report, "2000-01-01");
            // The progress dialog must show while the refused search is running and be gone once
            // the error dialog appears.
            assertTrue(spinning(hub));
            waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
            assertEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
            assertFalse(spinning(hub));
        } finally {
            CommonUtils.access_token = token;
        }
    }

    /** Whether a progress dialog of the activity is showing. */
    static boolean spinning(android.app.Activity activity) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            android.content.Context owner = dialog.getContext();
            // Unwraps ContextWrapper base contexts until it reaches the activity or a context that
            // is not a wrapper, so a dialog on a themed wrapper of the activity still counts.
            while (owner instanceof android.content.ContextWrapper && owner != activity) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (dialog instanceof android.app.ProgressDialog && dialog.isShowing() && owner == activity) {
                return true;
            }
        }
        return false;
    }

    /** Searches a report screen for one day (yyyy-MM-dd), as picking both dates would. */
    static void search(View report, String day) {
        ((EditText) report.findViewById(R.id.edt_date_from)).setText(day);
        ((EditText) report.findViewById(R.id.edt_date_to)).setText(day);
        // Both dates are written as text instead of through the pickers, so the text must be in
        // the format the screen parses.
        report.findViewById(R.id.search_button).performClick();
    }

    @Test
    public void transferAboveTheDealersBalanceIsRefusedAndBothBalancesStay() {
        DealerAccountsActivity hub = dealerAccounts();
        BigDecimal dealer = balance("DL2001");
        BigDecimal retailer = balance("RT1002");
        View view = tile(hub, 3).getView();
        Spinner receivers = view.findViewById(R.id.sp_receiver);
        waitFor(() -> receivers.getCount() == 3);
        pick(receivers, "Sunita Verma");
        ((EditText) view.findViewById(R.id.edt_amount)).setText(dealer.add(BigDecimal.ONE).toPlainString());
        view.findViewById(R.id.btn_transfer).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.ERROR_TYPE);
        // equals, including scale, because neither balance may change at all.
        assertEquals(dealer, balance("DL2001"));
        assertEquals(retailer, balance("RT1002"));
    }

    @Test
    public void fundReceiveHistoryListsWhatTheMasterSent() {
        // The master sends 321 through the server, and the dealer's receive report must show it as
        // cash and credit.
        signIn("MD3001", "master@123");
        String reply = http("api/master/FundTransfer", "ID=DL2001&Amount=321&Type=Cash&Remark=stock");
        assertTrue(reply, reply.contains("Success"));
        DealerAccountsActivity hub = dealerAccounts();
        DealerFundRecieveFragment receive = (DealerFundRecieveFragment) tile(hub, 4);
        Spinner kinds = receive.getView().findViewById(R.id.cr_type_list);
        // Two report kinds, the first one the master's.
        waitFor(() -> kinds.getCount() == 2);
        assertTrue(kinds.getItemAtPosition(0).toString().startsWith("Receive From Master"));
        pick(kinds, "Receive From Master");
        assertTrue(anyContains(rows(receive.getView().findViewById(R.id.outstanding_report)), "Mohan Das", "Cash", "Credit 321.00"));
    }

    @Test
    public void reportsOfTheNetworkShowGstIncomeLoginsOperatorsAndBanks() {
        DealerApi.recharges.add(recharge("RT1002", "7201", "Tata Sky", "TD", "500", "SUCCESS"));
        DealerAccountsActivity hub = dealerAccounts();
        // The dealer's token is kept while the retailer signs in and calls authenticate, which the
        // login-info report then lists. The dealer's token, role and id are then put back by hand.
        String token = CommonUtils.access_token;
        signIn("RT1002", "retail2@123");
        http("api/data/authenticate?ImeiNo=IMEI-T&IPAddress=10.0.0.9&ModelNo=Test", "");
        CommonUtils.access_token = token;
        CommonUtils.role = "Dealer";
        CommonUtils.userId = "DL2001";

        GSTFragment gst = (GSTFragment) tile(hub, 5);
        // 1.20 % of 500 is 6.00 commission; 9 % CGST and 9 % SGST of it.
        assertTrue(anyContains(groups(gst.getView().findViewById(R.id.listReport)), "REQ7201", "6.00", "0.54"));
        hub.onBackPressed();
        idle();
        IncomeFragment income = (IncomeFragment) tile(hub, 8);
        assertTrue(anyContains(rows(income.getView().findViewById(R.id.income_list)), "DTH"));
        // A past range picked with the date pickers has no income.
        for (int field : new int[]{R.id.edt_date_from, R.id.edt_date_to}) {
            income.getView().findViewById(field).performClick();
            // Each date field opens a DatePickerDialog, and its listener is called directly with
            // month index 0, which the field shows as month 01.
            shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback().onDateSet(null, 2020, 0, 5);
        }
        assertEquals("2020-01-05", ((EditText) income.getView().findViewById(R.id.edt_date_from)).getText().toString());
        income.getView().findViewById(R.id.search_button).performClick();
        waitFor(() -> income.getView().findViewById(R.id.historyerror_view).getVisibility() == View.VISIBLE);
        hub.onBackPressed();
        idle();
        AppLoginInfoFragment logins = (AppLoginInfoFragment) tile(hub, 7);
        assertTrue(anyContains(groups(logins.getView().findViewById(R.id.listReport)), "RT1002", "10.0.0.9"));
        hub.onBackPressed();
        idle();
        OperatorStatusFragment operators = (OperatorStatusFragment) tile(hub, 11);
        List<String> ops = groups(operators.getView().findViewById(R.id.listReport));
        // The server's operator list must give exactly ten groups.
        assertEquals(10, ops.size());
        assertTrue(anyContains(ops, "Tata Sky", "TD", "1.20"));
        hub.onBackPressed();
        idle();
        BankListFragment banks = (BankListFragment) tile(hub, 6);
        List<String> accounts = rows(banks.getView().findViewById(R.id.bank_list));
        // Both bank accounts must appear, each in a row of its own or in the same row.
        assertTrue(anyContains(accounts, "30012345678") && anyContains(accounts, "078901234567"));
    }

    /** Shows a retailer-side screen by itself, as the retailer's accounts screen will. */
    static Fragment show(Fragment fragment) {
        // Hosts the fragment in AccountsActivity's frame; commitNow makes sure its view exists
        // when this returns.
        FragmentActivity activity = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commitNow();
        return fragment;
    }

    @Test
    public void retailerFundReceiveAndRetailerToRetailerReportsListTheirTransfers() {
        // The dealer sends 77 to one retailer, and that retailer then sends 12 to the other, so
        // both retailer-side reports get a new row.
        signIn("DL2001", "dealer@123");
        assertTrue(http("api/data/dealer_fund_transfer", "ID=RT1002&Amount=77&Type=Cash&Remark=float").contains("Success"));
        signIn("RT1002", "retail2@123");
        assertTrue(http("api/data/rem_rem_fund_transfer", "ID=RT1001&Amount=12&Remark=loan").contains("Success"));

        Fragment receive = show(new FundReceiveFragment());
        assertTrue(anyContains(groups(receive.getView().findViewById(R.id.listFundReceive)), "DL2001", "77.00", "Remark : float"));
        Fragment rtor = show(new RtoRTransferReportFragment());
        ExpandableListView list = rtor.getView().findViewById(R.id.listFundReceive);
        assertTrue(anyContains(groups(list), "RT1001", "Sent", "12.00"));
        // The seeded past transfer, on its day.
        search(rtor.getView(), "2018-08-10");
        // The search replaces the list's contents, so the seeded row is waited for with
        // groupsOrNone.
        waitFor(() -> anyContains(groupsOrNone(list), "RT1001", "Received", "2018-08-10"));
    }
}
