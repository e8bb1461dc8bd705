/*
 * Drives the app's recharge and bill-payment screens under Robolectric and checks the results
 * against server and recharge-API state that the tests read back. Each test opens
 * Action_Bar_Activity the way the home grid does and picks a provider. It then types into fields,
 * clicks buttons and confirms dialogs, waiting on asynchronous lookups before each next step.
 * Outcomes are checked three ways: the type of result dialog shown, the user's balance on the
 * server, and the newest row in RechargeApi.recharges. The static helpers keep no state of their
 * own and read the latest dialog or toast from Robolectric's shadows, so each must follow the
 * action that raises it.
 */
package com.mobile.mobilepay;

import static com.mobile.mobilepay.AppTestSupport.login;
import static com.mobile.mobilepay.AppTestSupport.nextStarted;
import static com.mobile.mobilepay.AppTestSupport.server;
import static com.mobile.mobilepay.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mobilepay.activity.Action_Bar_Activity;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.fragment.DTHFragment;
import com.mobile.mobilepay.fragment.DealerRechHistFragment;
import com.mobile.mobilepay.fragment.ElectricityFragment;
import com.mobile.mobilepay.fragment.GasFragment;
import com.mobile.mobilepay.fragment.HistoryFragment;
import com.mobile.mobilepay.fragment.PostpaidFragment;
import com.mobile.mobilepay.fragment.PrepaidFragment;
import com.mobile.mobilepay.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import payserver.RechargeApi;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Views, dialogs, toasts and started activities are inspected through Robolectric shadows instead
 * of on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void signIn() throws Exception {
        // Every test starts signed in as account RT1001, the same account balance() reads, so
        // debits can be measured on the server.
        nextStarted(login("RT1001", "retail@123"));
    }

    /** Opens the category screen the way the home grid does. */
    private static Action_Bar_Activity open(int position, String title) {
        // currentPosition chooses the category: 0 is mobile recharge and 1 to 8 are the provider
        // categories listed in eachCategoryListsItsProvidersAndOpensTheirScreen. The title is what
        // the action bar shows, which the back-navigation check compares against.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Action_Bar_Activity.class)
                .putExtra("currentPosition", position).putExtra("title", title);
        // setup() runs create, start and resume, so the layout and any fragments added on creation
        // are attached before views are looked up.
        Action_Bar_Activity activity = Robolectric.buildActivity(Action_Bar_Activity.class, intent).setup().get();
        // Runs the main-thread tasks due within the next 600 ms, letting work the screen posts on
        // start settle before the caller touches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    /**
     * The balance is a BigDecimal, so callers compare it with compareTo, which ignores scale,
     * where equals would treat 97.5 and 97.50 as different.
     */
    private static BigDecimal balance() {
        return server().user("RT1001").balance;
    }

    private static void confirm() {
        // Assumes the newest AlertDialog is the confirmation raised by the click just made. If
        // none was shown, this is null and the next line throws NullPointerException.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static SweetAlertDialog result() {
        // Polls until the newest dialog is a SweetAlertDialog, the library's result popup. Success
        // and error both satisfy this, so callers check getAlerType themselves.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void prepaidRechargeLooksUpTheOperatorDebitsAndShowsTheNewBalance() {
        Action_Bar_Activity screen = open(0, "Mobile Recharge");
        TextView header = screen.findViewById(R.id.tvBalance);
        BigDecimal before = balance();
        // The header must show the balance's plain string exactly, scale included, and it fills in
        // asynchronously after the screen opens.
        waitFor(() -> before.toPlainString().equals(header.getText().toString()));

        ((EditText) screen.findViewById(R.id.edtMobile)).setText("9876501234");
        EditText operator = screen.findViewById(R.id.edtopName);
        // Typing a number starts an operator lookup. Waiting for the operator field to fill
        // matters, because pressing recharge with no operator is refused, as the unlisted-operator
        // test shows.
        waitFor(() -> operator.getText().toString().equals("Airtel"));
        ((EditText) screen.findViewById(R.id.edtAmount)).setText("100");
        screen.findViewById(R.id.btnRecharge).performClick();
        confirm();

        assertEquals(SweetAlertDialog.SUCCESS_TYPE, result().getAlerType());
        // Worked numbers: a recharge of 100 must lower the balance by 97.50, so the new balance
        // equals before minus 97.50 under compareTo.
        assertEquals(0, before.subtract(new BigDecimal("97.50")).compareTo(balance()));
        // The header is refreshed asynchronously after the payment, so the test waits until it
        // matches the new server balance.
        waitFor(() -> balance().toPlainString().equals(header.getText().toString()));

        // Today's last recharges, reloaded by pulling down: the new one first, its detail on a tap.
        PrepaidFragment prepaid = (PrepaidFragment) screen.getSupportFragmentManager().findFragmentByTag("prepaidFragment");
        // Calling onRefresh directly stands in for the pull gesture.
        prepaid.onRefresh();
        ListView last = screen.findViewById(R.id.last_five_recharge);
        // Waiting until row 0 carries the number just recharged checks that the newest recharge is
        // listed first.
        waitFor(() -> last.getAdapter() != null && last.getAdapter().getCount() > 0
                && text(last.getAdapter().getView(0, null, last), R.id.mb_number1).equals("9876501234"));
        // getView builds a fresh row. Clicking it relies on the adapter attaching its click
        // handler to each row view, not on the list's item-click listener.
        last.getAdapter().getView(0, null, last).performClick();
        // The detail dialog's transaction id must equal the Request_ID of the newest row the
        // recharge API recorded.
        assertEquals(lastRecharge().get("Request_ID"), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.trid));
    }

    private static void idle() {
        // Runs only the main-looper tasks already due, not delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row i of a list as a finger would. */
    private static void pick(ListView list, int i) {
        // Calls the list's OnItemClickListener with a freshly built row, passing i as both
        // position and id, then drains the queue so the listener's follow-up work runs.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    private static Fragment shown(FragmentActivity screen) {
        // Idling first commits any pending fragment transaction. The result is the fragment in the
        // R.id.blank container, or null once it has been popped.
        idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.blank);
    }

    /** Opens a category and picks the provider whose name starts with the given text. */
    private static Fragment provider(FragmentActivity screen, String name) {
        ListView list = screen.findViewById(R.id.gridView_op);
        // Linear search over the adapter items' toString, where the first prefix match wins.
        // Failing to find one throws AssertionError naming the provider, so the test fails clearly
        // instead of clicking a wrong row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().startsWith(name)) {
                pick(list, i);
                return shown(screen);
            }
        }
        throw new AssertionError("no provider " + name);
    }

    private static Map<String, String> lastRecharge() {
        List<Map<String, String>> all = RechargeApi.recharges;
        // Rows are appended per request, so the last one is the newest. An empty list throws
        // IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    private static String text(View root, int id) {
        // The cast also covers EditText, which extends TextView. An id absent from root gives a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(FragmentActivity screen, int id) {
        // Searching the whole window reaches the action bar and any fragment's views alike.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static void lookUp(FragmentActivity screen, String number, String operator) {
        ((EditText) screen.findViewById(R.id.edtMobile)).setText(number);
        // Matching ignores case. Passing the placeholder "Select Operator" waits until the lookup
        // has cleared the operator field.
        waitFor(() -> text(screen, R.id.edtopName).equalsIgnoreCase(operator));
    }

    private static void recharge(FragmentActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.edtAmount)).setText(amount);
        screen.findViewById(R.id.btnRecharge).performClick();
        confirm();
    }

    @Test
    public void eachCategoryListsItsProvidersAndOpensTheirScreen() {
        // Each row holds a category position, a prefix of the first provider to pick in it, and
        // the simple class name of the fragment that provider must open.
        String[][] categories = {{"1", "Dish TV", "DTHFragment"}, {"2", "MTNL", "LandLineFragment"},
                {"3", "BSES Rajdhani", "ElectricityFragment"}, {"4", "Tata AIA", "InsuranceFragment"},
                {"5", "Adani Gas", "GasFragment"}, {"6", "Bhopal", "Water_Bill_Fragment"},
                {"7", "Tikona", "Broad_Band_Fragment"}, {"8", "Bajaj", "LoanEmiFragment"}};
        for (String[] category : categories) {
            Action_Bar_Activity screen = open(Integer.parseInt(category[0]), "Select Operator");
            ListView list = screen.findViewById(R.id.gridView_op);
            View row = list.getAdapter().getView(0, null, list);
            // The first row's image must already be set, not left empty.
            assertNotNull(((android.widget.ImageView) row.findViewById(R.id.grid_image)).getDrawable());
            String name = category[1];
            Fragment opened = provider(screen, name);
            assertEquals(category[2], opened.getClass().getSimpleName());
            // Opening a provider puts its name in the action bar title.
            assertTrue(text(screen, R.id.action_bar_title).startsWith(name));
            // Back must pop the provider fragment, leaving the container empty and the category
            // title restored.
            screen.findViewById(R.id.action_bar_back).performClick();
            assertNull(shown(screen));
            assertEquals("Select Operator", text(screen, R.id.action_bar_title));
        }
    }

    @Test
    public void topupAfterAFailedSpecialPressSendsTheTopupCode() {
        Action_Bar_Activity screen = open(0, "Mobile Recharge");
        // This number resolves to an operator that offers two codes, shown as a visible radio
        // group.
        lookUp(screen, "9425012345", "Bsnl");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rgOperatorCodes).getVisibility());
        ((RadioButton) screen.findViewById(R.id.rbOperatorTwo)).setChecked(true);
        int sent = RechargeApi.recharges.size();
        // The latest AlertDialog is captured so that "no new confirmation" can be checked as the
        // same dialog object still being latest.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // With the second code checked and no amount entered, the press must not raise a
        // confirmation.
        screen.findViewById(R.id.btnRecharge).performClick();
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());

        ((RadioButton) screen.findViewById(R.id.rbOperatorOne)).setChecked(true);
        // After switching to the first code, one recharge must go through, recorded under the
        // top-up operator name.
        recharge(screen, "50");
        result();
        assertEquals(sent + 1, RechargeApi.recharges.size());
        assertEquals("BSNL Topup", lastRecharge().get("Operator_name"));
    }

    @Test
    public void aNumberOfAnUnlistedOperatorAsksForAPickInsteadOfKeepingTheLastCode() {
        Action_Bar_Activity screen = open(0, "Mobile Recharge");
        lookUp(screen, "9876512345", "Airtel");
        // The second number has no listed operator, so the field falls back to its placeholder
        // instead of keeping the first number's operator.
        lookUp(screen, "7011123456", "Select Operator");
        int sent = RechargeApi.recharges.size();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) screen.findViewById(R.id.edtAmount)).setText("10");
        screen.findViewById(R.id.btnRecharge).performClick();
        // The press is refused with a toast, no confirmation appears and no request is recorded.
        assertEquals("Please Select Your Operator", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(sent, RechargeApi.recharges.size());
    }

    @Test
    public void postpaidBillScreenShowsItsOperatorAndAsksTikonaForTheUserId() {
        // The arguments carry Name, Opcode and Image, which the fragment reads to show its
        // operator.
        Bundle operator = new Bundle();
        operator.putString("Name", "Tikona ISP Postpaid");
        operator.putString("Opcode", "TP");
        operator.putInt("Image", R.drawable.tikona_postpaid);
        PostpaidFragment postpaid = new PostpaidFragment();
        postpaid.setArguments(operator);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, postpaid).commitNow();
        assertNotNull(((android.widget.ImageView) host.findViewById(R.id.opimg)).getDrawable());
        // For this operator, the number field's hint is expected to read "User Id".
        assertEquals("User Id", ((TextInputLayout) host.findViewById(R.id.moblayout)).getHint().toString());
    }

    @Test
    public void theThemeColourTintsTheHintsOfTheRechargeScreens() {
        // The same colour is checked on the mobile screen, a category-1 provider screen and a
        // category-3 bill screen.
        int blue = Color.parseColor("#0080ff");
        Action_Bar_Activity mobile = open(0, "Mobile Recharge");
        assertEquals(blue, ((TextInputLayout) mobile.findViewById(R.id.moblayout)).getDefaultHintTextColor().getDefaultColor());
        Action_Bar_Activity dth = open(1, "Select Operator");
        provider(dth, "Dish TV");
        assertEquals(blue, ((TextInputLayout) dth.findViewById(R.id.amountlayout)).getDefaultHintTextColor().getDefaultColor());
        Action_Bar_Activity bills = open(3, "Select Operator");
        provider(bills, "BSES Rajdhani");
        assertEquals(blue, ((TextInputLayout) bills.findViewById(R.id.moblayout)).getDefaultHintTextColor().getDefaultColor());
    }

    @Test
    public void postpaidNumberSwitchesToPostpaidAndPaysTheOperatorPickedFromTheSheet() {
        Action_Bar_Activity screen = open(0, "Mobile Recharge");
        ((EditText) screen.findViewById(R.id.edtMobile)).setText("9999012345");
        // The number's lookup must switch the plan type to postpaid by itself.
        waitFor(() -> ((RadioButton) screen.findViewById(R.id.r_postpaid)).isChecked());
        screen.findViewById(R.id.edtopName).performClick();
        // Tapping the operator field opens a sheet dialog listing operators; clicking row 2 must
        // close it and fill the field.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView operators = sheet.findViewById(R.id.oplist);
        operators.getAdapter().getView(2, null, operators).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("Vodafone Postpaid", text(screen, R.id.edtopName));

        BigDecimal before = balance();
        recharge(screen, "200");
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, result().getAlerType());
        // The name in the field and the name the API records differ in letter case, and the test
        // asserts each exactly as written.
        assertEquals("Vodafone PostPaid", lastRecharge().get("Operator_name"));
        // Worked numbers: paying 200 lowers the balance by 198.00.
        assertEquals(0, before.subtract(new BigDecimal("198.00")).compareTo(balance()));
    }

    @Test
    public void planAndBestOfferPicksFillTheAmount() {
        Action_Bar_Activity screen = open(0, "Mobile Recharge");
        lookUp(screen, "9876512345", "Airtel");
        EditText amount = screen.findViewById(R.id.edtAmount);

        screen.findViewById(R.id.txtshowplan).performClick();
        Dialog plans = ShadowDialog.getLatestDialog();
        ListView list = plans.findViewById(R.id.bestofferlist);
        // The plan list loads asynchronously; two rows are expected.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Unlimited", text(list.getAdapter().getView(1, null, list), R.id.txt_jioplan_name));
        // The first pick on row 1 changes the list's contents. Only after row 1 shows an amount of
        // 399 does the second pick copy that amount and close the dialog.
        pick(list, 1);
        waitFor(() -> text(list.getAdapter().getView(1, null, list), R.id.txt_jioaplan_amount).equals("399"));
        pick(list, 1);
        assertEquals("399", amount.getText().toString());
        assertFalse(plans.isShowing());

        screen.findViewById(R.id.txtbestoffer).performClick();
        idle();
        // The best-offer list is a DialogFragment tagged "Dialog" in the prepaid fragment's child
        // manager, not a plain dialog, so it is fetched through the fragment managers.
        DialogFragment offers = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("prepaidFragment")
                .getChildFragmentManager().findFragmentByTag("Dialog");
        ListView offerList = offers.getDialog().findViewById(R.id.bestofferlist);
        waitFor(() -> offerList.getAdapter() != null && offerList.getAdapter().getCount() == 2);
        // Picking offer row 1 must set the amount to 449.
        pick(offerList, 1);
        assertEquals("449", amount.getText().toString());
    }

    @Test
    public void wrongNumbersAndAmountsAboveTheBalanceAreRefused() {
        Action_Bar_Activity screen = open(0, "Mobile Recharge");
        int sent = RechargeApi.recharges.size();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) screen.findViewById(R.id.edtAmount)).setText("10");
        // An empty number sets an error on the number's input layout instead of raising a
        // confirmation.
        screen.findViewById(R.id.btnRecharge).performClick();
        assertEquals("Please Enter Your Mobile Number",
                ((android.support.design.widget.TextInputLayout) screen.findViewById(R.id.moblayout)).getError().toString());
        ((EditText) screen.findViewById(R.id.edtMobile)).setText("98765");
        // An operator is picked from the sheet so that only the five-digit number's length can
        // cause the refusal.
        screen.findViewById(R.id.edtopName).performClick();
        ListView operators = ShadowDialog.getLatestDialog().findViewById(R.id.oplist);
        operators.getAdapter().getView(0, null, operators).performClick();
        screen.findViewById(R.id.btnRecharge).performClick();
        assertEquals("Please Enter Valid Mobile Number",
                ((android.support.design.widget.TextInputLayout) screen.findViewById(R.id.moblayout)).getError().toString());
        // Neither refusal may raise a confirmation dialog.
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());

        lookUp(screen, "7000123456", "JIO");
        BigDecimal before = balance();
        // Worked example: with a balance of 1000.50, adding 100 gives 1100.50, and toBigInteger
        // truncates it to "1100". The whole-number amount is still above the balance, because it
        // is at least balance plus 99.50.
        recharge(screen, before.add(new BigDecimal("100")).toBigInteger().toString());
        SweetAlertDialog refused = result();
        // The server refuses with an error dialog, leaves the balance unchanged and records no
        // request.
        assertEquals(SweetAlertDialog.ERROR_TYPE, refused.getAlerType());
        assertEquals(0, before.compareTo(balance()));
        assertEquals(sent, RechargeApi.recharges.size());
    }

    @Test
    public void dthRechargeDebitsAndPullToRefreshListsIt() {
        Action_Bar_Activity screen = open(1, "Select Operator");
        DTHFragment dth = (DTHFragment) provider(screen, "Dish TV");
        BigDecimal before = balance();
        ((EditText) screen.findViewById(R.id.edtMobile)).setText("01234567891");
        recharge(screen, "250");
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, result().getAlerType());
        // Worked numbers: a DTH recharge of 250 lowers the balance by 242.50.
        assertEquals(0, before.subtract(new BigDecimal("242.50")).compareTo(balance()));

        SwipeRefreshLayout swipe = screen.findViewById(R.id.swiperefresh);
        // Setting the spinner on first lets the wait below see the refresh handler turn it off.
        swipe.setRefreshing(true);
        dth.onRefresh();
        ListView last = screen.findViewById(R.id.last_five_recharge);
        waitFor(() -> !swipe.isRefreshing() && last.getAdapter() != null && last.getAdapter().getCount() > 0
                && text(last.getAdapter().getView(0, null, last), R.id.mb_number1).equals("01234567891"));
        int rows = last.getAdapter().getCount();
        // The list is capped at five recent recharges.
        assertTrue(rows <= 5);

        // Back from the back stack the view is made anew and the list loads again, without repeats.
        screen.getSupportFragmentManager().beginTransaction().detach(dth).commitNow();
        // Detach and attach recreate the fragment's view, which reloads the list. An equal row
        // count once loading settles shows rows were not appended twice.
        screen.getSupportFragmentManager().beginTransaction().attach(dth).commitNow();
        ListView again = screen.findViewById(R.id.last_five_recharge);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() > 0 && !busy());
        assertEquals(rows, again.getAdapter().getCount());
    }

    /** True while a progress dialog of a screen is up. */
    private static boolean busy() {
        // Only dialogs still showing count. A SweetAlertDialog counts only in PROGRESS_TYPE, so a
        // finished success or error popup does not make the screen busy.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // && binds tighter than ||, so the instanceof check guards the cast.
            if (dialog.isShowing() && (dialog instanceof ProgressDialog || dialog instanceof SweetAlertDialog
                    && ((SweetAlertDialog) dialog).getAlerType() == SweetAlertDialog.PROGRESS_TYPE)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void refusedRepliesAndNoNetworkLeaveNoScreenBlocked() {
        String token = CommonUtils.access_token;
        // The access token is a static field, so the replaced value reaches every request the
        // screens make until the finally block.
        CommonUtils.access_token = "expired"; // the stand-in answers every call 401
        try {
            open(0, "Mobile Recharge"); // the balance and today's recharges
            // Each step only requires that a failed request leaves no progress dialog up, covering
            // screen start, provider pick, refresh, customer info, bill fetch and history search.
            waitFor(() -> !busy());
            Action_Bar_Activity dth = open(1, "Select Operator");
            DTHFragment dthFragment = (DTHFragment) provider(dth, "Dish TV");
            waitFor(() -> !busy());
            SwipeRefreshLayout swipe = dth.findViewById(R.id.swiperefresh);
            swipe.setRefreshing(true);
            dthFragment.onRefresh();
            // The refresh spinner must also be turned off after the failure.
            waitFor(() -> !busy() && !swipe.isRefreshing());
            ((EditText) dth.findViewById(R.id.edtMobile)).setText("01234567891");
            dth.findViewById(R.id.txtbestoffer).performClick();
            waitFor(() -> !busy());
            Action_Bar_Activity bills = open(3, "Select Operator");
            provider(bills, "BSES Rajdhani");
            ((EditText) bills.findViewById(R.id.edtMobile)).setText("1234567890");
            bills.findViewById(R.id.viewbill).performClick();
            waitFor(() -> !busy());
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DealerRechHistFragment()).commitNow();
            waitFor(() -> !busy());
            host.findViewById(R.id.search_button).performClick();
            waitFor(() -> !busy());
        } finally {
            // Restoring in finally keeps the real token for later tests even if a wait or cast
            // above throws.
            CommonUtils.access_token = token;
        }

        Action_Bar_Activity bills = open(3, "Select Operator");
        provider(bills, "BSES Rajdhani");
        ((EditText) bills.findViewById(R.id.edtMobile)).setText("1234567890");
        // With no active network, fetching a bill must start ErrorActivity instead of sending a
        // request, and must leave no progress dialog.
        shadowOf((ConnectivityManager) bills.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        bills.findViewById(R.id.viewbill).performClick();
        assertEquals(ErrorActivity.class.getName(), shadowOf(bills).getNextStartedActivity().getComponent().getClassName());
        assertFalse(busy());
    }

    @Test
    public void dthCustomerInfoShowsTheSubscriber() {
        Action_Bar_Activity screen = open(1, "Select Operator");
        provider(screen, "Dish TV");
        ((EditText) screen.findViewById(R.id.edtMobile)).setText("01234567891");
        // On this screen the button opens a customer-info dialog for the number entered.
        screen.findViewById(R.id.txtbestoffer).performClick();
        // The wait requires the c_name view, which tells the info dialog apart from other dialogs.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.c_name) != null);
        Dialog info = ShadowDialog.getLatestDialog();
        // The subscriber line must carry the name the server returns for this number.
        assertEquals("Subscriber Name: Sunita Verma", text(info.getWindow().getDecorView(), R.id.c_name));
        assertEquals(View.VISIBLE, info.findViewById(R.id.c_balance).getVisibility());
    }

    /** Fetches the bill of a consumer on the open bill screen and takes its amount. */
    private static void fetch(FragmentActivity screen, String consumer, String due) {
        ((EditText) screen.findViewById(R.id.edtMobile)).setText(consumer);
        // The bill comes back asynchronously in a dialog identified by its customer_detail list.
        screen.findViewById(R.id.viewbill).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.customer_detail) != null);
        Dialog bill = ShadowDialog.getLatestDialog();
        // Five detail rows are expected for a found bill.
        assertEquals(5, ((ListView) bill.findViewById(R.id.customer_detail)).getAdapter().getCount());
        bill.findViewById(R.id.ok).performClick();
        // Pressing ok copies the due amount into the amount field, compared as exact text.
        assertEquals(due, text(screen, R.id.edtAmount));
    }

    /** Fetches the bill of a consumer on the open bill screen, takes its amount and pays it. */
    private static void fetchAndPay(FragmentActivity screen, String consumer, String due) {
        fetch(screen, consumer, due);
        // Paying goes through the same confirm-then-result path as a recharge.
        screen.findViewById(R.id.btnRecharge).performClick();
        confirm();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, result().getAlerType());
    }

    @Test
    public void electricityBillIsViewedAndPaid() {
        Action_Bar_Activity screen = open(3, "Select Operator");
        assertTrue(provider(screen, "BSES Rajdhani") instanceof ElectricityFragment);
        BigDecimal before = balance();
        // Worked numbers: the fetched due is 450.75, the recorded recharge amount is 450.00, and
        // the balance drops by 447.75.
        fetchAndPay(screen, "1234567890", "450.75");
        assertEquals("450.00", lastRecharge().get("Recharge_amount"));
        assertEquals(0, before.subtract(new BigDecimal("447.75")).compareTo(balance()));
    }

    @Test
    public void aBillWithoutAnAmountLeavesTheAmountToThePayer() {
        Action_Bar_Activity screen = open(3, "Select Operator");
        provider(screen, "BSES Rajdhani");
        ((EditText) screen.findViewById(R.id.edtMobile)).setText("1234500000");
        screen.findViewById(R.id.viewbill).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.customer_detail) != null);
        Dialog bill = ShadowDialog.getLatestDialog();
        bill.findViewById(R.id.ok).performClick();
        // With no amount in the bill, ok still closes the dialog and the amount field stays empty.
        assertFalse(bill.isShowing());
        assertEquals("", text(screen, R.id.edtAmount));
    }

    @Test
    public void torrentPowerPaysWithTheCityItFetchedWith() {
        Action_Bar_Activity screen = open(3, "Select Operator");
        provider(screen, "Torrent");
        Spinner city = screen.findViewById(R.id.elec_spinner);
        // This provider shows a city spinner.
        assertEquals(View.VISIBLE, city.getVisibility());
        city.setSelection(3);
        // Calling the listener by hand makes the fragment take city index 3 now, without relying
        // on the spinner's own selection callback.
        city.getOnItemSelectedListener().onItemSelected(city, null, 3, 3);
        fetchAndPay(screen, "300123", "380.00");
        // The paid row must be SUCCESS and carry the fetched consumer number.
        assertEquals("SUCCESS", lastRecharge().get("Status"));
        assertEquals("300123", lastRecharge().get("Recharge_number"));
    }

    @Test
    public void gasBillIsPaidThroughTheBillScreen() {
        Action_Bar_Activity screen = open(5, "Select Operator");
        assertTrue(provider(screen, "Adani Gas") instanceof GasFragment);
        fetchAndPay(screen, "1000200030", "240.00");
        // The operator name sent for the payment is checked.
        assertEquals("Adani Gas", lastRecharge().get("Operator_name"));
    }

    @Test
    public void insuranceGasWaterBroadbandAndLoanEmiBillsAreFound() {
        // Each row holds a category position, a provider prefix, a consumer number and the due
        // amount its bill must show. Bills are only fetched, not paid.
        String[][] bills = {{"4", "Bharti Axa", "5001234567", "1250.00"}, {"5", "Mahanagar Gas", "2100300400", "460.00"},
                {"6", "Indore", "4400112233", "310.00"}, {"7", "Connect", "8100200300", "799.00"}, {"8", "Home Credit", "3300445566", "2150.00"}};
        for (String[] bill : bills) {
            Action_Bar_Activity screen = open(Integer.parseInt(bill[0]), "Select Operator");
            provider(screen, bill[1]);
            fetch(screen, bill[2], bill[3]);
        }
    }

    private static boolean onlyStatus(ListView rows, String status) {
        // Returns true for an empty list, so callers also require a count above zero.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (!status.equals(text(rows.getAdapter().getView(i, null, rows), R.id.history_rechargestatus))) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void historyFiltersByStatusAndDisputesAndSharesASuccessfulRecharge() {
        Action_Bar_Activity screen = open(1, "Select Operator");
        provider(screen, "Dish TV");
        ((EditText) screen.findViewById(R.id.edtMobile)).setText("0999999");
        // This number makes the recharge fail, recorded as FAILED.
        recharge(screen, "100");
        assertEquals(SweetAlertDialog.ERROR_TYPE, result().getAlerType());
        Map<String, String> failed = lastRecharge();
        assertEquals("FAILED", failed.get("Status"));
        ((EditText) screen.findViewById(R.id.edtMobile)).setText("01234567891");
        recharge(screen, "100");
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, result().getAlerType());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the history fragment synchronously before its spinner and list are
        // looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HistoryFragment()).commitNow();
        Spinner status = host.findViewById(R.id.spinner_recharge_status);
        ListView rows = host.findViewById(R.id.new_history_item);
        waitFor(() -> rows.getAdapter() != null);
        // Spinner position 3 must filter to FAILED rows and position 1 to SUCCESS rows. The
        // listener is called directly so the filter applies at once.
        status.getOnItemSelectedListener().onItemSelected(status, null, 3, 3);
        waitFor(() -> rows.getAdapter().getCount() > 0 && onlyStatus(rows, "FAILED"));
        View failedRow = rows.getAdapter().getView(0, null, rows);
        assertEquals(failed.get("Recharge_number"), text(failedRow, R.id.mb_number1));
        failedRow.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.disput_layout).performClick();
        // Disputes are refused for failed rows with a toast.
        assertEquals("On This Type Transaction Dispute Is Not Authorised!!", ShadowToast.getTextOfLatestToast());

        status.getOnItemSelectedListener().onItemSelected(status, null, 1, 1);
        waitFor(() -> rows.getAdapter().getCount() > 0 && onlyStatus(rows, "SUCCESS"));
        rows.getAdapter().getView(0, null, rows).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        String requestId = text(detail.getWindow().getDecorView(), R.id.trid);
        Map<String, String> row = null;
        // Finds the recorded row by the detail's transaction id. The loop keeps the last match if
        // ids repeat.
        for (Map<String, String> r : RechargeApi.recharges) {
            if (r.get("Request_ID").equals(requestId)) {
                row = r;
            }
        }
        assertNotNull(row);

        detail.findViewById(R.id.money_history_mail).performClick();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        // Sharing starts a chooser, and the share intent itself travels in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must include the row's Idno after the label exactly as written, spacing
        // included.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("invoice No. :  " + row.get("Idno")));

        detail.findViewById(R.id.disput_layout).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.label_field)).setText("Amount not credited");
        reason.findViewById(R.id.dispute).performClick();
        // The result must name the row's Idno, and the API must have recorded the typed reason as
        // the newest dispute.
        assertTrue(result().getContentText().contains("raised for recharge " + row.get("Idno")));
        assertEquals("Amount not credited", RechargeApi.disputes.get(RechargeApi.disputes.size() - 1).get("Reason"));
    }

    /** The phone's contacts: one entry, a number written with the country code and spaces. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and order and returns a new one-row cursor
            // with only the phone number column on every call.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"+91 70001 23456"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedContactFillsTheNumberAndLooksItsOperatorUp() {
        // Registers the provider under the contacts authority so the screen's contact query
        // reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Action_Bar_Activity screen = open(0, "Mobile Recharge");
        screen.findViewById(R.id.ivPhoneBook).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers a picked-contact result, as the contacts app would, with a data uri that the
        // provider answers.
        shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + ContactsContract.AUTHORITY + "/data/1")));
        // Worked example: "+91 70001 23456" must become "7000123456", with the country code and
        // spaces dropped.
        assertEquals("7000123456", text(screen, R.id.edtMobile));
        // Filling the number this way also triggers the operator lookup.
        waitFor(() -> text(screen, R.id.edtopName).equals("JIO"));
    }
}
