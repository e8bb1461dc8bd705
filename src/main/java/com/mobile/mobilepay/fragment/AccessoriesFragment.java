/*
 * Shows an accessory image and a gift amount field, with the terms text set in Quicksand bold
 * italic. The image resource id comes from the fragment arguments, and a warning text appears once
 * the amount field's focus changes.
 */
package com.mobile.mobilepay.fragment;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.mobilepay.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class AccessoriesFragment extends Fragment {
ImageView imageView;
    TextView term;
    Typeface typeface;
    EditText giftAmount;
    TextInputLayout textInputLayout;
    View view;
    TextView warningtext;
    int giftImageId;

    private OnFragmentInteractionListener mListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_accessories, container, false);
        term = (TextView) view.findViewById(R.id.terml1);
        // createFromAsset throws if the font file is missing from the assets.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "Quicksand-BoldItalic.otf");
        term.setTypeface(typeface);
        textInputLayout=(TextInputLayout)view.findViewById(R.id.amount_wraper_asse);
        warningtext=(TextView)view.findViewById(R.id.text_right);
        giftAmount=(EditText)view.findViewById(R.id.edit_gift_card_amount);
        giftAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Runs on gaining and on losing focus alike, and nothing here hides the text
                // again, so after the first focus change it stays visible.
                warningtext.setVisibility(View.VISIBLE);

            }
        });
         // The fragment must be created with arguments holding an int under "Image";
         // getArguments() is null otherwise and this line throws.
         giftImageId=getArguments().getInt("Image");
         imageView=(ImageView)view.findViewById(R.id.image_accessories);
         imageView.setImageResource(giftImageId);
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no listener after it leaves its host.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
