/*
 * Shows a five-tile grid where each tap either swaps a fragment into R.id.frame or opens a
 * two-field dialog for changing the password or PIN. Tile titles come from a string array and
 * icons from imageId, matched by position, and the click switch uses the same positions. The
 * dialog only collects the old and new values. The change itself runs in ChangePinTask, with a
 * progress dialog made here, or in ChangePasswordTask, with none.
 */
package com.mobile.mobilepay.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.mobile.mobilepay.AsyncTask.ChangePasswordTask;
import com.mobile.mobilepay.AsyncTask.ChangePinTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.AccountGridAdapter;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.fragment.FundReceiveFragment;
import com.mobile.mobilepay.fragment.RtoRTransferReportFragment;
import com.mobile.mobilepay.helper.BaseActivity;

/**
 * The retailer's accounts screen, opened from the bottom bars: fund receive, the retailer to
 * retailer transfer report, change password, change PIN and the theme colour.
 */
public class AccountsActivity extends BaseActivity {

    /**
     * The order must match R.array.retailer_account_tiles and the switch below: index 3 is the
     * change-PIN icon, its title and case 3.
     */
    int[] imageId = {
            R.drawable.ic_account_fund_receive,
            R.drawable.ic_account_r2r_report,
            R.drawable.ic_account_change_password,
            R.drawable.ic_account_change_pin,
            R.drawable.ic_account_theme_colour
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);
        GridView gridView = (GridView) findViewById(R.id.account_grid);
        gridView.setAdapter(new AccountGridAdapter(this, getResources().getStringArray(R.array.retailer_account_tiles), imageId));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Any position past 4 matches no case and does nothing.
                switch (position) {
                    case 0:
                        show(new FundReceiveFragment());
                        break;
                    case 1:
                        show(new RtoRTransferReportFragment());
                        break;
                    case 2:
                        change(R.string.old_password, R.string.new_password, false);
                        break;
                    case 3:
                        change(R.string.old_pin, R.string.new_pin, true);
                        break;
                    case 4:
                        show(new ChangColorFragment());
                        break;
                }
            }
        });
    }

    private void show(Fragment fragment) {
        // replace swaps out whatever fragment fills the frame, and addToBackStack lets Back undo
        // that swap.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).addToBackStack(null).commit();
    }

    /** The old and new password (or PIN) form; the change itself is ChangePasswordTask's or ChangePinTask's. */
    private void change(int oldHint, int newHint, final boolean pin) {
        // A new dialog is built for each tap; password and PIN share one layout and differ only in
        // the hints and the pin flag.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_change_secret);
        final EditText oldText = (EditText) dialog.findViewById(R.id.old_secret);
        final EditText newText = (EditText) dialog.findViewById(R.id.new_secret);
        oldText.setHint(oldHint);
        newText.setHint(newHint);
        dialog.findViewById(R.id.change_secret_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first does no harm, because the EditTexts still hold their text.
                dialog.dismiss();
                // Values go out as typed: untrimmed, unchecked and possibly empty.
                String oldValue = oldText.getText().toString();
                String newValue = newText.getText().toString();
                if (pin) {
                    // Only the PIN path shows a progress dialog, and it is handed to
                    // ChangePinTask; ChangePasswordTask gets null instead.
                    ProgressDialog progressDialog = new ProgressDialog(AccountsActivity.this);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();
                    new ChangePinTask(AccountsActivity.this, oldValue, newValue, progressDialog).execute();
                } else {
                    new ChangePasswordTask(AccountsActivity.this, oldValue, newValue, null).execute();
                }
            }
        });
        dialog.show();
    }
}
