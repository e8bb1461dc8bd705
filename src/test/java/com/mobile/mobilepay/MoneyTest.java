/*
 * Drives money transfer on both channels, "dmt1" and "dmt2", under Robolectric: paid-service gate,
 * sender registration, beneficiary add, verify and delete, transfers, wallet unload and history.
 * Each test signs the retailer in first, because call() uses the token that login leaves in
 * CommonUtils to set up senders and beneficiaries directly on the server. OTPs are read from
 * MoneyApi.lastOtp rather than typed from any message. UI steps click views, advance the paused
 * main looper with idle and wait for dialogs through dialog() and sweet(). Balances are compared
 * by reading the retailer's balance on the server, and fresh numbers from newMobile keep tests
 * from sharing senders.
 */
package com.mobile.mobilepay;

import static com.mobile.mobilepay.AppTestSupport.login;
import static com.mobile.mobilepay.AppTestSupport.nextStarted;
import static com.mobile.mobilepay.AppTestSupport.server;
import static com.mobile.mobilepay.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.mobilepay.AsyncTask.CheckMoneyStatusTask;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.activity.HistroryActivity;
import com.mobile.mobilepay.activity.MainActivity;
import com.mobile.mobilepay.activity.New_IMPSActivity;
import com.mobile.mobilepay.fragment.ImpsAddRecipientFragment;
import com.mobile.mobilepay.fragment.ImpsHistory;
import com.mobile.mobilepay.fragment.ImpsListFragment;
import com.mobile.mobilepay.fragment.ImpsLoginFragment;
import com.mobile.mobilepay.fragment.ImpsTransferFragment;
import com.mobile.mobilepay.utils.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import cn.pedant.SweetAlert.SweetAlertDialog;
import payserver.MoneyApi;

