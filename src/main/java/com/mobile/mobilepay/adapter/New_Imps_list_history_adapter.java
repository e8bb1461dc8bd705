/*
 * Binds a list of IMPS transfer reports to list rows and opens a full-screen detail dialog when a
 * row is tapped. Each getView call inflates a fresh row, reads the saved color from the "MyPrefs"
 * preferences into the textColor field, and fills sender mobile, beneficiary account, amount,
 * status, date and cashback from the report at that position. The row's click listener captures
 * that report and builds a dialog with many more of its fields, all tinted with textColor. Inside
 * the dialog, the mail area shares a plain-text receipt through a chooser unless the transaction
 * type is IMPS_VERIFY, and the image closes the dialog.
 */
package com.mobile.mobilepay.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.model.ImpsGroupReport;

import java.util.ArrayList;

public class New_Imps_list_history_adapter extends BaseAdapter {

    int textColor;
    int shade;
    Context activity;
    /**
     * Held by reference, so getCount and getView see whatever the owner's list holds at the moment
     * they run.
     */
    ArrayList<ImpsGroupReport> impsgroups;

    public New_Imps_list_history_adapter(Context activity, ArrayList<ImpsGroupReport> impsgroups) {
        this.activity = activity;
        this.impsgroups = impsgroups;
    }

    @Override
    public int getCount() {
        return impsgroups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not the ImpsGroupReport, so a caller of getItem
        // receives an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable and shift when items are inserted or
        // removed ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no row is reused.
        // With a null root, the layout's own root layout_* attributes are not applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.new_money_transfer_history, null, false);

        // This overwrites the static colorPreferences field on ChangColorFragment on every bind,
        // so that shared field always points at "MyPrefs" after a row is drawn.
        ChangColorFragment.colorPreferences = activity.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        textColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // The raw ARGB int is offset by 30, which lands in the low blue byte. For example,
        // 0xFF112233 becomes 0xFF112251. A blue byte above 225 carries into the green byte.
        shade = textColor + 30;
        // Without a saved color, the fixed blue pair is used. For example, textColor becomes
        // #0080ff instead of 0, which would be fully transparent text.
        if (textColor == 0) {

            textColor = Color.parseColor("#0080ff");
            shade = Color.parseColor("#00bfff");
        }
        // Final so the click listener below reads this same report when the row is tapped.
        final ImpsGroupReport imps_list = impsgroups.get(position);

        TextView sender_mo = (TextView) view.findViewById(R.id.money_sender_number);
        TextView beni_acc = (TextView) view.findViewById(R.id.beni_ac_number);
        final TextView amount = (TextView) view.findViewById(R.id.amount1);
        final TextView status = (TextView) view.findViewById(R.id.success1);
        final TextView date = (TextView) view.findViewById(R.id.data1);
        TextView cash_b = (TextView) view.findViewById(R.id.commision1);


        sender_mo.setText(imps_list.getSenderMob());
        beni_acc.setText(imps_list.getBeniAccountNo());
        amount.setText(imps_list.getAmount());
        status.setText(imps_list.getStatus());

        date.setText(imps_list.getDates());
        cash_b.setText(imps_list.getCashBack());

        // The dialog reads textColor when it is clicked, not when the row was bound. Since
        // textColor is a field, the value is whatever the most recent getView call left there.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Dialog is built on each tap, so two taps open two stacked dialogs.
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
                dialog.setTitle("Recharge Detail");
                // This must come before setContentView, because Android rejects requestFeature
                // once content has been added to the window.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.new_money_transfer_full_detail);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // With right gravity, the x offset is measured in from the right edge. The y
                // offset of 20 shifts the window from the vertical center.
                dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.x = 10;
                wmlp.y = 20;
                // The edited attributes take effect only once they are written back with
                // setAttributes.
                dialog.getWindow().setAttributes(wmlp);

                LinearLayout hh = (LinearLayout) dialog.findViewById(R.id.hh0);

                LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.ll1);

