/*
 * Starts the test server, resolves the app's launcher activity through the package manager and
 * builds it under Robolectric, printing the visible text of every screen it shows. When the user
 * system property is set, it waits for the launcher screen to start the next activity and shows
 * that one. It fills that screen's id and password fields from the user and password properties
 * and taps login. It then runs the main looper until the login activity finishes or a
 * SweetAlertDialog is the latest dialog, and prints either the next screen or that dialog. show,
 * print and collect form the display path: show builds and drains an activity, and print puts a
 * heading on collect's depth-first walk of the view tree.
 */
package com.mobile.mobilepay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start command (see README): starts the stand-in server, launches the manifest's
 * launcher activity under Robolectric and prints what each screen shows. With -Duser and
 * -Dpassword it logs in and prints the home screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server must be up, with Retrofit's callbacks routed to the main looper, before any
        // activity is built, because show waits for the screen's first replies.
        AppTestSupport.server();
        // An ACTION_MAIN intent in CATEGORY_LAUNCHER, limited to this app's package, resolves to
        // the activity the manifest marks as launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // resolveActivity only reports the match, so the class name is copied onto the intent;
        // show needs a component to load the class.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity screen = show(launcher);
        // With no user property, the run ends after printing the first screen.
        String user = System.getProperty("user", "");
        if (user.isEmpty()) {
            return;
        }
        // nextStarted runs the looper until the launcher screen starts another activity, and fails
        // after its wait limit.
        Intent next = AppTestSupport.nextStarted(screen);
        screen = show(next);
        ((EditText) screen.findViewById(R.id.login_userid)).setText(user);
        ((EditText) screen.findViewById(R.id.login_password)).setText(System.getProperty("password", ""));
        screen.findViewById(R.id.login_button).performClick();
        // The lambda below needs an effectively final reference because screen is reassigned.
        final Activity login = screen;
        AppTestSupport.waitFor(() -> login.isFinishing() || ShadowDialogs.refused());
        // If the login screen is still running, the dialog ended the wait, so the dialog's content
        // is printed instead of a next screen.
        if (!login.isFinishing()) {
            print(ShadowDialogs.latestView(), "dialog");
            return;
        }
        show(AppTestSupport.nextStarted(login));
    }

    /**
     * setup takes the activity through create, start and resume. The main looper is then idled
     * every 50 ms for two seconds of real time, so replies posted back by Retrofit are handled
     * before the text is read.
     */
    private static Activity show(Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(intent.getComponent() == null ? null : classOf(intent), intent).setup().get();
        // Lets the screen's first replies arrive.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        print(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        return activity;
    }

    /**
     * An unknown class name becomes an AssertionError, so callers need not handle a checked
     * exception.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(View root, String name) {
        StringBuilder out = new StringBuilder("=== screen: " + name + "\n");
        collect(root, out);
        System.out.println(out);
    }

    /**
     * The walk is depth-first in child order, and an invisible or gone view is skipped together
     * with all its children.
     */
    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text view shows its hint instead; inside an EditText the line is prefixed
            // with [field].
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(view instanceof EditText ? "[field] " : "").append(shown).append('\n');
            }
        } else if (view.getContentDescription() != null) {
            out.append("[").append(view.getContentDescription()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The dialog the login shows when it is refused. */
    static class ShadowDialogs {
        /**
         * Only the most recent dialog Robolectric recorded counts, whichever activity owns it, and
         * any SweetAlertDialog type matches.
         */
        static boolean refused() {
            return org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog;
        }

        /**
         * This is called only after refused() found a SweetAlertDialog, so the latest dialog is
         * not null here.
         */
        static View latestView() {
            return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
    }
}
