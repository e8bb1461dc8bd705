package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.MyBounceInterpolator;

/**
 * Grid adapter that pairs each image resource with the label at the same index. The cell count
 * comes from imageid, so labels must be at least as long as imageid.
 */
public class AccountGridAdapter extends BaseAdapter {
    String[] labels;
    int[] imageid;
    FragmentActivity activity;
    public AccountGridAdapter(FragmentActivity activity, String[] labels, int[] imageid) {
        this.activity=activity;
        this.labels=labels;
        this.imageid=imageid;
    }

    @Override
    public int getCount() {
        // Count follows imageid only. A shorter labels array makes getView throw
        // ArrayIndexOutOfBoundsException on the extra positions.
        return imageid.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated on every call and convertView is ignored. Each bind therefore
        // starts from a clean layout.
        View view= inflater.inflate(R.layout.account_grid_layout, parent, false);
        ImageView imageView=(ImageView)view.findViewById(R.id.grid_image);
        TextView textView=(TextView) view.findViewById(R.id.grid_text);
        imageView.setImageResource(imageid[position]);
        textView.setText(labels[position]);
        final Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);

        // The bounce runs every time a cell is bound, including when scrolling brings it back into
        // view.
        imageView.startAnimation(myAnim);
        return view;
   }
}