                ScrollView sc = (ScrollView) dialog.findViewById(R.id.l11);


                LinearLayout money_history_mail = (LinearLayout) dialog.findViewById(R.id.money_history_mail);

                ImageView imageView = (ImageView) dialog.findViewById(R.id.imagerd);

                TextView trid = (TextView) dialog.findViewById(R.id.trid1);
                // Each detail TextView is tinted with the textColor field as it stands at click
                // time, set by the latest getView, not necessarily this row's bind.
                trid.setTextColor(textColor);

                TextView b_id = (TextView) dialog.findViewById(R.id.bank_id);
                b_id.setTextColor(textColor);

                final TextView sende_num = (TextView) dialog.findViewById(R.id.m_sender_number);
                sende_num.setTextColor(textColor);

                TextView beni_acc = (TextView) dialog.findViewById(R.id.beni_acc);
                beni_acc.setTextColor(textColor);

                TextView b_name = (TextView) dialog.findViewById(R.id.bank_name);
                b_name.setTextColor(textColor);

                TextView tv_receiver_name = (TextView) dialog.findViewById(R.id.receiver_name);
                tv_receiver_name.setTextColor(textColor);

                TextView ifsc = (TextView) dialog.findViewById(R.id.ifsc_code);
                ifsc.setTextColor(textColor);

                TextView detail_amount = (TextView) dialog.findViewById(R.id.tr_amount_d);
                detail_amount.setTextColor(textColor);

                final TextView detail_status = (TextView) dialog.findViewById(R.id.M_status_d);
                detail_status.setTextColor(textColor);

                TextView detail_date = (TextView) dialog.findViewById(R.id.date_time_m);
                detail_date.setTextColor(textColor);

                TextView cash_back = (TextView) dialog.findViewById(R.id.m_earn);
                cash_back.setTextColor(textColor);

                TextView closing = (TextView) dialog.findViewById(R.id.closing);
                closing.setTextColor(textColor);

                TextView mode = (TextView) dialog.findViewById(R.id.mode_m);
                mode.setTextColor(textColor);

                TextView tvfee = (TextView) dialog.findViewById(R.id.fee);
                tvfee.setTextColor(textColor);
                // Fee, total, sharing percent, my sharing, GST, TDS and opening amount come
                // straight from the report's getters.
                tvfee.setText(imps_list.getFee());

                TextView tv_total_amount = (TextView) dialog.findViewById(R.id.total_a);
                tv_total_amount.setText(imps_list.getTotal_a());
                tv_total_amount.setTextColor(textColor);

                TextView tv_sharing_percent = (TextView) dialog.findViewById(R.id.sharing_p);
                tv_sharing_percent.setTextColor(textColor);
                tv_sharing_percent.setText(imps_list.getSharing_p());

                TextView my_sharing = (TextView) dialog.findViewById(R.id.sharing_rupee);
                my_sharing.setText(imps_list.getMy_sharing());
                my_sharing.setTextColor(textColor);

                TextView tv_gst = (TextView) dialog.findViewById(R.id.gst_m);
                tv_gst.setTextColor(textColor);
                tv_gst.setText(imps_list.getGst());

                TextView tv_tds = (TextView) dialog.findViewById(R.id.tds);
                tv_tds.setTextColor(textColor);
                tv_tds.setText(imps_list.getTds());

                TextView opning_amount = (TextView) dialog.findViewById(R.id.opening_r);
                opning_amount.setTextColor(textColor);
                opning_amount.setText(imps_list.getOpning_amount());

                TextView debit = (TextView) dialog.findViewById(R.id.debit);
                debit.setTextColor(textColor);
                // The debit line shows the same value as the transfer amount (getAmount).
                debit.setText(imps_list.getAmount());

                TextView rest = (TextView) dialog.findViewById(R.id.rest);
                rest.setTextColor(textColor);
                rest.setText(imps_list.getRes_time());

