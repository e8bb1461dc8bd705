/*
 * Drives the app's start and sign-in flow under Robolectric against the test server from
 * AppTestSupport. It covers the splash screen, the login screen and the home screen each account
 * type reaches. Each test signs in through the login helper and reads the activity it started with
 * nextStarted. It then builds that activity from the same intent to check what it shows. Server
 * data such as a user's balance and bound device id is read and changed through
 * server().user(...). Saved sign-in state lives in the "COM" shared preferences, so tests that
 * change the server or the preferences reset or clear them.
 */
package com.mobile.mobilepay;

import static com.mobile.mobilepay.AppTestSupport.login;
import static com.mobile.mobilepay.AppTestSupport.nextStarted;
import static com.mobile.mobilepay.AppTestSupport.server;
import static com.mobile.mobilepay.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.EditText;
import android.content.Intent;
import android.widget.TextView;

import com.mobile.mobilepay.activity.DealerActivity;
import com.mobile.mobilepay.activity.LoginActivity;
import com.mobile.mobilepay.activity.MainActivity;
import com.mobile.mobilepay.activity.MasterActivity;
import com.mobile.mobilepay.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginAndRetailerLandsOnHomeWithBalance() {
        // server() is called first so the test server is in place before the splash screen's
        // start-up runs; its result is not kept.
        server();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Nothing is saved from a sign-in yet, so the splash screen's next started activity must
        // be the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        Activity login = login("RT1001", "retail@123");
        Intent home = nextStarted(login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // A retailer account routes to MainActivity, and the login screen finishes itself so it is
        // not left on the back stack.
        assertTrue(login.isFinishing());

        // The home screen is built from the very intent the login screen started, so it gets
        // whatever the sign-in passed along.
        Robolectric.buildActivity(MainActivity.class, home).setup();
        // The expected text is the server balance as toPlainString, so the screen must show the
        // plain digits rather than an exponent form.
        String expected = server().user("RT1001").balance.toPlainString();
        // tvBalance1 is a static field of MainActivity; its text is filled only when the balance
        // answer arrives, so the test waits for the match rather than asserting once.
        waitFor(() -> expected.equals(MainActivity.tvBalance1.getText().toString()));
    }

    @Test
    public void dealerAndMasterReachTheirHomes() {
        Intent dealer = nextStarted(login("DL2001", "dealer@123"));
        // Dealer accounts route to DealerActivity, whose balance is the tvBalance view in its own
        // layout rather than a static field.
        assertEquals(DealerActivity.class.getName(), dealer.getComponent().getClassName());
        Activity dealerHome = Robolectric.buildActivity(DealerActivity.class, dealer).setup().get();
        TextView dealerBalance = dealerHome.findViewById(R.id.tvBalance);
        waitFor(() -> server().user("DL2001").balance.toPlainString().equals(dealerBalance.getText().toString()));

        // A new install: the dealer's saved login is not there.
        RuntimeEnvironment.getApplication().getSharedPreferences("COM", 0).edit().clear().commit();
        // MD3001 is a master account and routes to MasterActivity, which shows its balance the
        // same way as the dealer screen.
        Intent master = nextStarted(login("MD3001", "master@123"));
        assertEquals(MasterActivity.class.getName(), master.getComponent().getClassName());
        Activity masterHome = Robolectric.buildActivity(MasterActivity.class, master).setup().get();
        TextView masterBalance = masterHome.findViewById(R.id.tvBalance);
        waitFor(() -> server().user("MD3001").balance.toPlainString().equals(masterBalance.getText().toString()));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndOpensNoHome() {
        server();
        Activity login = login("RT1001", "wrong");
        // The SweetAlertDialog appears only after the server's refusal is handled, so the checks
        // after it see the final state and not one from before the answer.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // Is_Login in the COM preferences stays false, so the next start would still ask for a
        // sign-in.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("COM", 0).getBoolean("Is_Login", false));
    }

    @Test
    public void anotherDeviceIsRefusedUntilTheAccountIsRebound() {
        // Binding RT1001 to another device id turns a sign-in from this device into a mismatch;
        // the finally block resets the binding even if an assertion fails.
        server().user("RT1001").imei = "old-device";
        try {
            // The app reads this device's id from ANDROID_ID in secure settings, so setting it
            // here makes the two ids differ.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "new-device");
            Activity login = login("RT1001", "retail@123");
            // This refusal shows as a toast rather than a dialog, and it starts no activity.
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertNull(shadowOf(login).getNextStartedActivity());
            // A refused login is not saved: the next start asks for it again.
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

            // Rebinding asks for the device id the account is bound to; a wrong id gets an
            // ERROR_TYPE SweetAlertDialog.
            login.findViewById(R.id.login_change_device).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText("wrong-device");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
            assertEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());

            // With the matching old id the server moves the binding to this device's id,
            // new-device, and then a SUCCESS_TYPE dialog follows.
            login.findViewById(R.id.login_change_device).performClick();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText("old-device");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> "new-device".equals(server().user("RT1001").imei));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                    && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.SUCCESS_TYPE);

            // The same login screen, still open, signs in again with the fields it already holds,
            // and this time it reaches MainActivity.
            login.findViewById(R.id.login_button).performClick();
            assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        } finally {
            server().user("RT1001").imei = "";
        }
    }

    @Test
    public void savedLoginGoesFromSplashStraightToHome() {
        // The retailer sign-in is carried through to its started home screen, so its saved state
        // is in place before the splash screen is built.
        nextStarted(login("RT1001", "retail@123"));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent home = nextStarted(splash);
        // With a saved sign-in, the splash screen skips the login screen, goes straight to
        // MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
