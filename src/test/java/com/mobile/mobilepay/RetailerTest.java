/*
 * Drives the retailer's screens under Robolectric and checks what each tap starts, shows or stores
 * against the server object that server() returns. Each test signs in through AppTestSupport's
 * login helpers. It then builds MainActivity or another screen and reads the started intents, the
 * fragment in a frame, or the latest dialog. Waits go through waitFor, and the main looper is
 * idled before fragment lookups. Some tests change server state (tokens, password, PIN, a
 * service's paid flag, a device id); the token, password and PIN tests put their values back in
 * finally blocks.
 */
package com.mobile.mobilepay;

import static com.mobile.mobilepay.AppTestSupport.login;
import static com.mobile.mobilepay.AppTestSupport.nextStarted;
import static com.mobile.mobilepay.AppTestSupport.server;
import static com.mobile.mobilepay.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mobilepay.activity.AcceseriesActivity;
import com.mobile.mobilepay.activity.AccountsActivity;
import com.mobile.mobilepay.activity.Action_Bar_Activity;
import com.mobile.mobilepay.activity.BusBookingActivity;
import com.mobile.mobilepay.activity.EcommerceActivity;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.activity.FlightActivity;
import com.mobile.mobilepay.activity.HistroryActivity;
import com.mobile.mobilepay.activity.HotelActivity;
import com.mobile.mobilepay.activity.MainActivity;
import com.mobile.mobilepay.activity.PanCardctivity;
import com.mobile.mobilepay.activity.SplashScreen;
import com.mobile.mobilepay.activity.New_IMPSActivity;
import com.mobile.mobilepay.activity.RdserviceActivity;
import com.mobile.mobilepay.fragment.BusBookingHistoryFragment;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.fragment.Contact_us_Fragment;
import com.mobile.mobilepay.fragment.FlightBookingHistoryFragment;
import com.mobile.mobilepay.fragment.FundReceiveFragment;
import com.mobile.mobilepay.fragment.HistoryFragment;
import com.mobile.mobilepay.fragment.ImpsHistory;
import com.mobile.mobilepay.fragment.NotificationFragment;
import com.mobile.mobilepay.fragment.ProfileFragment;
import com.mobile.mobilepay.fragment.RtoRTransferReportFragment;
import com.mobile.mobilepay.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import payserver.MoneyApi;

@RunWith(RobolectricTestRunner.class)
public class RetailerTest {

    /** Signs in again from the login screen, as on a new install (no saved login). */
    private static Activity relogin(String password) {
        // Clearing the "COM" preferences drops whatever an earlier sign-in saved there, so the
        // next login starts without those values.
        RuntimeEnvironment.getApplication().getSharedPreferences("COM", 0).edit().clear().commit();
        return login("RT1001", password);
    }

    /** Signs in as the retailer from the login screen and opens the home it leads to. */
    private static MainActivity home() {
        // The password is read from the server each time, so this helper keeps working after a
        // test changes it. The intent the login screen starts carries the extras MainActivity is
        // built with.
        Intent intent = nextStarted(login("RT1001", server().user("RT1001").password));
        return open(intent);
    }

    private static MainActivity open(Intent intent) {
        // setup() creates, starts and resumes the activity. The wait on total_credit holds until
        // the dashboard's load has filled the credit figure, so callers always get a loaded home.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView credit = home.findViewById(R.id.total_credit);
        waitFor(() -> credit.getText().length() > 0);
        return home;
    }

    private static void tap(GridView grid, int position) {
        // With a null view and id 0, this runs the grid's item-click listener for that position
        // only, so that listener must not need the clicked view.
        grid.performItemClick(null, position, 0);
    }

    private static String started(Activity activity) {
        Intent next = nextStarted(activity);
        // Fits explicit intents only: getComponent() is null for an implicit one, and this line
        // would then throw a NullPointerException.
        return next.getComponent().getClassName();
    }

    private static Fragment in(FragmentActivity activity, int frame) {
        // Idling runs pending fragment transactions first, so a fragment just committed by a tap
        // is found. An empty frame returns null, which the profile test relies on after going
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(frame);
    }

