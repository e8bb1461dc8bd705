/*
 * Exercises the AePS, mPOS and profile screens under Robolectric against the server returned by
 * AppTestSupport's server(), checking each screen and then that server's accounts and users.
 * Helpers log a user in, host tasks and fragments in a bare FragmentActivity, open the AePS screen
 * with its banks loaded, answer the fingerprint capture intent with CaptureActivity, and wait for
 * receipts and SweetAlert dialogs. Tests share static state: CommonUtils.access_token, the task
 * classes' BankId and distCode, and Gallery.path. Tests that replace the token put it back, so
 * later tests keep a working session.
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
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.mobilepay.AsyncTask.ActivationTask;
import com.mobile.mobilepay.AsyncTask.AepsActivationTask;
import com.mobile.mobilepay.activity.ActivationActivity;
import com.mobile.mobilepay.activity.MpossActivity;
import com.mobile.mobilepay.activity.RdserviceActivity;
import com.mobile.mobilepay.fragment.ProfileFragment;
import com.mobile.mobilepay.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import payserver.AepsApi;
import rdservice.standin.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class AepsTest {
    static final String AADHAAR = "234567890123"; // State Bank of India, in aeps-accounts.json

    // ---- helpers ----

    static FragmentActivity host(String user, String password) {
        // Logs the user in through the support helpers, then builds a bare FragmentActivity,
        // setting AppTheme before setup() so the views and dialogs it creates use that theme.
        nextStarted(login(user, password));
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    /**
     * Scans AepsApi.accounts in order after server() and returns the live account object, so
     * reading balance again after a transaction shows the change; an unknown number fails the test
     * with an AssertionError naming it, rather than returning null.
     */
    static AepsApi.Account account(String aadhaar) {
        server();
        for (AepsApi.Account account : AepsApi.accounts) {
            if (account.aadhaar.equals(aadhaar)) {
                return account;
            }
        }
        throw new AssertionError(aadhaar);
    }

    /** The AePS gate, as Swipe's tile starts it, then the AePS screen it opens with the banks loaded. */
    static RdserviceActivity openAeps() {
        FragmentActivity home = host("RT1001", "retail@123");
        // The gate task runs on the host; the intent it starts is taken and checked to name
        // RdserviceActivity, and the screen is then built from that same intent so it gets the
        // gate's extras.
        new AepsActivationTask(home, new ProgressDialog(home)).execute();
        Intent next = nextStarted(home);
        assertEquals(RdserviceActivity.class.getName(), next.getComponent().getClassName());
        RdserviceActivity aeps = Robolectric.buildActivity(RdserviceActivity.class, next).setup().get();
        Spinner banks = aeps.findViewById(R.id.bank_spin);
        // Selection needs the adapter to be in place; a count of four is the full bank list this
        // data serves.
        waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 4);
        banks.setSelection(0);
        // Selecting position 0 sets BankListTask's static BankId asynchronously; the wait ends
        // only when it holds the first bank's id, so every transaction that follows starts with a
        // bank chosen.
        waitFor(() -> "607094".equals(com.mobile.mobilepay.AsyncTask.BankListTask.BankId));
        return aeps;
    }

    /** Fills the form, taps the button, lets the RD-service stand-in answer the capture intent. */
    static void fingerprintTransaction(RdserviceActivity aeps, int button, String aadhaar, String amount) {
        ((EditText) aeps.findViewById(R.id.edt_aadhaar)).setText(aadhaar);
        ((EditText) aeps.findViewById(R.id.edt_mobile)).setText("9123456789");
        ((EditText) aeps.findViewById(R.id.edt_amount)).setText(amount);
        // The tap starts the capture for a result; its intent is taken from the shadow so its
        // action can be registered and the answer routed back to the same request.
        aeps.findViewById(button).performClick();
        Intent capture = shadowOf(aeps).getNextStartedActivityForResult().intent;
        // The RD-service is another app on a phone: here the stand-in is registered for its action.
        ComponentName device = new ComponentName(aeps, CaptureActivity.class);
        shadowOf(aeps.getPackageManager()).addActivityIfNotPresent(device);
        shadowOf(aeps.getPackageManager()).addIntentFilterForActivity(device, new IntentFilter(capture.getAction()));
        // Resolving the intent confirms the registration took effect, so a wrong action fails here
        // rather than later as a missing result.
        ResolveInfo resolved = aeps.getPackageManager().resolveActivity(capture, 0);
        assertEquals(CaptureActivity.class.getName(), resolved.activityInfo.name);
        // CaptureActivity is built with a copy of the intent and finishes setup with a result code
        // and data; receiveResult hands both to the AePS screen as the answer to that capture.
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, new Intent(capture)).setup().get();
        shadowOf(aeps).receiveResult(capture, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The unsettled AePS takings the AePS screen shows. */
    static BigDecimal takings(RdserviceActivity aeps) {
        TextView wallet = aeps.findViewById(R.id.aeps_wallet);
        waitFor(() -> wallet.getText().length() > 0);
        // Keeps only digits and dots before parsing, so "Balance: 1,250.50" becomes 1250.50; the
        // wait comes first because an empty string would make the BigDecimal constructor throw.
        return new BigDecimal(wallet.getText().toString().replaceAll("[^0-9.]", ""));
    }

    static Dialog receipt() {
        // Waits until the newest dialog contains the receipt's t_type view, which passes over any
        // progress dialog shown while the transaction runs.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.t_type) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static SweetAlertDialog sweet() {
        // Progress dialogs are excluded, so the result is the outcome dialog rather than the wait
        // spinner shown before it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() != SweetAlertDialog.PROGRESS_TYPE);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static View[] rows(RecyclerView list) {
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create its child views;
        // without this, getChildCount stays 0. Only rows that fit in that height become children,
        // so indexing by adapter count presumes a short list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View[] rows = new View[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getChildAt(i);
        }
        return rows;
    }

    static ProfileFragment profile(FragmentActivity host) {
        ProfileFragment fragment = new ProfileFragment();
        // commitNow attaches the fragment synchronously so getView is not null on the next line;
        // the wait on the PAN field marks that the profile reply has filled the view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView pan = fragment.getView().findViewById(R.id.profile_panCard_code);
        waitFor(() -> pan.getText().length() > 0);
        return fragment;
    }

    // ---- AePS ----

    @Test
    public void balanceEnquiryWithFingerprintShowsTheAccountBalance() {
        RdserviceActivity aeps = openAeps();
        // An empty amount is passed because a balance enquiry moves no money.
        fingerprintTransaction(aeps, R.id.btn_balance_enquiry, AADHAAR, "");
        Dialog receipt = receipt();
        assertEquals("Balance Enquiry", text(receipt, R.id.t_type));
        // The receipt shows the balance as toPlainString renders it, so a scale difference such as
        // 5000.0 against 5000.00 would fail this check.
        assertEquals(account(AADHAAR).balance.toPlainString(), text(receipt, R.id.a_amount));
        assertEquals("State Bank of India", text(receipt, R.id.b_name));
        assertEquals("SUCCESS", text(receipt, R.id.t_status));
    }

    @Test
    public void cashWithdrawalDebitsTheAccountAndCreditsTheRetailersTakings() {
        RdserviceActivity aeps = openAeps();
        BigDecimal before = account(AADHAAR).balance;
        // Takings are read on this screen before the withdrawal because the final comparison is
        // made on a new screen.
        BigDecimal takings = takings(aeps);
        fingerprintTransaction(aeps, R.id.btn_cash_withdraw, AADHAAR, "200");
        Dialog receipt = receipt();
        assertEquals("Cash Withdraw", text(receipt, R.id.t_type));
        // The receipt shows two decimals, so an entered "200" appears as "200.00".
        assertEquals("200.00", text(receipt, R.id.a_amount));
        assertEquals(before.subtract(new BigDecimal("200")), account(AADHAAR).balance);
        // The receipt's close button goes back to a fresh AePS screen, which shows the takings.
        receipt.findViewById(R.id.imagerd).performClick();
        Intent next = shadowOf(aeps).getNextStartedActivity();
        assertEquals(RdserviceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(aeps.isFinishing());
        RdserviceActivity again = Robolectric.buildActivity(RdserviceActivity.class, next).setup().get();
        // compareTo is used instead of equals because BigDecimal equals also compares scale:
        // takings of 1000.5 plus 200 give 1200.5, which matches a shown 1200.50 only under
        // compareTo.
        assertEquals(0, takings.add(new BigDecimal("200")).compareTo(takings(again)));
    }

    @Test
    public void withdrawalAboveTheBalanceIsRefusedAndNothingMoves() {
        RdserviceActivity aeps = openAeps();
        BigDecimal before = account(AADHAAR).balance;
        // One more than the balance, for example 5001 against 5000, is the smallest whole amount
        // that must be refused.
        fingerprintTransaction(aeps, R.id.btn_cash_withdraw, AADHAAR, before.add(BigDecimal.ONE).toPlainString());
        SweetAlertDialog error = sweet();
        assertEquals("Insufficient funds in the customer's account", error.getTitleText());
        // The balance is unchanged, so the refusal happened before any debit.
        assertEquals(before, account(AADHAAR).balance);
    }

    @Test
    public void aBalanceEnquiryOrWithdrawalWithNoAepsReplyTellsTheUser() {
        RdserviceActivity aeps = openAeps();
        BigDecimal before = account(AADHAAR).balance;
        String token = CommonUtils.access_token;
        // With a token the server rejects, both requests must end in an ERROR_TYPE dialog; the
        // finally block restores the real token because CommonUtils is static and shared with
        // every later test.
        CommonUtils.access_token = "expired";
        try {
            fingerprintTransaction(aeps, R.id.btn_balance_enquiry, AADHAAR, "");
            assertEquals(SweetAlertDialog.ERROR_TYPE, sweet().getAlerType());
            // Dismissed so that the withdrawal's outcome is the next dialog to appear.
            sweet().dismiss();
            fingerprintTransaction(aeps, R.id.btn_cash_withdraw, AADHAAR, "100");
            assertEquals(SweetAlertDialog.ERROR_TYPE, sweet().getAlerType());
            assertEquals(before, account(AADHAAR).balance);
        } finally {
            CommonUtils.access_token = token;
        }
    }

    @Test
    public void aepsGateRefusesAUserWithoutAeps() {
        // DL2001 does not have AePS, so the gate must answer with a message and start no activity.
        FragmentActivity home = host("DL2001", "dealer@123");
        new AepsActivationTask(home, new ProgressDialog(home)).execute();
        assertEquals("AePS is not activated for your account", sweet().getContentText());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void settlingADayMovesItsTakingsIntoTheWalletOnceAndListsIt() {
        RdserviceActivity aeps = openAeps();
        // A withdrawal of 150 gives today's row takings to settle.
        fingerprintTransaction(aeps, R.id.btn_cash_withdraw, AADHAAR, "150");
        receipt().dismiss();
        // The wallet read here is the baseline for every settlement check below.
        BigDecimal wallet = server().user("RT1001").balance;

        aeps.findViewById(R.id.btn_settlement).performClick();
        RecyclerView list = aeps.findViewById(R.id.aeps_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The last row is taken as today's; its amount is read from the row itself, so the check
        // holds whatever takings the day already had.
        View today = rows(list)[list.getAdapter().getItemCount() - 1];
        BigDecimal amount = new BigDecimal(((TextView) today.findViewById(R.id.txtAmount)).getText().toString());
        assertEquals("false", ((TextView) today.findViewById(R.id.txtSettled)).getText().toString());
        // Refused while the session has expired: the wait closes and says so, the wallet stays.
        String token = CommonUtils.access_token;
        // The token is restored as soon as the refusal dialog is taken and before the assertions,
        // so the retry below runs with the real session.
        CommonUtils.access_token = "expired";
        today.findViewById(R.id.txtAction).performClick();
        SweetAlertDialog refused = sweet();
        CommonUtils.access_token = token;
        assertEquals(SweetAlertDialog.ERROR_TYPE, refused.getAlerType());
        assertEquals(0, wallet.compareTo(server().user("RT1001").balance));
        refused.dismiss();
        today.findViewById(R.id.txtAction).performClick();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, sweet().getAlerType());
        // A successful settlement adds exactly the row's amount: a wallet of 900 with a row of 150
        // must become 1050.
        assertEquals(0, wallet.add(amount).compareTo(server().user("RT1001").balance));

        // The same day a second time: refused, the wallet stays.
        sweet().dismiss();
        today.findViewById(R.id.txtAction).performClick();
        // The repeat is refused with "already settled" and the wallet stays at wallet plus amount,
        // so each day is settled only once.
        assertTrue(sweet().getContentText().contains("already settled"));
        assertEquals(0, wallet.add(amount).compareTo(server().user("RT1001").balance));

        aeps.findViewById(R.id.btn_settlement_history).performClick();
        // The history reuses the same RecyclerView, so the wait checks the adapter's class name to
        // tell the swapped adapter from the old one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getClass().getSimpleName().equals("AepsViewHistoryAdapter"));
        View[] settled = rows(list);
        View last = settled[settled.length - 1];
        // The newest history row's post-settlement balance must match the server's wallet exactly
        // as plain text.
        assertEquals(server().user("RT1001").balance.toPlainString(), ((TextView) last.findViewById(R.id.txt_amt_post)).getText().toString());
    }

    // ---- mPOS ----

    @Test
    public void mposActivationIsRefusedByTheReaderVendorsLicenceCheck() {
        FragmentActivity home = host("RT1001", "retail@123");
        // Both ways in, the task on the home host and the button on ActivationActivity, must be
        // refused with the same opening text and must start nothing.
        new ActivationTask(home, new ProgressDialog(home)).execute();
        assertTrue(sweet().getContentText().startsWith("Activation refused"));
        assertNull(shadowOf(home).getNextStartedActivity());

        ActivationActivity manual = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        manual.findViewById(R.id.active).performClick();
        assertTrue(sweet().getContentText().startsWith("Activation refused"));
        assertNull(shadowOf(manual).getNextStartedActivity());
    }

    @Test
    public void mposScreenShowsTheMachineAndItsReport() {
        // Only the login is needed before MpossActivity is built on its own; no host activity is
        // involved.
        nextStarted(login("RT1001", "retail@123"));
        MpossActivity mpos = Robolectric.buildActivity(MpossActivity.class).setup().get();
        TextView info = mpos.findViewById(R.id.mpos_info);
        ListView report = mpos.findViewById(R.id.mpos_report);
        waitFor(() -> info.getText().length() > 0 && report.getAdapter() != null);
        assertTrue(info.getText().toString().contains("Serial No: MP-20-004511"));
        assertTrue(info.getText().toString().contains("Approved sales: 1250.00"));
        // The report lists three entries for this machine.
        assertEquals(3, report.getAdapter().getCount());
    }

    // ---- Profile ----

    @Test
    public void profileShowsTheUsersDetailsByRole() {
        // The name is compared with the server's copy, while state and district must show the
        // values this master user's profile holds.
        ProfileFragment fragment = profile(host("MD3001", "master@123"));
        View view = fragment.getView();
        assertEquals(server().user("MD3001").name, ((TextView) view.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("Bihar", ((TextView) view.findViewById(R.id.profile_state)).getText().toString());
        assertEquals("Patna", ((TextView) view.findViewById(R.id.profile_district)).getText().toString());
    }

    @Test
    public void profileEditSendsTheFormWithTheChosenStateAndDistrict() {
        FragmentActivity host = host("DL2001", "dealer@123");
        ProfileFragment fragment = profile(host);
        fragment.getView().findViewById(R.id.txt_update).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        Spinner states = edit.findViewById(R.id.spState);
        Spinner districts = edit.findViewById(R.id.spDistrict);
        // The first state is reported once the list is drawn, and its districts load.
        waitFor(() -> districts.getAdapter() != null && "Lucknow".equals(districts.getAdapter().getItem(0)));
        states.setSelection(2); // Bihar
        waitFor(() -> districts.getAdapter() != null && "Patna".equals(districts.getAdapter().getItem(0)));
        // Picked again while it has not taken: a late load of the list starts it at Patna again.
        waitFor(() -> {
            if (districts.getSelectedItemPosition() != 1) {
                districts.setSelection(1); // Gaya
            }
            return "1002".equals(com.mobile.mobilepay.AsyncTask.DistListTask.distCode);
        });
        ((EditText) edit.findViewById(R.id.edtRetailer_address)).setText("7 Boring Road, Gaya");
        // A domain with a subdomain, a digit, a hyphen and capitals is a valid email.
        ((EditText) edit.findViewById(R.id.edtmail)).setText("Deepak.S@Mail2.pay-net.co.in");
        // The tap sends the form, and success arrives as a plain AlertDialog rather than a
        // SweetAlert.
        edit.findViewById(R.id.btn_update_profile).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Profile Update Successfully.", shadowOf(done).getMessage().toString());
        // Spaces arrive as spaces.
        assertEquals("Deepak Sharma", server().user("DL2001").name);
        // The email is stored as typed, capitals included.
        assertEquals("Deepak.S@Mail2.pay-net.co.in", server().user("DL2001").email);
        server().user("DL2001").email = "deepak@example.com";
        // After OK, the fragment's address and district must show the edited values.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView address = fragment.getView().findViewById(R.id.profile_address);
        waitFor(() -> "7 Boring Road, Gaya".equals(address.getText().toString()));
        assertEquals("Gaya", ((TextView) fragment.getView().findViewById(R.id.profile_district)).getText().toString());
    }

    @Test
    public void profileEditWithABadPanOrNoNameIsRefusedBeforeSending() {
        ProfileFragment fragment = profile(host("RT1001", "retail@123"));
        fragment.getView().findViewById(R.id.txt_update).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edtRetailer_pan)).setText("ABC12");
        // A five-character PAN fails the ten-character check; the error shows on the wrapper and
        // the dialog stays open.
        edit.findViewById(R.id.btn_update_profile).performClick();
        assertEquals("Please Enter 10 Digit PAN No.", ((TextInputLayout) edit.findViewById(R.id.retailer_pan_Wraper)).getError().toString());
        assertTrue(edit.isShowing());

        ((EditText) edit.findViewById(R.id.edtRetailerName)).setText("  ");
        // A name made only of spaces counts as empty.
        edit.findViewById(R.id.btn_update_profile).performClick();
        assertEquals("Please Enter Retailer Name", ((TextInputLayout) edit.findViewById(R.id.retailer_name_Wraper)).getError().toString());
        assertTrue(edit.isShowing());
        // The server still holds the old name, so neither attempt was sent.
        assertEquals("Ravi Kumar", server().user("RT1001").name);
    }

    @Test
    public void otpSwitchTurnsTheLoginOtpOnAndOff() {
        FragmentActivity host = host("RT1001", "retail@123");
        ProfileFragment fragment = profile(host);
        RadioButton on = fragment.getView().findViewById(R.id.ON);
        RadioButton off = fragment.getView().findViewById(R.id.OFF);
        // Either button being checked marks that the current OTP setting has loaded.
        waitFor(() -> on.isChecked() || off.isChecked());
        on.performClick();
        waitFor(() -> "OTP at login switched on".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // A second fragment on the same host must show ON, so the change outlasted the first
        // fragment.
        RadioButton onAgain = profile(host).getView().findViewById(R.id.ON);
        waitFor(onAgain::isChecked);
        // OFF is looked up beside onAgain so that it belongs to the second fragment and not to the
        // first, which uses the same ids.
        RadioButton offAgain = ((View) onAgain.getParent()).findViewById(R.id.OFF);
        offAgain.performClick();
        waitFor(() -> "OTP at login switched off".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void outletIsVerifiedWithTheOtpSentToTheMobileThenTakesTheProfilesPan() {
        ProfileFragment fragment = profile(host("RT1001", "retail@123"));
        fragment.getView().findViewById(R.id.txt_update_kyc).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The mobile number is masked to its last four digits.
        assertEquals("OTP sent to ******3210", shadowOf(ask).getMessage().toString());
        EditText otp = (EditText) shadowOf(ask).getView();
        // The OTP that AepsApi recorded for RT1001 is typed in, so success depends on the dialog
        // sending it back.
        otp.setText(AepsApi.sentOtps.get("RT1001"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SweetAlertDialog done = sweet();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, done.getAlerType());
        // The success text names the user's firm as the server holds it.
        assertEquals("Outlet registered for " + server().user("RT1001").firm, done.getContentText());
        done.dismiss();

        fragment.getView().findViewById(R.id.txt_upload_kyc_document).performClick();
        // The upload dialog's update_pan button sends the PAN that the profile shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_pan).performClick();
        String pan = ((TextView) fragment.getView().findViewById(R.id.profile_panCard_code)).getText().toString();
        assertEquals("Outlet PAN updated to " + pan, sweet().getContentText());
    }

    /** Stands in for the gallery: one picture whose DATA column is a JPEG file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can change what the provider returns between results; null yields a
         * row whose DATA column is null.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same single row, whatever URI, projection or selection it asks
            // for.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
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
    public void kycDocumentUploadThenScreeningReportsIt() throws Exception {
        ProfileFragment fragment = profile(host("RT1001", "retail@123"));
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pan.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // An 8 by 8 bitmap compressed as JPEG gives a real image file for the gallery row to
            // point at.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = jpeg.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        fragment.getView().findViewById(R.id.txt_upload_kyc_document).performClick();
        Dialog upload = ShadowDialog.getLatestDialog();
        // Drawn: the document spinner reports its first type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        upload.findViewById(R.id.select_doc).performClick();
        // The select button must start a pick; the test then passes results to the fragment itself
        // rather than answering that intent.
        Intent pick = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picture with no file path: the user is asked for a file.
        Gallery.path = null;
        // onActivityResult is called directly with request code 1 and a media URI, which the
        // fragment resolves through Gallery.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals("Please Select File", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) upload.findViewById(R.id.fileName)).getText().toString());
        Gallery.path = jpeg.getAbsolutePath();
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The name shown is the file part of the DATA path.
        assertEquals("pan.jpg", ((TextView) upload.findViewById(R.id.fileName)).getText().toString());
        upload.findViewById(R.id.upload_doc).performClick();
        // The document type in the message is the spinner's first type, reported during the idle
        // above.
        assertEquals("PAN_CARD uploaded: pan.jpg", sweet().getContentText());
        sweet().dismiss();

        fragment.getView().findViewById(R.id.txt_upload_kyc_screening).performClick();
        SweetAlertDialog screening = sweet();
        assertEquals("KYC Screening", screening.getTitleText());
        // The screening summary must list the type just uploaded.
        assertTrue(screening.getContentText().contains("documents: PAN_CARD"));
    }
}
