/*
 * Lets the user pick a color with AmbilWarnaDialog, store it in the "MyPrefs" SharedPreferences,
 * and then start SplashScreen. On creation the color button's background shows the stored color,
 * or a fixed fallback when none is stored. The preferences handle and the dialog's starting color
 * are static, so they are shared by every instance.
 */
package com.mobile.mobilepay.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.SplashScreen;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ChangColorFragment extends Fragment {

    View view;

    public static SharedPreferences colorPreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String Name = "colorKey";


    public static int defaultcolor;
    Button primary_color;
    RelativeLayout relativeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_chang_color,container,false);

        primary_color=(Button)view.findViewById(R.id.chang_primary_color_button);
        // Starting color of the picker, reset to colorPrimary on each view; after OK it holds the
        // picked color.
        defaultcolor = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        relativeLayout=(RelativeLayout)view.findViewById(R.id.changco);

        primary_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setprimaryColor();
            }
        });

        colorPreferences=getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);

        // Reads the literal key "Name", the same key written in onOk, not the Name constant. 0
        // means nothing is stored, so a stored value of 0 also falls back.
        int color=colorPreferences.getInt("Name",0);
        if (color==0)
        {
            color=(Color.parseColor("#0080ff"));
        }

        // The button's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable drawable=(GradientDrawable)primary_color.getBackground();
        drawable.setColor(color);

        return view;
    }

    private void setprimaryColor() {
        AmbilWarnaDialog dialog=new AmbilWarnaDialog(getActivity(), defaultcolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                defaultcolor=color;
                relativeLayout.setBackgroundColor(defaultcolor);

                colorPreferences=getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = colorPreferences.edit();
                editor.putInt("Name", color);
                editor.commit();

                // SplashScreen is started right after the commit, so it can already read the new
                // color; this fragment is not finished here.
                Intent intent=new Intent(getActivity(),SplashScreen.class);
                startActivity(intent);
            }
        });
        dialog.show();

    }
}