/** Money transfer (IMPS/DMT) on both channels, through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * Seeded from the clock so runs against a long-lived server start from different numbers;
     * newMobile advances it before each use.
     */
    private static long seq = System.nanoTime() % 100000000L;

    // ---- helpers: the clock, dialogs, the stand-in -------------------------------------------

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms, so delayed posts such as the screen's
        // number lookup get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static BigDecimal balance() {
        return server().user("RT1001").balance;
    }

    static String newMobile() {
        // Worked through: seq 12345 becomes 12346, giving "9000012346"; the modulo keeps the
        // padded part at nine digits, so the result is always ten digits starting with 9.
        return "9" + String.format("%09d", ++seq % 1000000000L);
    }

    /** Waits for a shown dialog that passes the test, and answers it. */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog(Class<T> type, Predicate<T> test) {
        // A one-element array lets the lambda hand its match out; the loop does not break, so the
        // last matching dialog in shown order wins.
        final Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // The shown-dialog list keeps dismissed dialogs, so isShowing filters them out and
                // an old alert cannot satisfy a new wait.
                if (type.isInstance(d) && d.isShowing() && test.test((T) d)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    static SweetAlertDialog sweet(int alertType, String text) {
        // Screens put their message in either the title or the content, so a match on either one
        // is enough.
        return dialog(SweetAlertDialog.class, d -> d.getAlerType() == alertType
                && (text.equals(d.getTitleText()) || text.equals(d.getContentText())));
    }

    static Dialog otpDialog() {
        // Any dialog whose layout holds the OTP field counts, whatever class builds it.
        return dialog(Dialog.class, d -> d.findViewById(R.id.edt_otp) != null);
    }

    static void enterOtp(Dialog otpDialog, String otp) {
        ((EditText) otpDialog.findViewById(R.id.edt_otp)).setText(otp);
        otpDialog.findViewById(R.id.btn_submit).performClick();
    }

    static String wrong(String otp) {
        // Gives a six-digit code that always differs from the real one: "123456" becomes "123457",
        // and "999999" wraps to "000000".
        return String.format("%06d", (Integer.parseInt(otp) + 1) % 1000000);
    }

    /** A call straight to the stand-in with the logged-in token, to set up what a test starts from. */
    static JSONObject call(String pathAndQuery) throws Exception {
        // Each setup call is a POST that carries the same Authorization header the app sends, so
        // the server treats it as the logged-in retailer.
        HttpURLConnection con = (HttpURLConnection) new URL("http://webapi.payapp.example/" + pathAndQuery).openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
        // getInputStream throws on an HTTP error status, so a refused setup call fails the test
        // here; only the first line is parsed, so the reply must be one line of JSON.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
            return new JSONObject(in.readLine());
        }
    }

    static String v(String channel) {
        // dmt1 endpoints carry a "1" suffix and dmt2 endpoints none; for example
        // GetBeneficiaryList1 against GetBeneficiaryList.
        return channel.equals("dmt1") ? "1" : "";
    }

    static String registeredSender(String channel) throws Exception {
        String mobile = newMobile();
        // Registration returns an otpReference that the verification call needs as RequestId; an
        // empty beneficiaryid marks this OTP as confirming the sender.
        JSONObject reply = call("api/Money/RegisterMobileForIMPS" + v(channel) + "?Mobile=" + mobile + "&Name=Asha&surname=Rao&pincode=110001");
        String request = reply.getJSONObject("ADDINFO").getJSONObject("data").getString("otpReference");
        call("api/Money/VerifiyOTP_ToAddNewMobile?Mobile=" + mobile + "&OTP=" + MoneyApi.lastOtp(mobile) + "&RequestId=" + request
                + "&beneficiaryid=&Action=add");
        return mobile;
    }

    /** Adds a beneficiary at State Bank of India; confirmed by its OTP when verified is true. */
    static void beneficiary(String channel, String mobile, String name, boolean verified) throws Exception {
        beneficiary(channel, mobile, name, verified, "SBIN0000691");
    }

    static void beneficiary(String channel, String mobile, String name, boolean verified, String ifsc) throws Exception {
        // AddNewRecipient needs the remitter id, which only the beneficiary list reply for this
        // sender provides.
        String remitter = call("api/Money/GetBeneficiaryList" + v(channel) + "?sender_number=" + mobile)
                .getJSONObject("ADDINFO").getJSONObject("data").getJSONObject("remitter").getString("id");
        // The account number is "30" plus the mobile without its leading 9, so 9000012346 gives
        // 30000012346; spaces in the name are sent as %20.
        JSONObject data = call("api/Money/AddNewRecipient" + v(channel) + "?Mobile=" + mobile + "&remitterid=" + remitter
                + "&Name=" + name.replace(" ", "%20") + "&AccountNo=30" + mobile.substring(1) + "&IFSC=" + ifsc)
                .getJSONObject("ADDINFO").getJSONObject("data");
        // Left unconfirmed, the beneficiary stays unverified, which the resent-OTP test relies on.
        if (verified) {
            call("api/Money/VerifiyOTP_ToAddNewMobile?Mobile=" + mobile + "&OTP=" + MoneyApi.lastOtp(mobile) + "&RequestId="
                    + data.getString("otpReference") + "&beneficiaryid=" + data.getJSONObject("beneficiary").getString("id") + "&Action=add");
        }
    }

    /** Whether a progress dialog (plain or sweet) still covers the screen. */
    static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Both a plain ProgressDialog and a progress-type sweet alert count; any other dialog
            // left open does not.
            if (d.isShowing() && (d instanceof ProgressDialog
                    || d instanceof SweetAlertDialog && ((SweetAlertDialog) d).getAlerType() == SweetAlertDialog.PROGRESS_TYPE)) {
                return true;
            }
        }
        return false;
    }

    static void network(NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network on the shadowed ConnectivityManager; null makes the app see
        // no connection, and tests pass back the saved info to go online again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    // ---- helpers: the screens -----------------------------------------------------------------

    static void loginRetailer() {
        nextStarted(login("RT1001", "retail@123"));
    }

    static New_IMPSActivity openImps() {
        // The short idle lets the activity's first fragment transaction run before the wait looks
        // at the root container.
        New_IMPSActivity imps = Robolectric.buildActivity(New_IMPSActivity.class).setup().get();
        idle(50);
        waitFor(() -> shown(imps) instanceof ImpsLoginFragment);
        return imps;
    }

    static Fragment shown(New_IMPSActivity imps) {
        return imps.getSupportFragmentManager().findFragmentById(R.id.root_frag);
    }

    /** Picks the channel's tab and types the number; the screen looks it up by itself. */
    static void typeSender(New_IMPSActivity imps, String channel, String mobile) {
        // Clicking a channel tab sets CommonUtils.moneyType, which the assert checks matches the
        // requested channel.
        imps.findViewById(channel.equals("dmt1") ? R.id.dmt1 : R.id.dmt2).performClick();
        assertEquals(channel, CommonUtils.moneyType);
        ((EditText) imps.findViewById(R.id.sender_mobile)).setText(mobile);
        // Advances past the delay after which the screen looks up the typed number, so the reply
        // can arrive during the caller's wait.
        idle(1100);
    }

    static void openList(New_IMPSActivity imps, String channel, String mobile) {
        typeSender(imps, channel, mobile);
        // isRegistered is a static flag the login fragment sets once the sender is known on the
        // chosen channel.
        waitFor(() -> ImpsLoginFragment.isRegistered);
        imps.findViewById(R.id.go_btn).performClick();
        idle(50);
        waitFor(() -> shown(imps) instanceof ImpsListFragment);
    }

    static View card(New_IMPSActivity imps, int position) {
        RecyclerView list = imps.findViewById(R.id.beneficiarylistView);
        waitFor(() -> {
            // The RecyclerView is never laid out on its own here, so each poll measures it at 480
            // by 800 and lays it out to get view holders bound.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void openTransfer(New_IMPSActivity imps) {
        card(imps, 0).performClick();
        // Selecting the card first gives the pay button a beneficiary to act on.
        imps.findViewById(R.id.btn_pay).performClick();
        idle(50);
        waitFor(() -> shown(imps) instanceof ImpsTransferFragment);
    }

    static void send(New_IMPSActivity imps, String amount, String pin) {
        ((EditText) imps.findViewById(R.id.edt_amount)).setText(amount);
        ((EditText) imps.findViewById(R.id.edt_pin)).setText(pin);
        imps.findViewById(R.id.btn_sendimps).performClick();
        // The transfer asks for confirmation in a plain AlertDialog; pressing its positive button
        // sends the request.
        dialog(AlertDialog.class, d -> true).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static Dialog result() {
        // The transfer result dialog is recognised by its response list, whether the transfer
        // succeeded or failed.
        return dialog(Dialog.class, d -> d.findViewById(R.id.data_response) != null);
    }

    static String row(ListView list, int position, int id) {
        ListAdapter adapter = list.getAdapter();
        // Builds a fresh row view from the adapter with no convertView, so the text is read
        // without the list being laid out.
        return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
    }

    // ---- jobs ---------------------------------------------------------------------------------

    @Test
    public void paidServiceGateOffersThePurchaseThenOpensMoneyTransfer() {
        loginRetailer();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The retailer's paid service is switched off on the server, so the status task has to
        // offer the purchase.
        MoneyApi.services.get("RT1001").paid = false;
        BigDecimal before = balance();

        new CheckMoneyStatusTask(home, new ProgressDialog(home)).execute();
        SweetAlertDialog offer = sweet(SweetAlertDialog.WARNING_TYPE, "Your Paid Service is Not Active but Your DMT Status is On.");
        // No activity may start while the offer is still unanswered.
        assertNull(shadowOf(home).getNextStartedActivity());
        offer.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        sweet(SweetAlertDialog.SUCCESS_TYPE, "DMT paid service activated, 99.00 debited");
        // Confirming the offer debits exactly 99.00 from the retailer's balance.
        assertEquals(before.subtract(new BigDecimal("99.00")), balance());

        // With the service now paid, the same task opens the money transfer screen directly.
        new CheckMoneyStatusTask(home, new ProgressDialog(home)).execute();
        assertEquals(New_IMPSActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void unknownSenderRegistersWithTheOtpOnItsOwnChannel() {
        // A colour preference is saved before the screen is built; the limit text must come out
        // fully opaque.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().putInt("Name", 0xFF336699).commit();
        loginRetailer();
        New_IMPSActivity imps = openImps();
        TextView limit = imps.findViewById(R.id.txt_Remain_balance);
        assertEquals(0xFF, Color.alpha(limit.getCurrentTextColor()));
        String mobile = newMobile();

        typeSender(imps, "dmt2", mobile);
        waitFor(() -> imps.findViewById(R.id.ragister_layout).getVisibility() == View.VISIBLE);
        ((EditText) imps.findViewById(R.id.sender_name)).setText("Meena");
        ((EditText) imps.findViewById(R.id.sir_name)).setText("Iyer");
        ((EditText) imps.findViewById(R.id.pin_name)).setText("560001");
        imps.findViewById(R.id.go_btn1).performClick();
        Dialog otp = otpDialog();
        assertEquals(View.VISIBLE, imps.findViewById(R.id.enterotp).getVisibility());

        // A code one off from the real one is refused with an OTP mismatch and leaves the sender
        // unregistered.
        enterOtp(otp, wrong(MoneyApi.lastOtp(mobile)));
        sweet(SweetAlertDialog.ERROR_TYPE, "OTP Mismatch");
        assertFalse(ImpsLoginFragment.isRegistered);

        // The enter-OTP view reopens the OTP dialog, so the real code is typed into a new one.
        imps.findViewById(R.id.enterotp).performClick();
        enterOtp(otpDialog(), MoneyApi.lastOtp(mobile));
        waitFor(() -> ImpsLoginFragment.isRegistered);
        assertEquals(View.VISIBLE, imps.findViewById(R.id.balance_parent).getVisibility());
        // The registration fields go with the form.
        assertEquals(View.GONE, imps.findViewById(R.id.sirname_linear).getVisibility());
        assertEquals(View.GONE, imps.findViewById(R.id.pin_linear).getVisibility());
        // A newly registered dmt2 sender starts with a 50000.00 limit; the dmt1 test further down
        // expects 25000.00.
        assertEquals("50000.00", limit.getText().toString());

        // Change number: the field takes typing again; the same number is unknown on DMT1.
        imps.findViewById(R.id.change_tv).performClick();
        EditText number = imps.findViewById(R.id.sender_mobile);
        assertEquals("", number.getText().toString());
        // A non-null key listener means the field accepts typing again.
        assertTrue(number.getKeyListener() != null);
        // Registration is per channel, so the number just registered on dmt2 shows the
        // registration form on dmt1.
        typeSender(imps, "dmt1", mobile);
        waitFor(() -> imps.findViewById(R.id.ragister_layout).getVisibility() == View.VISIBLE);
        assertFalse(ImpsLoginFragment.isRegistered);
    }

    @Test
    public void changeRemitterStartsAFreshMoneyTransferScreen() throws Exception {
        loginRetailer();
        String mobile = registeredSender("dmt1");
        New_IMPSActivity imps = openImps();
        typeSender(imps, "dmt1", mobile);
        waitFor(() -> ImpsLoginFragment.isRegistered);
        assertEquals("25000.00", ((TextView) imps.findViewById(R.id.txt_Remain_balance)).getText().toString());

        // Changing remitter clears the flag and the number field and restarts the money transfer
        // screen.
        imps.findViewById(R.id.chang_remitter).performClick();
        assertFalse(ImpsLoginFragment.isRegistered);
        assertEquals("", ((EditText) imps.findViewById(R.id.sender_mobile)).getText().toString());
        assertEquals(New_IMPSActivity.class.getName(), nextStarted(imps).getComponent().getClassName());
    }

    @Test
    public void loginScreenListsTodaysTransfers() throws Exception {
        loginRetailer();
        String mobile = registeredSender("dmt2");
        beneficiary("dmt2", mobile, "Ravi Das", true);
        // Without a channel suffix this lists dmt2 beneficiaries; the transfer of 100 is made
        // directly so the login screen has something to list.
        JSONObject data = call("api/Money/GetBeneficiaryList?sender_number=" + mobile).getJSONObject("ADDINFO").getJSONObject("data");
        JSONObject b = data.getJSONArray("beneficiary").getJSONObject(0);
        call("api/Money/yyyy2?umm=RT1001&snn=" + mobile + "&fggg=SBIN0000691&eee=" + b.getString("id") + "&ttt=100&nnn=1234&nttt="
                + b.getString("account") + "&peee=IMPS&bnm=State%20Bank%20of%20India");

        New_IMPSActivity imps = openImps();
        ListView recent = imps.findViewById(R.id.last5tr_list);
        // The recent list loads from the server after the screen opens, so the test waits for at
        // least one row.
        waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getCount() > 0);
        assertEquals(mobile, row(recent, 0, R.id.money_sender_number));
        assertEquals("100.00", row(recent, 0, R.id.amount1));
    }

    @Test
    public void beneficiaryIsAddedWithIfscSearchAndItsOtp() throws Exception {
        loginRetailer();
        String mobile = registeredSender("dmt1");
        New_IMPSActivity imps = openImps();
        openList(imps, "dmt1", mobile);
        // A new sender has no beneficiaries, so the empty-list view shows.
        assertEquals(View.VISIBLE, imps.findViewById(R.id.error_view).getVisibility());

        imps.findViewById(R.id.btn_addRecipient).performClick();
        idle(50);
        waitFor(() -> shown(imps) instanceof ImpsAddRecipientFragment);
        ((EditText) imps.findViewById(R.id.account_number_recipient)).setText("50100123456789");
        imps.findViewById(R.id.master_ifsc).performClick();
        Dialog sheet = dialog(Dialog.class, d -> d.findViewById(R.id.listview13) != null);
        ListView banks = sheet.findViewById(R.id.listview13);
        // The bank sheet starts with two entries; a search for one bank's name narrows it to one,
        // and picking that entry fills the IFSC field.
        assertEquals(2, banks.getAdapter().getCount());
        ((SearchView) sheet.findViewById(R.id.search_view)).setQuery("HDFC BANK", false);
        waitFor(() -> banks.getAdapter().getCount() == 1);
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        assertEquals("HDFC0000123", ((EditText) imps.findViewById(R.id.ifsc_code_recipient)).getText().toString());

        ((EditText) imps.findViewById(R.id.name_recipient)).setText("Kiran Bala");
        imps.findViewById(R.id.add_btn).performClick();
        enterOtp(otpDialog(), MoneyApi.lastOtp(mobile));
        // Both conditions are needed: the list fragment returns before the reloaded beneficiary
        // list arrives.
        waitFor(() -> shown(imps) instanceof ImpsListFragment && New_IMPSActivity.beneficiaryList.size() == 1);
        assertEquals("Kiran Bala", New_IMPSActivity.beneficiaryList.get(0).beneficiaryName);
        assertEquals("HDFC Bank", New_IMPSActivity.beneficiaryList.get(0).bankName);
        assertEquals("Verified", New_IMPSActivity.beneficiaryList.get(0).active);
    }

    @Test
    public void unverifiedBeneficiaryIsVerifiedByAResentOtp() throws Exception {
        loginRetailer();
        String mobile = registeredSender("dmt2");
        beneficiary("dmt2", mobile, "Sunil Roy", false);
        New_IMPSActivity imps = openImps();
        openList(imps, "dmt2", mobile);

        card(imps, 0).performClick();
        sweet(SweetAlertDialog.WARNING_TYPE, "You want to verify this account?").getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Dialog otp = otpDialog();
        // The request id is noted so the wait can tell when the resend has replaced it.
        String firstRequest = CommonUtils.impsReqId;
        otp.findViewById(R.id.resend).performClick();
        waitFor(() -> !firstRequest.equals(CommonUtils.impsReqId));
        // The wrong code is checked against the resent request, and the beneficiary's active field
        // stays empty.
        enterOtp(otp, wrong(MoneyApi.lastOtp(mobile)));
        sweet(SweetAlertDialog.ERROR_TYPE, "OTP Mismatch");
        assertEquals("", New_IMPSActivity.beneficiaryList.get(0).active);

        // A second tap starts a new verification, and the right code then marks the beneficiary
        // verified.
        card(imps, 0).performClick();
        sweet(SweetAlertDialog.WARNING_TYPE, "You want to verify this account?").getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        enterOtp(otpDialog(), MoneyApi.lastOtp(mobile));
        waitFor(() -> "Verified".equals(New_IMPSActivity.beneficiaryList.get(0).active));
    }

    @Test
    public void bankAccountIsVerifiedForItsFee() throws Exception {
        loginRetailer();
        String mobile = registeredSender("dmt1");
        beneficiary("dmt1", mobile, "Lata Menon", true);
        New_IMPSActivity imps = openImps();
        openList(imps, "dmt1", mobile);
        BigDecimal before = balance();

        card(imps, 0).performClick();
        imps.findViewById(R.id.btn_verify).performClick();
        sweet(SweetAlertDialog.NORMAL_TYPE, "Do You Want To Verify This Account.").getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // The bank check's result dialog is recognised by its beneficiary name field; the name
        // comes back in upper case with a VERIFIED remark.
        Dialog verified = dialog(Dialog.class, d -> d.findViewById(R.id.txt_beneficiary) != null);
        assertEquals("LATA MENON", ((TextView) verified.findViewById(R.id.txt_beneficiary)).getText().toString());
        assertEquals("VERIFIED", ((TextView) verified.findViewById(R.id.txt_remarks)).getText().toString());
        // The account check costs a 3.00 fee, taken from the retailer's balance.
        assertEquals(before.subtract(new BigDecimal("3.00")), balance());
    }

    @Test
    public void beneficiaryIsDeletedWithItsOtp() throws Exception {
        loginRetailer();
        String mobile = registeredSender("dmt2");
        beneficiary("dmt2", mobile, "Gopal Nair", true);
        New_IMPSActivity imps = openImps();
        openList(imps, "dmt2", mobile);

        // The card's checkbox starts deletion, which still needs the sender's OTP.
        card(imps, 0).findViewById(R.id.checkbox).performClick();
        sweet(SweetAlertDialog.WARNING_TYPE, "You want to delete this beneficiary?").getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        enterOtp(otpDialog(), MoneyApi.lastOtp(mobile));
        waitFor(() -> New_IMPSActivity.beneficiaryList.isEmpty());
        // The deletion must show both on screen and on the server, so the adapter and a fresh
        // beneficiary list are each checked for zero rows.
        assertEquals(0, ((RecyclerView) imps.findViewById(R.id.beneficiarylistView)).getAdapter().getItemCount());
        assertEquals(0, call("api/Money/GetBeneficiaryList?sender_number=" + mobile).getJSONObject("ADDINFO")
                .getJSONObject("data").getJSONArray("beneficiary").length());
    }

    @Test
    public void moneyIsSentAndTheBalanceFollows() throws Exception {
        loginRetailer();
        String mobile = registeredSender("dmt1");
        beneficiary("dmt1", mobile, "Farah Khan", true);
        New_IMPSActivity imps = openImps();
        openList(imps, "dmt1", mobile);
        BigDecimal before = balance();

        openTransfer(imps);
        List<URI> urls = new CopyOnWriteArrayList<>();
        // HttpURLConnection consults the default CookieHandler on each request, so this handler
        // records every URL the app calls and adds no cookies.
        CookieHandler.setDefault(new CookieHandler() { // sees each request's URL
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                urls.add(uri);
                return Collections.emptyMap();
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        Dialog result;
        try {
            send(imps, "700", "1234");
            result = result();
        } finally {
            // Reset in finally so the recorder cannot outlive this test even if the transfer wait
            // fails.
            CookieHandler.setDefault(null);
        }
        // The PIN and the account go in the body, not the URL.
        assertTrue(urls.toString().contains("/api/Money/yyyy21"));
        assertFalse(urls.toString().contains("nnn="));
        assertFalse(urls.toString().contains("nttt="));
        ListView rows = result.findViewById(R.id.data_response);
        assertEquals("Success", row(rows, 0, R.id.res_status));
        assertEquals("State Bank of India", ((TextView) result.findViewById(R.id.bkname)).getText().toString());
        // The total shown is 710.00 for 700 sent, and the balance falls by that same 710.00.
        assertEquals("710.00", ((TextView) result.findViewById(R.id.t_amount)).getText().toString());
        BigDecimal after = before.subtract(new BigDecimal("710.00"));
        assertEquals(after, balance());
        TextView header = imps.findViewById(R.id.tvBalance);
        waitFor(() -> after.toPlainString().equals(header.getText().toString()));
        // The sender's limit falls by the amount sent: 25000.00 minus 700 leaves 24300.00.
        assertEquals("24300.00", ((TextView) imps.findViewById(R.id.txt_Remain_balance)).getText().toString());
        // After the result the screen returns to the beneficiary list.
        waitFor(() -> shown(imps) instanceof ImpsListFragment);
    }

    @Test
    public void transferWithAWrongPinOrAboveTheBalanceIsRefused() throws Exception {
        loginRetailer();
        String mobile = registeredSender("dmt2");
        beneficiary("dmt2", mobile, "Noor Ali", true);
        New_IMPSActivity imps = openImps();
        openList(imps, "dmt2", mobile);
        BigDecimal before = balance();

        openTransfer(imps);
        // A wrong PIN gives a failed result whose reference column carries the reason.
        send(imps, "100", "9999");
        Dialog result = result();
        assertEquals("Failed", row(result.findViewById(R.id.data_response), 0, R.id.res_status));
        assertEquals("Invalid PIN", row(result.findViewById(R.id.data_response), 0, R.id.res_bankrefid));
        // Closing the result dialog returns to the list, so the second attempt starts from a fresh
        // transfer screen.
        result.findViewById(R.id.imagerd).performClick();
        waitFor(() -> shown(imps) instanceof ImpsListFragment);

        openTransfer(imps);
        // Balance plus one, truncated to whole rupees, stays above the balance: 1234.56 gives
        // 1235.56 and then "1235".
        send(imps, before.add(BigDecimal.ONE).toBigInteger().toString(), "1234");
        // The first result dialog may still be in the shown list, so it is excluded explicitly.
        Dialog second = dialog(Dialog.class, d -> d != result && d.findViewById(R.id.data_response) != null);
        assertEquals("Insufficient balance", row(second.findViewById(R.id.data_response), 0, R.id.res_bankrefid));
        // Neither refused attempt may change the balance.
        assertEquals(before, balance());
    }

    @Test
    public void walletUnloadRequestDebitsTheBalanceAndIsListed() {
        loginRetailer();
        New_IMPSActivity imps = openImps();
        BigDecimal before = balance();

        imps.findViewById(R.id.img_wallet).performClick();
        idle(50);
        ListView charges = imps.findViewById(R.id.charge_list);
        waitFor(() -> charges.getAdapter() != null);
        // The charge table's first row holds 15, which the tatkal unload adds to the amount.
        assertEquals("15", row(charges, 0, R.id.charge1));
        ((EditText) imps.findViewById(R.id.unload_amount)).setText("500");
        imps.findViewById(R.id.radio_tatkal).performClick();
        imps.findViewById(R.id.unload_send).performClick();
        sweet(SweetAlertDialog.SUCCESS_TYPE, "Success!!");
        // Unloading 500 with tatkal debits 500 plus the 15 charge, 515.00 in all.
        assertEquals(before.subtract(new BigDecimal("515.00")), balance());

        imps.findViewById(R.id.search_button).performClick();
        ListView requests = imps.findViewById(R.id.unload_list);
        waitFor(() -> requests.getAdapter() != null && requests.getAdapter().getCount() > 0);
        // The request just made is expected in the last row of the listing.
        int last = requests.getAdapter().getCount() - 1;
        assertEquals("500.00", row(requests, last, R.id.amount));
        assertEquals("Tatkal", row(requests, last, R.id.old_remain));
    }

    @Test
    public void impsHistoryFiltersByDaysAndStatus() throws Exception {
        loginRetailer();
        String mobile = registeredSender("dmt2");
        beneficiary("dmt2", mobile, "Uma Sen", true);
        JSONObject b = call("api/Money/GetBeneficiaryList?sender_number=" + mobile).getJSONObject("ADDINFO").getJSONObject("data")
                .getJSONArray("beneficiary").getJSONObject(0);
        // One transfer of 50 in each mode; the history then holds one Pending and one Success row.
        for (String mode : new String[]{"IMPS", "NEFT"}) {
            call("api/Money/yyyy2?umm=RT1001&snn=" + mobile + "&fggg=SBIN0000691&eee=" + b.getString("id") + "&ttt=50&nnn=1234&nttt="
                    + b.getString("account") + "&peee=" + mode + "&bnm=State%20Bank%20of%20India");
        }

        HistroryActivity host = Robolectric.buildActivity(HistroryActivity.class).setup().get();
        ((TabLayout) host.findViewById(R.id.history_tabs)).getTabAt(1).select();
        idle(50);
        ListView list = host.findViewById(R.id.new_history_item);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        assertEquals("Pending", row(list, 0, R.id.success1));
        assertEquals("Success", row(list, 1, R.id.success1));

        // A range tab is tapped and the status filter set to its second entry, which leaves only
        // successful transfers.
        host.findViewById(R.id.txt4).performClick();
        ((Spinner) host.findViewById(R.id.spinner_recharge_status)).setSelection(1);
        idle(50);
        // The wait ends once the pending row is gone; then every row must read Success and the
        // first must be this sender's.
        waitFor(() -> !"Pending".equals(row(list, 0, R.id.success1)));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals("Success", row(list, i, R.id.success1));
        }
        assertEquals(mobile, row(list, 0, R.id.money_sender_number));
    }

    @Test
    public void bankWithAnAmpersandInItsNameIsCheckedByItsWholeName() throws Exception {
        loginRetailer();
        String mobile = registeredSender("dmt2");
        // The beneficiary uses another bank's IFSC, one whose name holds an ampersand and that the
        // server reports as down.
        beneficiary("dmt2", mobile, "Imran Bhat", true, "JAKA0SRINGR");
        New_IMPSActivity imps = openImps();
        openList(imps, "dmt2", mobile);
        BigDecimal before = balance();

        // Jammu & Kashmir Bank is down at the stand-in: neither paying nor verifying goes on.
        card(imps, 0).performClick();
        imps.findViewById(R.id.btn_pay).performClick();
        // Dismissing the warning clears the screen for the verify button.
        sweet(SweetAlertDialog.WARNING_TYPE, "Bank Down!!! Please Try again later.").dismiss();
        imps.findViewById(R.id.btn_verify).performClick();
        sweet(SweetAlertDialog.NORMAL_TYPE, "Do You Want To Verify This Account.").getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // Verification stops at the same bank-down message, so no fee is taken and the list stays
        // shown.
        sweet(SweetAlertDialog.NORMAL_TYPE, "Bank Down!!! Please Try again later.");
        assertTrue(shown(imps) instanceof ImpsListFragment);
        assertEquals(before, balance());
    }

    @Test
    public void expiredSessionLeavesNoProgressDialogUp() throws Exception {
        loginRetailer();
        String mobile = registeredSender("dmt1");
        beneficiary("dmt1", mobile, "Mohan Lal", true);
        New_IMPSActivity imps = openImps();
        openList(imps, "dmt1", mobile);
        // Overwriting the token makes the server refuse the following requests.
        CommonUtils.access_token = "expired";

        // The bank check before a verification is refused.
        card(imps, 0).performClick();
        imps.findViewById(R.id.btn_verify).performClick();
        sweet(SweetAlertDialog.NORMAL_TYPE, "Do You Want To Verify This Account.").getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        String noConnection = imps.getString(R.string.checkInternetMessage);
        // The refusal surfaces as the no-connection toast, and no progress dialog may stay up
        // after it.
        waitFor(() -> noConnection.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(busy());

        // The money screen's list of today's transfers is refused.
        imps.finish();
        openImps();
        waitFor(() -> !busy());
    }

    @Test
    public void wrongNumberOrNoNetworkLeavesNoProgressDialogUp() throws Exception {
        loginRetailer();
        New_IMPSActivity imps = openImps();
        waitFor(() -> !busy());
        // The online network info is saved so it can be set back after each offline step.
        NetworkInfo online = ((ConnectivityManager) imps.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // Ten digits that are no mobile number: the field stays open for a correction.
        EditText number = imps.findViewById(R.id.sender_mobile);
        // Ten digits starting with 1 are not taken as a mobile number: no lookup stays busy and
        // the field stays editable.
        number.setText("1234567890");
        idle(1100);
        assertFalse(busy());
        assertTrue(number.getKeyListener() != null);

        // The registration OTP submitted offline.
        number.setText("");
        String mobile = newMobile();
        typeSender(imps, "dmt2", mobile);
        waitFor(() -> imps.findViewById(R.id.ragister_layout).getVisibility() == View.VISIBLE);
        ((EditText) imps.findViewById(R.id.sender_name)).setText("Leela");
        ((EditText) imps.findViewById(R.id.sir_name)).setText("Pillai");
        ((EditText) imps.findViewById(R.id.pin_name)).setText("682001");
        imps.findViewById(R.id.go_btn1).performClick();
        Dialog otp = otpDialog();
        // Going offline after the OTP dialog is up makes the submission itself meet no network,
        // which leads to ErrorActivity with no progress left showing.
        network(null);
        enterOtp(otp, MoneyApi.lastOtp(mobile));
        assertEquals(ErrorActivity.class.getName(), nextStarted(imps).getComponent().getClassName());
        assertFalse(busy());
        network(online);

        // A beneficiary added, and its OTP submitted, offline.
        String sender = registeredSender("dmt2");
        New_IMPSActivity list = openImps();
        openList(list, "dmt2", sender);
        list.findViewById(R.id.btn_addRecipient).performClick();
        idle(50);
        waitFor(() -> shown(list) instanceof ImpsAddRecipientFragment);
        ((EditText) list.findViewById(R.id.account_number_recipient)).setText("30" + sender.substring(1));
        ((EditText) list.findViewById(R.id.ifsc_code_recipient)).setText("SBIN0000691");
        ((EditText) list.findViewById(R.id.bank_name_recipient)).setText("State Bank of India");
        ((EditText) list.findViewById(R.id.name_recipient)).setText("Anil Kumar");
        network(null);
        // Adding the beneficiary offline goes to ErrorActivity; after going back online, the add
        // opens the OTP dialog, whose submission is then also made offline.
        list.findViewById(R.id.add_btn).performClick();
        assertEquals(ErrorActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        assertFalse(busy());
        network(online);
        list.findViewById(R.id.add_btn).performClick();
        Dialog beneficiaryOtp = otpDialog();
        network(null);
        enterOtp(beneficiaryOtp, MoneyApi.lastOtp(sender));
        assertEquals(ErrorActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        assertFalse(busy());

        // A range tab of the IMPS history tapped offline.
        network(online);
        HistroryActivity host = Robolectric.buildActivity(HistroryActivity.class).setup().get();
        ((TabLayout) host.findViewById(R.id.history_tabs)).getTabAt(1).select();
        idle(50);
        // The tab's first load must finish online before the network is dropped, so only the range
        // tap meets no connection.
        waitFor(() -> !busy());
        network(null);
        // Tapping a range tab offline leads to ErrorActivity and leaves no progress dialog
        // showing.
        host.findViewById(R.id.txt3).performClick();
        assertEquals(ErrorActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        assertFalse(busy());
    }
}