                // The remaining texts are filled after tinting. The order is harmless, since text
                // and color are independent properties.
                trid.setText(imps_list.getTransaction_id());
                b_id.setText(imps_list.getBankRefId());
                sende_num.setText(imps_list.getSenderMob());
                beni_acc.setText(imps_list.getBeniAccountNo());
                b_name.setText(imps_list.getBeniBankName());
                tv_receiver_name.setText(imps_list.getBeniName());
                ifsc.setText(imps_list.getBeniIfscCode());
                detail_amount.setText(imps_list.getAmount());
                detail_status.setText(imps_list.getStatus());
                detail_date.setText(imps_list.getDate_time());
                cash_back.setText(imps_list.getCashBack());
                closing.setText(imps_list.getRem_reamin());
                mode.setText(imps_list.getTransactionMode());
                // Captured once for the mail listener. If getTransactionType returns null, the
                // equalsIgnoreCase call on tap throws a NullPointerException.
                final String type = imps_list.getTransactionType();


                money_history_mail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The match ignores case, so "imps_verify" is refused the same way. For
                        // that type, only a toast appears and nothing is shared.
                        if (type.equalsIgnoreCase("IMPS_VERIFY")) {
                            Toast.makeText(activity, "Account Verify Email Is Not Authorised", Toast.LENGTH_LONG).show();
                        } else {
                            Intent share_retailer_ = new Intent(Intent.ACTION_SEND);
                            share_retailer_.setType("text/plain");
                            // With this flag, the launched share target is cleared from the task
                            // when the task is reset from the launcher.
                            share_retailer_.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            share_retailer_.putExtra(Intent.EXTRA_SUBJECT, "Transaction Detail");
                            // The receipt is one string built by concatenation. Any getter that
                            // returns null appears as the literal text "null" in the shared
                            // message.
                            share_retailer_.putExtra(Intent.EXTRA_TEXT,
                                    "Mobilepay" + "      " + "\n" + "----------------------------------------------------"
                                            + "\n" + "invoice No. :  " + imps_list.getCommonTranid()
                                            + "\n" + "Transaction ID :  " + imps_list.getTransaction_id()
                                            + "\n" + "Bank ID :  " + imps_list.getBankRefId()
                                            + "\n" + "Date :  " + imps_list.getDate_time()
                                            + "\n" + "--------------------------------------------------" +

                                            "\n" + "Retailer Information"
                                            + "\n" + "\n" + "Mobile No. :  " + imps_list.getRe_Mobile()
                                            + "\n" + "Email :  " + imps_list.getRe_email()
                                            + "\n" + "Firm Name :  " + imps_list.getFirmName()
                                            + "\n" + "--------------------------------------------------" +
                                            "\n" + "Beneficiary Information"
                                            + "\n" + "\n" + "Name :  " + imps_list.getBeniName()
                                            + "\n" + "Account No. :  " + imps_list.getBeniAccountNo()
                                            + "\n" + "Ifsc Code :  " + imps_list.getBeniIfscCode()
                                            + "\n" + "Sender No. :  " + imps_list.getSenderMob()
                                            + "\n" + "--------------------------------------------------" +
                                            "\n" + "Amount Information"
                                            + "\n" + "\n" + "Transfer Amount :  " + imps_list.getAmount()
                                            + "\n" + "Net Fee :  " + imps_list.getCustomerFeeNetAmount()
                                            + "\n" + "Gst : " + imps_list.getCustomerFeeGST()
                                            + "\n" + "----------------------------------------------------" +
                                            "\n" + "Total Amount :  " + imps_list.getTotal_a() + "\n"
                            );
                            // Wrapping the intent in createChooser shows the app picker on every
                            // share, even if a default handler exists.
                            activity.startActivity(Intent.createChooser(share_retailer_, "Share via"));

                        }
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // The dialog is shown only after both inner listeners are attached.
                dialog.show();
            }
        });
        return view;
    }
}
