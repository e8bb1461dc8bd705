package com.mobile.mobilepay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.mobile.mobilepay.activity.LoginActivity;
import com.mobile.mobilepay.helper.ServiceGenerator;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import payserver.StandInServer;
import retrofit2.Retrofit;

/** Shared steps of the tests: the stand-in server, waiting for replies, and signing in. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Posts Retrofit's answers to the main thread, as Retrofit does on a device. */
    private static final Executor ON_MAIN = task -> new Handler(Looper.getMainLooper()).post(task);

    /** Starts the stand-in server; Retrofit answers on the main thread, as on Android. */
    public static StandInServer server() {
        try {
            // Retrofit 2.9 posts to the main thread only on Dalvik; the Robolectric host is a JVM.
            Field retrofit = ServiceGenerator.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            Retrofit current = (Retrofit) retrofit.get(null);
            if (current == null || current.callbackExecutor() != ON_MAIN) {
                retrofit.set(null, ServiceGenerator.getClient().newBuilder().callbackExecutor(ON_MAIN).build());
            }
            return StandInServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while background work and the server answer. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The main looper's clock moves on with the real one, so posted frames (layout,
            // a spinner's first selection) and other delayed work run as they would on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Types the id and password into the login screen and taps Login; answers the screen. */
    public static Activity login(String user, String password) {
        server();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_userid)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    /** Waits for the activity to start another screen, and answers that screen's intent. */
    public static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
