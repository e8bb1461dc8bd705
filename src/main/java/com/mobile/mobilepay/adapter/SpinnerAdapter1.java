/*
 * Adapts parallel arrays of operator names, logo resource ids and codes, all indexed by the same
 * position, to rows of the given layout. ArrayAdapter counts rows from names, so logos and codes
 * need at least as many entries. Each row's click handler writes the pick to the form views and to
 * PrepaidFragment's static fields. It then shows or hides the radio group by code and dismisses
 * the sheet. Drop-down rows are the same views as the main ones.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.PrepaidFragment;

/**
 * The operator sheet of the recharge screen: a logo and a name a row. Picking a row puts its name
 * and logo on the form, makes it the screen's operator (PrepaidFragment's OperatorName and
 * OperatorCode), offers Topup/Special for the operators that have both, and closes the sheet.
 */
public class SpinnerAdapter1 extends ArrayAdapter<String> {
    Context context;
    int rowLayout;
    String[] names, codes;
    int[] logos;
    String operatorCode, operatorName;
    BottomSheetDialog sheet;
    EditText opName;
    ImageView opImage;
    RadioButton prepaid, rbOne, rbTwo;
    RadioGroup rgOperatorCode;

    public SpinnerAdapter1(Context context, int rowLayout, String[] names, int[] logos, String[] codes, String operatorCode,
                           String operatorName, BottomSheetDialog sheet, EditText opName, ImageView opImage,
                           RadioButton prepaid, RadioGroup rgOperatorCode, RadioButton rbOne, RadioButton rbTwo) {
        super(context, rowLayout, names);
        this.context = context;
        this.rowLayout = rowLayout;
        this.names = names;
        this.logos = logos;
        this.codes = codes;
        this.operatorCode = operatorCode;
        this.operatorName = operatorName;
        this.sheet = sheet;
        this.opName = opName;
        this.opImage = opImage;
        this.prepaid = prepaid;
        this.rgOperatorCode = rgOperatorCode;
        this.rbOne = rbOne;
        this.rbTwo = rbTwo;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is ignored, so each row gets its own
        // listener bound to its final position.
        View row = LayoutInflater.from(context).inflate(rowLayout, parent, false);
        ((TextView) row.findViewById(R.id.spinner_text)).setText(names[position]);
        ((ImageView) row.findViewById(R.id.spinner_image)).setImageResource(logos[position]);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opName.setText(names[position]);
                opImage.setImageResource(logos[position]);
                // These are static fields, so the pick is visible outside this adapter and is
                // replaced by each later pick.
                PrepaidFragment.OperatorName = names[position];
                PrepaidFragment.OperatorCode = codes[position];
                String code = codes[position];
                // The code is compared case-insensitively against five fixed values. A match shows
                // the group and relabels its two buttons Topup and Special on every pick; any
                // other code hides the group.
                if (code.equalsIgnoreCase("B") || code.equalsIgnoreCase("T") || code.equalsIgnoreCase("U")
                        || code.equalsIgnoreCase("MT") || code.equalsIgnoreCase("VM")) {
                    rgOperatorCode.setVisibility(View.VISIBLE);
                    rbOne.setText("Topup");
                    rbTwo.setText("Special");
                } else {
                    rgOperatorCode.setVisibility(View.GONE);
                }
                sheet.dismiss();
            }
        });
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reusing getView gives drop-down rows the same layout and the same click behaviour.
        return getView(position, convertView, parent);
    }
}
