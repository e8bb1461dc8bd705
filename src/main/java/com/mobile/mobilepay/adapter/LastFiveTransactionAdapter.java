/*
 * Builds one row per ImpsGroupReport for a list of recent money transfers, showing sender mobile,
 * beneficiary account, amount, status, date and cash back. Each getView call reads the saved text
 * colour from the MyPrefs preferences and falls back to fixed blue values when none is stored.
 * Tapping a row opens a full-screen dialog that fills the new_money_transfer_full_detail layout
 * with the detail fields of that same report and tints them with the colour. The close image
 * inside the dialog dismisses it. The adapter keeps the list it was given rather than a copy, so
 * the row count follows that list's size.
 */
package com.mobile.mobilepay.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.model.ImpsGroupReport;

import java.util.ArrayList;

public class LastFiveTransactionAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and as the context of the detail Dialog, so it has to stay the
     * Activity passed to the constructor.
     */
    Context activity;
    ArrayList<ImpsGroupReport> impsgroups;
    /**
     * Recomputed on every getView call; the click listener reads textColor when a dialog opens, so
     * it uses the value from the latest getView call.
     */
    int textColor, shade;

    public LastFiveTransactionAdapter(Activity activity, ArrayList<ImpsGroupReport> impsgroups) {
        this.activity = activity;
        this.impsgroups = impsgroups;
    }

    /**
     * Row count is the size of the report list, so the list must not be null.
     */
    public int getCount() {
        return impsgroups.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {

        // Each call inflates a fresh row with no parent attached, and fills it from the report at
        // this position.
        View v = LayoutInflater.from(activity).inflate(R.layout.new_money_transfer_history, null, false);
        // Assigns the static preference handle on ChangColorFragment each time a row is built;
        // getInt then returns 0 when no "Name" entry is stored.
        ChangColorFragment.colorPreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        textColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        shade = textColor + 30;
        // Zero stands for no saved colour, so a missing preference gives #0080ff for text and
        // #00bfff for shade; a stored colour is kept, with shade set to its int value plus 30.
        if (textColor == 0) {
            textColor = Color.parseColor("#0080ff");
            shade = Color.parseColor("#00bfff");
        }
        // Declared final so the click listener can reach this same report when the row is tapped
        // later.
        final ImpsGroupReport li = impsgroups.get(position);
        final TextView sender_number = (TextView) v.findViewById(R.id.money_sender_number);
        final TextView ben_ac_num = (TextView) v.findViewById(R.id.beni_ac_number);
        TextView amount = (TextView) v.findViewById(R.id.amount1);
        TextView status = (TextView) v.findViewById(R.id.success1);
        TextView date = (TextView) v.findViewById(R.id.data1);
        TextView cashBack = (TextView) v.findViewById(R.id.commision1);
        sender_number.setText(li.getSenderMob());
        ben_ac_num.setText(li.getBeniAccountNo());
        amount.setText(li.getAmount());
        status.setText(li.getStatus());
        date.setText(li.getDates());
        cashBack.setText(li.getCashBack());
        // The listener captures li, so the dialog shows the tapped row's report however the list
        // has scrolled since.
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                    final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
                    dialog.setTitle("Recharge Detail");
                    // Requested before setContentView, which Android requires for window features
                    // to apply.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.new_money_transfer_full_detail);
                    // Sized to fill the screen and flagged full screen, so the status bar is
                    // hidden while the dialog shows.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // The x and y offsets only take effect once the modified attributes are
                    // written back with setAttributes.
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    layoutParams.x = 10;
                    layoutParams.y = 20;
                    dialog.getWindow().setAttributes(layoutParams);

                    LinearLayout headerLayout = (LinearLayout) dialog.findViewById(R.id.hh0);
                    LinearLayout detailLayout = (LinearLayout) dialog.findViewById(R.id.ll1);
                    ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.l11);
                    ImageView imageRD = (ImageView) dialog.findViewById(R.id.imagerd);
                    TextView tr_id = (TextView) dialog.findViewById(R.id.trid1);
                    // Every detail field gets the same preference colour, read from the field at
                    // click time.
                    tr_id.setTextColor(textColor);
                    TextView bank_id = (TextView) dialog.findViewById(R.id.bank_id);
                    bank_id.setTextColor(textColor);
                    TextView m_sender_number = (TextView) dialog.findViewById(R.id.m_sender_number);
                    m_sender_number.setTextColor(textColor);
                    TextView beni_acc = (TextView) dialog.findViewById(R.id.beni_acc);
                    beni_acc.setTextColor(textColor);
                    TextView bank_name = (TextView) dialog.findViewById(R.id.bank_name);
                    bank_name.setTextColor(textColor);
                    TextView recever_name = (TextView) dialog.findViewById(R.id.receiver_name);
                    recever_name.setTextColor(textColor);
                    TextView ifsc_code = (TextView) dialog.findViewById(R.id.ifsc_code);
                    ifsc_code.setTextColor(textColor);
                    TextView tr_amount = (TextView) dialog.findViewById(R.id.tr_amount_d);
                    tr_amount.setTextColor(textColor);
                    TextView status_d = (TextView) dialog.findViewById(R.id.M_status_d);
                    status_d.setTextColor(textColor);
                    TextView date_time = (TextView) dialog.findViewById(R.id.date_time_m);
                    date_time.setTextColor(textColor);
                    TextView earn = (TextView) dialog.findViewById(R.id.m_earn);
                    earn.setTextColor(textColor);
                    TextView clo = (TextView) dialog.findViewById(R.id.closing);
                    clo.setTextColor(textColor);
                    TextView mode = (TextView) dialog.findViewById(R.id.mode_m);
                    mode.setTextColor(textColor);
                    TextView m_fee = (TextView) dialog.findViewById(R.id.fee);
                    m_fee.setTextColor(textColor);
                    // Fee, total, sharing, GST, TDS, opening and debit are set as each view is
                    // found; the debit view shows the same amount as tr_amount.
                    m_fee.setText(li.getFee());
                    TextView m_total_amount_after_charges = (TextView) dialog.findViewById(R.id.total_a);
                    m_total_amount_after_charges.setText(li.getTotal_a());
                    m_total_amount_after_charges.setTextColor(textColor);
                    TextView m_sharing_percent = (TextView) dialog.findViewById(R.id.sharing_p);
                    m_sharing_percent.setTextColor(textColor);
                    m_sharing_percent.setText(li.getSharing_p());
                    TextView m_sharing_rupee = (TextView) dialog.findViewById(R.id.sharing_rupee);
                    m_sharing_rupee.setText(li.getMy_sharing());
                    m_sharing_rupee.setTextColor(textColor);
                    TextView gst = (TextView) dialog.findViewById(R.id.gst_m);
                    gst.setTextColor(textColor);
                    gst.setText(li.getGst());
                    TextView TDS = (TextView) dialog.findViewById(R.id.tds);
                    TDS.setTextColor(textColor);
                    TDS.setText(li.getTds());
                    TextView opening = (TextView) dialog.findViewById(R.id.opening_r);
                    opening.setTextColor(textColor);
                    opening.setText(li.getOpning_amount());
                    TextView debit = (TextView) dialog.findViewById(R.id.debit);
                    debit.setTextColor(textColor);
                    debit.setText(li.getAmount());
                    TextView rest = (TextView) dialog.findViewById(R.id.rest);
                    rest.setTextColor(textColor);
                    rest.setText(li.getRes_time());
                    // The rest of the fields are filled here from the report, with transfer amount
                    // and status repeating the list row's values.
                    tr_id.setText(li.getTransaction_id());
                    bank_id.setText(li.getBankRefId());
                    m_sender_number.setText(li.getSenderMob());
                    beni_acc.setText(li.getBeniAccountNo());
                    bank_name.setText(li.getBeniBankName());
                    recever_name.setText(li.getBeniName());
                    ifsc_code.setText(li.getBeniIfscCode());
                    tr_amount.setText(li.getAmount());
                    status_d.setText(li.getStatus());
                    date_time.setText(li.getDate_time());
                    earn.setText(li.getCashBack());
                    clo.setText(li.getRem_reamin());
                    mode.setText(li.getTransactionMode());

                    // This image is the in-dialog close control; dialog is final so the inner
                    // listener can dismiss it.
                    imageRD.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Shown only after every field has been filled.
                    dialog.show();
                }
        });
        return v;
    }
}
