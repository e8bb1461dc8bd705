/*
 * Builds a grid of cells from parallel arrays, each cell showing a label and an icon that bounces
 * when shown. The label is tinted by a theme colour saved in shared preferences, with a default
 * used when none is saved.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.model.MyBounceInterpolator;

public class HardCodeAdapter extends BaseAdapter {

    /**
     * getCount uses this array's length, so gridViewImageId must be at least as long or getView
     * throws at the later positions.
     */
    private final String[] gridViewString;
    private final String[] gridViewCode;
    private final int[] gridViewImageId;
    private Context mContext;

    public HardCodeAdapter(Context context, String[] gridViewString,
                           String[] gridViewCode, int[] gridViewImageId) {
        mContext = context;
        this.gridViewImageId = gridViewImageId;
        this.gridViewCode = gridViewCode;
        this.gridViewString = gridViewString;
    }

    @Override
    public int getCount() {
        return gridViewString.length;
    }

    @Override
    public Object getItem(int position) {
        return gridViewString[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is inflated on every call and convertView is never reused, so the bounce
        // animation restarts each time a cell is bound.
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridViewAndroid = layoutInflater.inflate(
                R.layout.custom_op_grid_view, parent, false);
        TextView textViewAndroid = (TextView) gridViewAndroid
                .findViewById(R.id.grid_text);
        ImageView imageViewAndroid = (ImageView) gridViewAndroid
                .findViewById(R.id.grid_image);

        // Stores the preferences in the static ChangColorFragment.colorPreferences, which other
        // classes share. A saved value of 0 cannot be told apart from having no saved value, so
        // both fall back to the default colour below.
        ChangColorFragment.colorPreferences = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }

        textViewAndroid.setText(gridViewString[position]);
        textViewAndroid.setTextColor(themeColor);
        imageViewAndroid.setImageResource(gridViewImageId[position]);
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        animation.setInterpolator(interpolator);
        imageViewAndroid.startAnimation(animation);
        return gridViewAndroid;
    }

}