    /** Waits for a message dialog shown after the given dialog. */
    private static SweetAlertDialog alert(Dialog before) {
        // Comparing by identity with the earlier dialog stops a message already on screen from
        // passing as the answer. Only a SweetAlertDialog satisfies the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A missing adapter gives an empty list. Each row is inflated fresh (null convertView) and
        // must hold a complain TextView.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.complain)).getText().toString());
        }
        return rows;
    }

    @Test
    public void dashboardShowsBalanceCreditNewsAndRefreshesTheBalance() {
        MainActivity home = home();
        TextView balance = home.findViewById(R.id.main_frame).findViewById(R.id.tvBalance1);
        // toPlainString gives the balance's digits without exponent notation, matching how the
        // dashboard prints it.
        String expected = server().user("RT1001").balance.toPlainString();
        waitFor(() -> expected.equals(balance.getText().toString()));
        // Today's credit: 1500 from the admin and 250 from the dealer (400 came yesterday).
        assertEquals("1750.0", ((TextView) home.findViewById(R.id.total_credit)).getText().toString());
        for (int slide : new int[]{R.id.slide1, R.id.slide2, R.id.slide3}) {
            ImageView view = home.findViewById(slide);
            waitFor(() -> view.getDrawable() != null);
        }
        TextView news = home.findViewById(R.id.tvNews);
        waitFor(() -> news.getText().toString().startsWith("Recharge and bill payments"));

        // Blanking the field first makes the next wait prove the refresh wrote the value again,
        // not that the old text remained.
        balance.setText("");
        home.findViewById(R.id.refresh).performClick();
        waitFor(() -> expected.equals(balance.getText().toString()));
    }

    @Test
    public void anHttpErrorClosesTheWaitOfTheBalanceRefreshAndOfThePanCheck() {
        MainActivity home = home();
        TextView balance = home.findViewById(R.id.main_frame).findViewById(R.id.tvBalance1);
        TextView news = home.findViewById(R.id.tvNews);
        ImageView slide = home.findViewById(R.id.slide1);
        String expected = server().user("RT1001").balance.toPlainString();
        waitFor(() -> expected.equals(balance.getText().toString()) && news.getText().length() > 0 && slide.getDrawable() != null);
        // The server ends the session: each call is answered 401.
        String user = server().tokens.remove(CommonUtils.access_token);
        try {
            home.findViewById(R.id.refresh).performClick();
            // The refresh shows its progress dialog at once, before any server answer.
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait instanceof ProgressDialog && wait.isShowing());
            waitFor(() -> !wait.isShowing());

            // Tile 2 is the PAN tile. The same ProgressDialog instance is shown again, so one wait
            // object covers both calls.
            tap(home.findViewById(R.id.gridview1), 2);
            assertTrue(wait.isShowing());
            waitFor(() -> !wait.isShowing());
            // After the 401 the PAN check opens no screen.
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            server().tokens.put(CommonUtils.access_token, user);
        }
    }

    @Test
    public void serviceTilesStartTheirTasks() {
        MainActivity home = home();
        GridView services = home.findViewById(R.id.gridview1);
        tap(services, 1);
        assertEquals(RdserviceActivity.class.getName(), started(home));

        // The paid flag on the retailer's service entry must be set before tile 3 opens the
        // transfer screen; it is not reset here.
        MoneyApi.services.get("RT1001").paid = true;
        tap(services, 3);
        assertEquals(New_IMPSActivity.class.getName(), started(home));
        // The money_transfer view leads to the same transfer screen as tile 3.
        home.findViewById(R.id.money_transfer).performClick();
        assertEquals(New_IMPSActivity.class.getName(), started(home));

        // mPOS: the card-reader vendor's activation refuses, and no screen opens.
        tap(services, 0);
        // The refusal comes back asynchronously, so the test waits for a SweetAlertDialog whose
        // text starts with the refusal.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText().startsWith("Activation refused"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void dashboardTilesOpenTheirScreens() {
        MainActivity home = home();
        tap(home.findViewById(R.id.gridView), 0);
        Intent bill = nextStarted(home);
        assertEquals(Action_Bar_Activity.class.getName(), bill.getComponent().getClassName());
        // The bill-payment screen picks its form from currentPosition and its heading from title;
        // the first dashboard tile gives 0 and "Mobile Recharge".
        assertEquals(0, bill.getIntExtra("currentPosition", -1));
        assertEquals("Mobile Recharge", bill.getStringExtra("title"));

        // Tile 7 opens a sheet dialog of further services instead of a screen. Its first tile maps
        // to position 8, "LOAN EMI".
        tap(home.findViewById(R.id.gridView), 7);
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap((GridView) sheet.findViewById(R.id.gridView_more), 0);
        Intent emi = nextStarted(home);
        assertEquals(8, emi.getIntExtra("currentPosition", -1));
        assertEquals("LOAN EMI", emi.getStringExtra("title"));

        GridView travel = home.findViewById(R.id.gridview2);
        tap(travel, 0);
        assertEquals(FlightActivity.class.getName(), started(home));
        tap(travel, 1);
        assertEquals(BusBookingActivity.class.getName(), started(home));
        tap(travel, 2);
        assertEquals(HotelActivity.class.getName(), started(home));

        // Gift-card tile 4 passes both a display title and the GridName that groups the items.
        tap(home.findViewById(R.id.gridview3), 4);
        Intent gift = nextStarted(home);
        assertEquals(AcceseriesActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("Health&Beauty Gift Card", gift.getStringExtra("title"));
        assertEquals("E_Gift", gift.getStringExtra("GridName"));
    }

    @Test
    public void completeKycOpensTheProfileOverTheDashboardWithItsOutletForm() throws InterruptedException {
        // RT1002: no other test registers its outlet, whose state the stand-in keeps; DealerTest binds
        // it to another device.
        server().user("RT1002").imei = "";
        // Opens the home the second retailer's login leads to, through the same credit-total wait.
        MainActivity home = open(nextStarted(login("RT1002", "retail2@123")));
        home.findViewById(R.id.complete_kyc).performClick();
        ProfileFragment profile = (ProfileFragment) in(home, R.id.action_fram);
        TextView mobile = profile.getView().findViewById(R.id.profile_mobile_number);
        // The profile loads while the main looper's clock stands; the form opens half a second later.
        for (int i = 0; i < 500 && mobile.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only once the profile is filled does the outlet form ask for an OTP, shown in a plain
        // AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("OTP sent to ******1234", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Back removes the profile from action_fram, leaving the dashboard under it.
        home.onBackPressed();
        assertNull(in(home, R.id.action_fram));
    }

    @Test
    public void panTileOpensThePanScreenWhenTheServiceIsActive() {
        MainActivity home = home();
        tap(home.findViewById(R.id.gridview1), 2);
        assertEquals(PanCardctivity.class.getName(), started(home));
    }

    @Test
    public void bottomBarOpensHistoryAccountsContactShopAndHome() {
        MainActivity home = home();
        home.findViewById(R.id.history_main).performClick();
        assertEquals(HistroryActivity.class.getName(), started(home));
        home.findViewById(R.id.acounts).performClick();
        assertEquals(AccountsActivity.class.getName(), started(home));
        home.findViewById(R.id.e_commerce).performClick();
        assertEquals(EcommerceActivity.class.getName(), started(home));
        // The home icon starts a new MainActivity instead of staying on the current one.
        home.findViewById(R.id.home_image).performClick();
        assertEquals(MainActivity.class.getName(), started(home));
        // Contact opens as a fragment over the dashboard, not as a new activity.
        home.findViewById(R.id.contact_us).performClick();
        assertTrue(in(home, R.id.action_fram) instanceof Contact_us_Fragment);
    }

    @Test
    public void historyHostsRechargeMoneyFlightAndBusReports() {
        home();
        // home() is only run for its sign-in; the history screen is built on its own.
        HistroryActivity history = Robolectric.buildActivity(HistroryActivity.class).setup().get();
        assertTrue(in(history, R.id.frame) instanceof HistoryFragment);
        TabLayout tabs = history.findViewById(R.id.history_tabs);
        Class<?>[] expected = {HistoryFragment.class, ImpsHistory.class, FlightBookingHistoryFragment.class, BusBookingHistoryFragment.class};
        // Tabs are walked from last to first so each select() changes the tab. Tab 0 starts
        // selected, and reselecting it would not swap the fragment.
        for (int i = 3; i >= 0; i--) {
            tabs.getTabAt(i).select();
            assertEquals(expected[i], in(history, R.id.frame).getClass());
        }
    }

    @Test
    public void accountsOpensFundReceiveTransferReportAndThemeColour() {
        home();
        AccountsActivity accounts = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        GridView grid = accounts.findViewById(R.id.account_grid);
        tap(grid, 0);
        assertTrue(in(accounts, R.id.frame) instanceof FundReceiveFragment);
        // A page over the grid takes its own taps.
        assertTrue(in(accounts, R.id.frame).getView().isClickable());
        tap(grid, 1);
        assertTrue(in(accounts, R.id.frame) instanceof RtoRTransferReportFragment);
        assertTrue(in(accounts, R.id.frame).getView().isClickable());
        tap(grid, 4);
        assertTrue(in(accounts, R.id.frame) instanceof ChangColorFragment);
    }

    @Test
    public void themeColourIsSavedAndTheAppRestarts() {
        home();
        AccountsActivity accounts = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        tap(accounts.findViewById(R.id.account_grid), 4);
        in(accounts, R.id.frame).getView().findViewById(R.id.chang_primary_color_button).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming without choosing keeps the default, so the saved value must be colorPrimary.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default 0 makes this assertion fail when nothing was saved under "Name".
        int saved = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("Name", 0);
        assertEquals(accounts.getResources().getColor(R.color.colorPrimary), saved);
        // After saving, the accounts screen restarts the app from the splash screen.
        assertEquals(SplashScreen.class.getName(), started(accounts));

        // A home built with no extras must paint cdlay1 in the saved colour.
        MainActivity home = open(new Intent());
        assertEquals(saved, ((ColorDrawable) home.findViewById(R.id.cdlay1).getBackground()).getColor());
    }

    /** Fills the accounts screen's change form (tile 2 password, 3 PIN) and sends it. */
    private static Dialog change(int tile, String oldValue, String newValue) {
        // Each call builds a fresh accounts screen. The returned form lets alert() wait for the
        // message shown after it.
        AccountsActivity accounts = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        tap(accounts.findViewById(R.id.account_grid), tile);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.old_secret)).setText(oldValue);
        ((EditText) form.findViewById(R.id.new_secret)).setText(newValue);
        form.findViewById(R.id.change_secret_button).performClick();
        return form;
    }

    @Test
    public void passwordChangeTakesEffectAtTheNextLoginAndAWrongOldPasswordIsRefused() {
        home();
        try {
            // A wrong old password gives an error alert and leaves the stored password unchanged,
            // as the next login shows.
            SweetAlertDialog wrong = alert(change(2, "not-my-password", "fresh@123"));
            assertEquals(SweetAlertDialog.ERROR_TYPE, wrong.getAlerType());
            assertEquals(MainActivity.class.getName(), nextStarted(relogin("retail@123")).getComponent().getClassName());

            // With the right old password the server takes the change and a success alert follows.
            SweetAlertDialog done = alert(change(2, "retail@123", "fresh@123"));
            assertEquals(SweetAlertDialog.SUCCESS_TYPE, done.getAlerType());
            assertEquals("Password Changed Successfully", done.getContentText());

            // The old password must now fail. alert(done) waits for a newer message than the
            // success alert, which is the login's refusal, and no screen may start.
            Activity refused = relogin("retail@123");
            alert(done);
            assertNull(shadowOf(refused).getNextStartedActivity());
            assertEquals(MainActivity.class.getName(), nextStarted(relogin("fresh@123")).getComponent().getClassName());
        } finally {
            // Puts the password back so later tests, which read it from the server, sign in as
            // before.
            server().user("RT1001").password = "retail@123";
        }
    }

    @Test
    public void pinChangeNeedsTheOldPin() {
        home();
        try {
            // A wrong old PIN is refused by title, and the server's PIN stays 1234.
            assertEquals("Old PIN is incorrect", alert(change(3, "9999", "4321")).getTitleText());
            assertEquals("1234", server().user("RT1001").pin);

            assertEquals("PIN changed successfully", alert(change(3, "1234", "4321")).getTitleText());
            assertEquals("4321", server().user("RT1001").pin);
        } finally {
            // Puts the PIN back for later tests.
            server().user("RT1001").pin = "1234";
        }
    }

    @Test
    public void complaintIsFiledAndAppearsInTheChatHistory() {
        MainActivity home = home();
        home.findViewById(R.id.contact_us).performClick();
        View contact = in(home, R.id.action_fram).getView();
        ListView list = contact.findViewById(R.id.complaint_list);
        // The seeded complaint and the admin's reply under it.
        waitFor(() -> rows(list).contains("The operator has confirmed it; the recharge is successful now."));

        ((EditText) contact.findViewById(R.id.complaint_subject)).setText("Balance");
        ((EditText) contact.findViewById(R.id.complaint_text)).setText("Fund request not credited");
        // The dialog on screen before sending is kept so alert() accepts only the confirmation
        // that follows it.
        Dialog before = ShadowDialog.getLatestDialog();
        contact.findViewById(R.id.complaint_send).performClick();
        SweetAlertDialog filed = alert(before);
        assertEquals("Complaint", filed.getTitleText());
        assertTrue(filed.getContentText().startsWith("Your complaint is registered"));
        // Newest first.
        waitFor(() -> !rows(list).isEmpty() && rows(list).get(0).equals("Fund request not credited"));
        // Once the screen is left, nothing of it is still scheduled a minute on.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The last scheduled task's uptime minus the current uptime is how far ahead work is still
        // queued. Under 30000 ms means no timer from the left screen is still pending.
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() < 30000);
    }

    /**
     * Writes a row straight into the notification table of the app's database, bypassing the push
     * path, so the list has known content.
     */
    private static void notification(String id, String message) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("message", message);
        MainActivity.myNotificationDataBase.getWritableDatabase().insert("notification", null, row);
    }

    @Test
    public void notificationsAreListedReadAndDeleted() {
        MainActivity home = home();
        String first = "0:1700000000000001%0123456789abcdef";
        notification(first, "Recharge offer today");
        notification("0:1700000000000002%0123456789abcdef", "Server maintenance at night");

        // The "n_fragment" extra makes the new home open NotificationFragment in action_fram.
        Intent intent = new Intent(home, MainActivity.class).putExtra("notification", "n_fragment");
        MainActivity list = open(intent);
        // notification_count is a static TextView shared by MainActivity instances, so it can be
        // read without the activity.
        assertEquals("2", MainActivity.notification_count.getText().toString());
        assertTrue(in(list, R.id.action_fram) instanceof NotificationFragment);
        ListView rows = list.findViewById(R.id.notification_list);
        assertEquals(2, rows.getAdapter().getCount());

        View row = rows.getAdapter().getView(0, null, rows);
        // Tapping a row opens the full text in a dialog and marks the stored entry read.
        row.performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) full.findViewById(R.id.noti_full_view)).getText().toString().contains("Recharge offer today"));
        assertTrue(MainActivity.myNotificationDataBase.myDataBaseObject().getNotification().get(0).isRead());
        // Redrawn, the row stays grey (read).
        View redrawn = rows.getAdapter().getView(0, null, rows);
        assertEquals(Color.parseColor("#7c7c7c"), ((TextView) redrawn.findViewById(R.id.Message_n11)).getCurrentTextColor());

        // Deleting from the dialog removes the row, lowers the counter to 1, and restarts
        // MainActivity with the same extra to redraw the list.
        full.findViewById(R.id.delete_notification).performClick();
        assertEquals(1, MainActivity.myNotificationDataBase.myDataBaseObject().getNotification().size());
        assertEquals("1", MainActivity.notification_count.getText().toString());
        Intent again = nextStarted(list);
        assertEquals("n_fragment", again.getStringExtra("notification"));

        // The last one, from its row's delete icon: the list empties.
        ListView last = open(again).findViewById(R.id.notification_list);
        // The row's own delete icon also removes the entry, and with the last one gone the counter
        // shows 0.
        last.getAdapter().getView(0, null, last).findViewById(R.id.Message_delete).performClick();
        assertEquals("0", MainActivity.notification_count.getText().toString());
        assertEquals(0, last.getAdapter().getCount());
    }

    @Test
    public void withoutNetworkTheErrorPageStaysUntilTheNetworkIsBack() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored at the end; later tests need a connection.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        Intent intent = nextStarted(login("RT1001", server().user("RT1001").password));
        // The network is removed only after login, so MainActivity is the screen that meets the
        // lost connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(ErrorActivity.class.getName(), started(home));

        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        // Exit with no network just starts the error page again.
        error.findViewById(R.id.errorPage_exit).performClick();
        assertEquals(ErrorActivity.class.getName(), started(error));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        ErrorActivity again = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        // The loop empties the queue of intents recorded earlier, so the check after exit only
        // sees what exit starts.
        while (shadowOf(again).getNextStartedActivity() != null) {
            // the pages opened before
        }
        again.findViewById(R.id.errorPage_exit).performClick();
        // With the network back, exit finishes the error page and starts nothing.
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
