/*
 * Shows transaction history rows in a list and opens a full-screen detail dialog when a row is
 * tapped. Each row takes its report from one list and its operator name from a second list at the
 * same position, and the name picks a logo. The detail dialog shows the report's fields and offers
 * two actions, both only for reports whose status is SUCCESS: filing a dispute through DisputeTask
 * with a typed reason, and sharing a plain-text summary through the system chooser. The theme
 * colour is reread from the "MyPrefs" preferences each time a dialog opens.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.mobilepay.AsyncTask.DisputeTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.model.GroupReport1;

import java.util.ArrayList;

public class New_History_List_Adapter extends BaseAdapter {

    Context context;
    /**
     * Reports shown by position; its size is the row count.
     */
    ArrayList<GroupReport1> groups1;
    /**
     * Raw list of operator names, kept parallel to groups1. Each entry is cast to String in
     * getView, so it must hold strings and have at least as many entries as groups1.
     */
    ArrayList list;
    /**
     * Shared by every getView call and overwritten each time; only its use inside a single call
     * matters.
     */
    ImageView op_image;

    public New_History_List_Adapter(Context context, ArrayList<GroupReport1> groups1,ArrayList list) {
        this.context = context;
        this.groups1 = groups1;
        this.list=list;


    }

    @Override
    public int getCount() {
        return groups1.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call without reusing convertView. No parent is passed, so
        // inflate does not apply the row layout's root layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.new_history_item_layout, null, false);
        // Final so the click listeners below can capture this row's report.
        final GroupReport1 report = groups1.get(position);
        String operatorName=(String)list.get(position);


        op_image=view.findViewById(R.id.op_image1);



        // Maps the operator name, compared case-insensitively, to a logo drawable. Several related
        // names, such as top-up, special and postpaid variants, share one logo. A name that
        // matches no branch leaves the image as the layout defines it.
        if (operatorName.equalsIgnoreCase("Idea")){
            op_image.setImageResource(R.drawable.idea);
        }else if (operatorName.equalsIgnoreCase("Airtel") || operatorName.equalsIgnoreCase("Airtel Digital TV") || operatorName.equalsIgnoreCase("Airtel PostPaid")){
            op_image.setImageResource(R.drawable.airtel);
        }else if (operatorName.equalsIgnoreCase("BSNL Recharge") || operatorName.equalsIgnoreCase("BSNL Topup")){
            op_image.setImageResource(R.drawable.bsnl);
        }else if (operatorName.equalsIgnoreCase("Dish TV")){
            op_image.setImageResource(R.drawable.dish);
        }else if (operatorName.equalsIgnoreCase("Docomo Special") || operatorName.equalsIgnoreCase("Docomo Topup")){
            op_image.setImageResource(R.drawable.docomo);
        }else if (operatorName.equalsIgnoreCase("JIO")){
            op_image.setImageResource(R.drawable.jio);
        }else if (operatorName.equalsIgnoreCase("Mtnl Special") || operatorName.equalsIgnoreCase("Mtnl TopUp")){
            op_image.setImageResource(R.drawable.mtnl);
        }else if (operatorName.equalsIgnoreCase("Vodafone") || operatorName.equalsIgnoreCase("Vodafone PostPaid")){
            op_image.setImageResource(R.drawable.vodafone);
        }else if (operatorName.equalsIgnoreCase("Videocon D2H")){
            op_image.setImageResource(R.drawable.videocon_mobile);
        }else if (operatorName.equalsIgnoreCase("MSEDC - MAHARASHTRA")){
            op_image.setImageResource(R.drawable.msede_limited);
        }else if (operatorName.equalsIgnoreCase("Tata Sky")){
            op_image.setImageResource(R.drawable.tata_sky);
        }else if (operatorName.equalsIgnoreCase("Jodhpur Vidyut Vitran Nigam - RAJASTHAN")){
            op_image.setImageResource(R.drawable.jodhpur_vidyut_vitran_nigam_limited);
        }else if (operatorName.equalsIgnoreCase("MGVCL - GUJARAT")){
            op_image.setImageResource(R.drawable.mgvcl_gujarat);
        }else if (operatorName.equalsIgnoreCase("DGVCL - GUJARAT")){
            op_image.setImageResource(R.drawable.dgvcl_gujarat);
        }else if (operatorName.equalsIgnoreCase("Gujarat Gas")){
            op_image.setImageResource(R.drawable.gujarat_gas_company_limited);
        }else if (operatorName.equalsIgnoreCase("Gujarat Gas")){
            op_image.setImageResource(R.drawable.gujarat_gas_company_limited);
        }else if (operatorName.equalsIgnoreCase("Idea PostPaid")){
            op_image.setImageResource(R.drawable.idea);
        }else if (operatorName.equalsIgnoreCase("BSNL PostPaid")){
            op_image.setImageResource(R.drawable.bsnl);
        }else if (operatorName.equalsIgnoreCase("MP Poorv Kshetra Vidyut Vitaran")){
            op_image.setImageResource(R.drawable.mpjabalpur);
        }



        final TextView status = view.findViewById(R.id.history_rechargestatus);

        final TextView name = view.findViewById(R.id.opertor_name1);

        final TextView amount = view.findViewById(R.id.amount1);
        final TextView commission = view.findViewById(R.id.success1);
        final TextView dateTime = view.findViewById(R.id.data1);

        final TextView history_success = view.findViewById(R.id.success1);

        final TextView mobileNumber=view.findViewById(R.id.mb_number1);


        // Only summary fields go on the row; the rest of the report appears in the detail dialog.
        name.setText(report.getOp_name());
        amount.setText(report.getRe_amount());
        commission.setText(report.getCommision());
        dateTime.setText(report.getDate_time());
        status.setText(report.getStatus1());
        mobileNumber.setText(report.getMob_name());


        // Tapping a row builds a new detail dialog each time; nothing is cached between taps.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Uses the platform light no-title theme; the window is then stretched to fill the
                // screen.
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.recharge_full_detail_layout);


                LinearLayout hh=dialog.findViewById(R.id.hh0);

                RelativeLayout re_full_layout=dialog.findViewById(R.id.re_full_layout);
                // Reloads the colour the same way as the row tint elsewhere: a missing key or a
                // stored 0 means the default blue. The main colour tints the status text below.
                ChangColorFragment.colorPreferences=context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
                int themeColorLight=themeColor+50;
                if (themeColor==0){
                    themeColor=Color.parseColor("#0080ff");
                    themeColorLight=Color.parseColor("#00bfff");

                }

                // With RIGHT gravity, x is an offset from the right edge and y an offset from the
                // vertical centre. The window is also set to match its parent in both directions.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.x = 10;
                params.y = 20;
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                // Hides the status bar while the dialog is shown.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);



                ImageView closeImage = dialog.findViewById(R.id.imagerd);
                TextView opNameText = dialog.findViewById(R.id.op_name);
                TextView transactionIdText = dialog.findViewById(R.id.trid);
                TextView amountText = dialog.findViewById(R.id.recharge_amount_d);
                TextView commissionText = dialog.findViewById(R.id.commision_d);
                TextView modeText = dialog.findViewById(R.id.mode_d);
                TextView dateTimeText = dialog.findViewById(R.id.date_time_d);
                final TextView statusText = dialog.findViewById(R.id.status_d);

                statusText.setTextColor(themeColor);

                TextView mobileText = dialog.findViewById(R.id.mob_number);
                TextView preBalanceText = dialog.findViewById(R.id.p_b);
                TextView debitText = dialog.findViewById(R.id.d_b);
                TextView postBalanceText = dialog.findViewById(R.id.po_b);
                TextView op_res = dialog.findViewById(R.id.res_time);
                TextView op_id = dialog.findViewById(R.id.op_id);



                final LinearLayout disput_layout = dialog.findViewById(R.id.disput_layout);

                LinearLayout moneyemail = dialog.findViewById(R.id.money_history_mail);

                // Every detail field comes straight from the report's getters, with no formatting.
                transactionIdText.setText(report.getTransaction_id());
                opNameText.setText(report.getStatus1());
                amountText.setText(report.getRe_amount());
                commissionText.setText(report.getCommision());
                opNameText.setText(report.getOp_name());
                modeText.setText(report.getMode());
                dateTimeText.setText(report.getDate_time());
                statusText.setText(report.getStatus1());
                mobileText.setText(report.getMob_name());
                preBalanceText.setText(report.getRemainPre());
                debitText.setText(report.getDebitamount());
                postBalanceText.setText(report.getRemainPost());
                op_res.setText(report.getResponsediff());
                op_id.setText(report.getOperatorid());

                // A dispute is allowed only when the status reads SUCCESS, in any letter case. Any
                // other status shows a long toast instead.
                disput_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (report.getStatus1().equalsIgnoreCase("SUCCESS")){
                            // A second small dialog on top of the detail dialog collects the
                            // reason.
                            final Dialog dialog1 = new Dialog(context);
                            dialog1.setTitle("Create Disput");
                            dialog1.setContentView(R.layout.alert_label_editor_disput);
                            ChangColorFragment.colorPreferences=context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
                            int themeColorLight=themeColor+50;
                            if (themeColor==0){
                                themeColor=Color.parseColor("#0080ff");
                                themeColorLight=Color.parseColor("#00bfff");

                            }

                            final EditText editText = (EditText) dialog1.findViewById(R.id.label_field);
                            editText.setHint("Dispute Reason");
                            Button disputeButton = (Button) dialog1.findViewById(R.id.dispute);
                            // On submit, DisputeTask starts with the report's check value and the
                            // typed reason, which may be empty. The reason dialog closes straight
                            // away, without waiting for the task.
                            disputeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Read the reason when the user submits, not when the dialog opens
                                    final String reason = editText.getText().toString();
                                    new DisputeTask(context, report.getCheck(), reason).execute();

                                    dialog1.dismiss();
                                }
                            });

                            dialog1.show();

                        }else {
                            Toast.makeText(context, "On This Type Transaction Dispute Is Not Authorised!!", Toast.LENGTH_LONG).show();

                        }

                    }
                });



                // Sharing follows the same SUCCESS-only rule as disputes.
                moneyemail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (report.getStatus1().equalsIgnoreCase("SUCCESS")) {

                            // ACTION_SEND with text/plain lets any app that accepts shared text
                            // receive the summary. The chooser shows the picker even when a
                            // default app is set.
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                            i.putExtra(Intent.EXTRA_SUBJECT, "Transaction Detail");

                            // The body lists the invoice number (the report's check value),
                            // status, date, mobile number, amount, operator name and operator id
                            // between dashed rules.
                            i.putExtra(Intent.EXTRA_TEXT, "Mobilepay      " +
                                    "\n--------------------------------------------------------" +
                                    "\ninvoice No. :  " + report.getCheck() +
                                    "\nStatus :  " + report.getStatus1() +
                                    "\nDate :  " + report.getDate_time() +
                                    "\nMobile No. :  " + report.getMob_name() +
                                    "\nAmount :  " + report.getRe_amount() +

                                    "\nOperator Name :  " + report.getOp_name() +
                                    "\nOperator id :  " + report.getOperatorid() +
                                    "\n------------------------------------------------------" +
                                    "\n");
                            context.startActivity(Intent.createChooser(i, "Share via"));
                        } else {
                            Toast.makeText(context, "This Type Transaction Email Is Not Authorised!!", Toast.LENGTH_LONG).show();

                        }


                    }
                });


                // The close icon only dismisses the detail dialog; the row list is untouched.
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                // The dialog is shown only after all its texts and listeners are set.
                dialog.show();
            }
        });


        return view;

    }


}
