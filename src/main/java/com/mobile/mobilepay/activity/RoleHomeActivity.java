/*
 * Base home screen whose constructor fixes a title string resource and an accounts activity.
 * onCreate shows the title, starts the balance task and wires four buttons. The history, contact
 * and home buttons go through tab(), which resets the three tab icons to their plain images, marks
 * the tapped one and swaps the fragment in the frame. The accounts button leaves for another
 * activity instead. An extending class supplies history() and its constructor values.
 */
package com.mobile.mobilepay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.mobilepay.AsyncTask.BalanceTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.Contact_Us_Dealer_Fragment;
import com.mobile.mobilepay.helper.BaseActivity;

/**
 * The home the dealer and the master share: the balance and the tabs (history, contact, home,
 * accounts). The subclass gives the title, the history screen and the accounts activity.
 */
public abstract class RoleHomeActivity extends BaseActivity {
    /**
     * A string resource id, passed to TextView.setText(int) in onCreate.
     */
    private final int title;
    /**
     * The activity started by the accounts button.
     */
    private final Class<? extends Activity> accounts;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    RoleHomeActivity(int title, Class<? extends Activity> accounts) {
        this.title = title;
        this.accounts = accounts;
    }

    /** The recharge history shown by the history tab. */
    abstract Fragment history();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_home);
        ((TextView) findViewById(R.id.home_title)).setText(title);
        // The balance is fetched once, when the screen is created.
        new BalanceTask(this, (TextView) findViewById(R.id.tvBalance), null).execute();
        findViewById(R.id.history_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // history() is called on every tap, so each tap replaces the frame with whatever
                // fragment it returns.
                tab(v, R.drawable.history_b, history(), "history_new");
            }
        });
        findViewById(R.id.contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab(v, R.drawable.contact_b, new Contact_Us_Dealer_Fragment(), "contact_us_fragment");
            }
        });
        findViewById(R.id.home_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home tab has no fragment of its own. It removes whatever the frame shows,
                // then tab() with null only changes the icons.
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame);
                if (shown != null)
                    getSupportFragmentManager().beginTransaction().remove(shown).commit();
                tab(v, R.drawable.home_b, null, null);
            }
        });
        findViewById(R.id.acounts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() follows, so Back from the accounts screen doesn't return to this home.
                startActivity(new Intent(RoleHomeActivity.this, accounts));
                finish();
            }
        });
    }

    /** Marks the tapped tab and shows its screen in the frame. */
    private void tab(View tapped, int selected, Fragment fragment, String tag) {
        ((ImageView) findViewById(R.id.history_main)).setImageResource(R.drawable.history_a);
        ((ImageView) findViewById(R.id.home_image)).setImageResource(R.drawable.home_a);
        ((ImageView) findViewById(R.id.contact_us)).setImageResource(R.drawable.contact_a);
        ((ImageView) tapped).setImageResource(selected);
        // A null fragment leaves the frame as it is. Otherwise replace puts the new fragment in
        // under the given tag.
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment, tag).commit();
    }
}
