/*
 * Shows hotel search results in a RecyclerView, one card per HotelSearchResponseMdel, with
 * picture, name, address, price and star rating. Tapping a card replaces the contents of
 * hotel_frame with a HotelDescriptionFragment. The fragment gets a Bundle holding the hotel's
 * result index and code, the search trace id and the room-guest list. That list lives in a static
 * field, so every instance passes on the list given to the most recently built adapter.
 */
package com.mobile.mobilepay.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.HotelActivity;
import com.mobile.mobilepay.fragment.HotelDescriptionFragment;
import com.mobile.mobilepay.model.HotelModel.HotelSearchResponseMdel;
import com.mobile.mobilepay.model.HotelModel.RoomGuestsArrayModel;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.ArrayList;

public class HotelListAdapter extends RecyclerView.Adapter<HotelListAdapter.ViewHolder> {
    Activity activity;
    ArrayList<HotelSearchResponseMdel> hotelSearchResponses;
    String traceId;
    /**
     * Static, yet set through the constructor. Each new adapter overwrites it for all instances
     * and for any other class that reads it.
     */
    public static  ArrayList<RoomGuestsArrayModel> roomGuestsArrayModels;
    /**
     * The activity passed in must be a HotelActivity, because the click handler casts it to one to
     * reach its fragment manager.
     */
    public HotelListAdapter(FragmentActivity hotelActivity, ArrayList<HotelSearchResponseMdel> hotelSearchResponses, String traceId, ArrayList<RoomGuestsArrayModel> roomGuestsArrayModels) {
        this.activity = hotelActivity;
        this.hotelSearchResponses = hotelSearchResponses;
        this.traceId=traceId;
        this.roomGuestsArrayModels=roomGuestsArrayModels;
    }
    @Override
    public HotelListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater1 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater1.inflate(R.layout.hotelsearchlist_layout,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,  int position) {

        final HotelSearchResponseMdel hotelSearchResponseMdel=hotelSearchResponses.get(position);
        // Picasso loads the picture asynchronously and resizes it to 90 by 70 pixels before it
        // reaches the image view.
        Picasso.with(activity).load(hotelSearchResponseMdel.hotelPicture).resize(90,70).into(holder.hotelimage);
        holder.hname.setText(hotelSearchResponseMdel.hotelName);
        holder.haddress.setText(hotelSearchResponseMdel.hotelAddress);
        holder.hprice.setText(String.valueOf(hotelSearchResponseMdel.price));
        holder.ratingBar.setRating(hotelSearchResponseMdel.starRating);

        // The listener captures this position's model as a final local, so a click opens the hotel
        // bound to the row at that time. Each rebind replaces the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HotelDescriptionFragment fragment=new HotelDescriptionFragment();
                FragmentTransaction fragmentTransaction = ((HotelActivity)activity).getSupportFragmentManager().beginTransaction().addToBackStack(null);
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,0);
                Bundle bundle=new Bundle();
                bundle.putString("R_index",hotelSearchResponseMdel.resultIndex);
                bundle.putString("H_code",hotelSearchResponseMdel.hotelCode);
                bundle.putString("H_trace_id",traceId);
                // ArrayList is Serializable, but each element must be too, or saving the
                // fragment's arguments fails.
                bundle.putSerializable("roomGuestArray", roomGuestsArrayModels);
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.hotel_frame, fragment).addToBackStack(null).commit();
            }
        });




    }

    @Override
    public int getItemCount() {
        return hotelSearchResponses.size();
    }


    /**
     * Looks up the card's views once per inflated layout, so onBindViewHolder can set them without
     * searching again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView hotelimage;
        TextView hname;
        TextView haddress;
        TextView hprice;
        RatingBar ratingBar;


        public ViewHolder(View view) {
            super(view);
            hotelimage= view.findViewById(R.id.himage);
            hname= view.findViewById(R.id.hname);
            haddress= view.findViewById(R.id.haddress);
            hprice= view.findViewById(R.id.hprice);
            ratingBar= view.findViewById(R.id.ratingBar);

        }

    }

    private class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

        Activity activity;
        ImageView hotelimage;
        String hotelPicture;

        public ImageDownloaderTask(Activity activity, ImageView hotelimage, String hotelPicture) {
            this.activity = activity;
            this.hotelimage = hotelimage;
            this.hotelPicture = hotelPicture;
        }


        @Override
        protected Bitmap doInBackground(String... url1) {

            String urlLogo = hotelPicture;
            Bitmap bitmap = null;
            try {
                URL url = new URL(urlLogo);
                bitmap = BitmapFactory.decodeStream(url.openStream());
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            Picasso.with(activity).load(String.valueOf(result)).resize(100, 80).into(hotelimage);

        }
    }
}
