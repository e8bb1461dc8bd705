/*
 * Builds one list row per flight segment of a booked itinerary. Each row shows the airline name,
 * code, number and logo, plus the departure and arrival city, airport, date and clock time.
 * getView reads the segment at the row position and looks at the next segment to find the layover
 * window. It parses the "T"-separated timestamps and passes four Dates to the inner
 * DurationWriter, which writes the flight time and layover text into the row. layoverStart and
 * layoverEnd are instance fields, so values stored while rendering one row stay in place for later
 * getView calls.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.model.FlightModel.FlyNameModel;
import com.mobile.mobilepay.model.FlightModel.MySegment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FlightSlectedItemAdapter extends BaseAdapter {
    Context context;
    FlyNameModel flight;
    /**
     * Hold this segment's arrival and the next segment's departure in "yyyy-MM-dd HH:mm:ss" form
     * once the "T" is replaced; they are assigned only when a following segment exists.
     */
    String layoverStart = "";
    String layoverEnd = "";

    public FlightSlectedItemAdapter(Context context, FlyNameModel flight) {
        this.context = context;
        this.flight = flight;

    }

    @Override
    public int getCount() {
        // One row per entry in flight.mySegment.
        return flight.mySegment.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the segment; the model is reached through
        // flight.mySegment.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call; the recycled view argument is not reused.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = layoutInflater.inflate(R.layout.flight_selected_book_item, viewGroup, false);
        int themeColor;
        GradientDrawable gd;
        // Stores the preferences in the static field on ChangColorFragment; a saved value of 0
        // means no color was chosen, and the blue default replaces it.
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);

        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }

        MySegment segment = flight.mySegment.get(position);

        TextView f_name = rowView.findViewById(R.id.fname);
        TextView f_code = rowView.findViewById(R.id.fcode);
        TextView f_num = rowView.findViewById(R.id.fnumber);
        ImageView img = rowView.findViewById(R.id.fimg);

        f_name.setText(segment.deparcherFlightName);
        f_code.setText(segment.airlineCode);
        f_num.setText(segment.flightNumber);

        // The lowercased airline code is used as a drawable resource name. Resource names must
        // begin with a letter, so "6e" cannot be found by name and gets the e6 drawable directly.
        String airlineCode = segment.airlineCode.toLowerCase();

        if (airlineCode.equalsIgnoreCase("6e")) {
            img.setImageResource(R.drawable.e6);
        } else {
            // getIdentifier returns 0 when no drawable has that name.
            int resID = context.getResources().getIdentifier(airlineCode, "drawable", context.getPackageName());
            Glide.with(context).load(resID).into(img);
        }

        TextView cityname = rowView.findViewById(R.id.city_name);
        cityname.setText(segment.ori_cityName);

        TextView f_time = rowView.findViewById(R.id.f_time);
        TextView f_date = rowView.findViewById(R.id.f_date);
        String time = segment.dFtime;
        // Replacing "T" with a space gives the "yyyy-MM-dd HH:mm:ss" shape the formatter below
        // parses.
        String departureDateTime = segment.dFtime.replace("T", " ");

        Log.d("i", "" + position);
        // j is the index of the following segment.
        final int j = position + 1;
        Log.d("j", "" + j);

        final TextView layover_time = rowView.findViewById(R.id.laytime);
        gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#dfdfdf"));
        gd.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
        layover_time.setBackground(gd);

        // The last segment has no successor, so its layover badge is hidden and the layover fields
        // are left as they were.
        if (flight.mySegment.size() <= j) {
            layover_time.setVisibility(View.GONE);
        } else {
            MySegment nextSegment = flight.mySegment.get(j);
            layoverStart = segment.arrivalTime.replace("T", " ");
            layoverEnd = nextSegment.dFtime.replace("T", " ");
        }

        // Splitting at "T" separates date and clock, and substring(0, 5) keeps HH:mm, so
        // "14:30:00" shows as "14:30"; a timestamp without "T" leaves one element, and
        // outputStr[1] throws.
        String[] outputStr = time.split("T");
        String departureDate = outputStr[0];
        String departureClock = outputStr[1];
        departureClock = departureClock.substring(0, 5);
        f_time.setText(departureClock);
        f_date.setText(departureDate);

        TextView f_add = rowView.findViewById(R.id.f_address);
        f_add.setText(segment.ori_AirportName + "," + segment.ori_Terminal + "," + segment.ori_cityName + "," + segment.ori_country);

        TextView cityname1 = rowView.findViewById(R.id.dcity_name);
        cityname1.setText(segment.dst_cityName);

        TextView f_time1 = rowView.findViewById(R.id.df_time);
        TextView f_date1 = rowView.findViewById(R.id.df_date);
        String time2 = segment.arrivalTime;
        String arrivalDateTime = segment.arrivalTime.replace("T", " ");

        String[] outputStr1 = time2.split("T");
        String arrivalDate = outputStr1[0];
        String arrivalClock = outputStr1[1];
        arrivalClock = arrivalClock.substring(0, 5);
        f_time1.setText(arrivalClock);
        f_date1.setText(arrivalDate);

        TextView f_add1 = rowView.findViewById(R.id.df_address);
        f_add1.setText(segment.dst_AirportName + "," + segment.dst_Terminal + "," + segment.dst_cityName + "," + segment.dst_country);

        final TextView dtime = rowView.findViewById(R.id.dtime);

        DurationWriter durationWriter = new DurationWriter(dtime, layover_time, segment.dst_cityName);

        // A ParseException from any of the parses below is caught, which skips printDifference and
        // leaves the duration and layover text unset.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate = formatter.parse(departureDateTime);
            Date endDate = formatter.parse(arrivalDateTime);

            Date startDate1 = null;
            Date endDate1 = null;

            // Layover dates are parsed whenever there is more than one segment, including on the
            // last row, where the fields hold an earlier call's values or their initial empty
            // strings, which fail to parse.
            if (flight.mySegment.size() > 1) {
                startDate1 = formatter.parse(layoverStart);
                endDate1 = formatter.parse(layoverEnd);
            }
            durationWriter.printDifference(startDate, endDate, startDate1, endDate1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rowView;
    }

    /**
     * Carries the two target views and the destination city for one row; getView makes a new
     * instance per call.
     */
    private class DurationWriter {

        TextView durationView, layoverView;
        String dst_cityName;

        public DurationWriter(TextView durationView, TextView layoverView, String dst_cityName) {

            this.durationView = durationView;
            this.layoverView = layoverView;
            this.dst_cityName = dst_cityName;
        }

        // Shows the flight duration and the layover before the next segment
        public void printDifference(Date startDate, Date endDate, Date startDate1, Date endDate1) {

            // Differences are in milliseconds; differentLay stays 0 for a one-segment itinerary,
            // so all its parts come out 0.
            long different = endDate.getTime() - startDate.getTime();
            long differentLay = 0;
            if (flight.mySegment.size() > 1) {
                differentLay = endDate1.getTime() - startDate1.getTime();
            }

            System.out.println("startDate : " + startDate);
            System.out.println("endDate : " + endDate);
            System.out.println("different : " + different);

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            // Each step divides out one unit and passes the remainder on, e.g. 10:15 to 12:05 is
            // 6,600,000 ms: 0 days, 1 hour, 50 minutes.
            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;

            long elapsedDaysLay = differentLay / daysInMilli;
            differentLay = differentLay % daysInMilli;

            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;

            long elapsedHoursLay = differentLay / hoursInMilli;
            differentLay = differentLay % hoursInMilli;

            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;

            long elapsedMinutesLay = differentLay / minutesInMilli;
            differentLay = differentLay % minutesInMilli;

            long elapsedSeconds = different / secondsInMilli;

            // A layover of exactly one whole day plus remainder is folded back into hours, so 1
            // day 2 h 5 m shows as "26h 5m Layover at " plus the city; the text is set even when
            // the badge is hidden.
            if (elapsedDaysLay == 1) {
                layoverView.setText(String.valueOf(elapsedHoursLay+24) + "h " + String.valueOf(elapsedMinutesLay) + "m" + " Layover at " + dst_cityName);
            } else {
                layoverView.setText(String.valueOf(elapsedHoursLay) + "h " + String.valueOf(elapsedMinutesLay) + "m" + " Layover at " + dst_cityName);
            }

            // The flight time uses the same folding for exactly one day, without a space, so 1 h
            // 50 m shows as "1h50m"; it is written only while the view's text is empty, so
            // existing text is kept.
            if (elapsedDays == 1) {
                if (durationView.getText().toString().equalsIgnoreCase("")) {
                    durationView.setText(String.valueOf(24+elapsedHours) + "h" + String.valueOf(elapsedMinutes) + "m");
                }
            } else {
                if (durationView.getText().toString().equalsIgnoreCase("")) {
                    durationView.setText(String.valueOf(elapsedHours) + "h" + String.valueOf(elapsedMinutes) + "m");
                }
            }

            System.out.printf("Time", elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);

            System.out.println("elapsedHours : " + elapsedHours);
        }
    }
}
