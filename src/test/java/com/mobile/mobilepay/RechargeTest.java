package com.mobile.mobilepay;

import static com.mobile.mobilepay.AppTestSupport.login;
import static com.mobile.mobilepay.AppTestSupport.nextStarted;
import static com.mobile.mobilepay.AppTestSupport.server;
import static com.mobile.mobilepay.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mobilepay.activity.Action_Bar_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void signIn() {
        nextStarted(login("RT1001", "retail@123"));
    }

    /** Opens the category screen the way the home grid does. */
    private static Action_Bar_Activity open(int position, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Action_Bar_Activity.class)
                .putExtra("currentPosition", position).putExtra("title", title);
        Action_Bar_Activity activity = Robolectric.buildActivity(Action_Bar_Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    private static BigDecimal balance() {
        return server().user("RT1001").balance;
    }

    private static void confirm() {
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static SweetAlertDialog result() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void prepaidRechargeLooksUpTheOperatorDebitsAndShowsTheNewBalance() {
        Action_Bar_Activity screen = open(0, "Mobile Recharge");
        TextView header = screen.findViewById(R.id.tvBalance);
        BigDecimal before = balance();
        waitFor(() -> before.toPlainString().equals(header.getText().toString()));

        ((EditText) screen.findViewById(R.id.edtMobile)).setText("9876501234");
        EditText operator = screen.findViewById(R.id.edtopName);
        waitFor(() -> operator.getText().toString().equals("Airtel"));
        ((EditText) screen.findViewById(R.id.edtAmount)).setText("100");
        screen.findViewById(R.id.btnRecharge).performClick();
        confirm();

        assertEquals(SweetAlertDialog.SUCCESS_TYPE, result().getAlerType());
        assertEquals(0, before.subtract(new BigDecimal("97.50")).compareTo(balance()));
        waitFor(() -> balance().toPlainString().equals(header.getText().toString()));
    }
}
