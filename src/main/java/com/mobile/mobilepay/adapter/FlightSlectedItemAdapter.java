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

/**
 * Lists the segments of one flight itinerary, one row per segment, with each segment's flight time
 * and the layover before the next segment.
 */
public class FlightSlectedItemAdapter extends BaseAdapter {
    Context context;
    FlyNameModel temp;
    /**
     * These hold the current segment's arrival and the next segment's departure, and they persist
     * across getView calls. The last row has no next segment, so it reuses the pair set by the
     * previous call.
     */
    String FirstTime1 = "";
    String LastTime1 = "";

    public FlightSlectedItemAdapter(Context context, FlyNameModel projectlists) {
        this.context = context;
        temp = projectlists;

    }

    @Override
    public int getCount() {
        return temp.mySegment.size();
    }

    /**
     * Returns the position itself, not the segment, so callers must index mySegment on their own.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, so the duration view always starts with empty
        // text.
        View view1 = layoutInflater.inflate(R.layout.flight_selected_book_item, viewGroup, false);
        int themeColor;
        GradientDrawable gd;
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);

        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }

        MySegment temp1 = temp.mySegment.get(position);

        TextView f_name = view1.findViewById(R.id.fname);
        TextView f_code = view1.findViewById(R.id.fcode);
        TextView f_num = view1.findViewById(R.id.fnumber);
        ImageView img = view1.findViewById(R.id.fimg);

        f_name.setText(temp1.deparcherFlightName);
        f_code.setText(temp1.airlineCode);
        f_num.setText(temp1.flightNumber);

        String targetACcyc1 = temp1.airlineCode.toLowerCase();

        // Resource names cannot start with a digit, so the code "6e" has no drawable of its own
        // name and is mapped to e6. Other codes are looked up under their lower-cased value.
        if (targetACcyc1.equalsIgnoreCase("6e")) {
            img.setImageResource(R.drawable.e6);
        } else {
            int resID = context.getResources().getIdentifier(targetACcyc1, "drawable", context.getPackageName());
            Glide.with(context).load(resID).into(img);
        }

        TextView cityname = view1.findViewById(R.id.city_name);
        cityname.setText(temp1.ori_cityName);

        TextView f_time = view1.findViewById(R.id.f_time);
        TextView f_date = view1.findViewById(R.id.f_date);
        String time = temp1.dFtime;
        // Replacing the T with a space makes the timestamp match the "yyyy-MM-dd HH:mm:ss" pattern
        // parsed below.
        String old_date = temp1.dFtime.replace("T", " ");

        Log.d("i", "" + position);
        final int j = position + 1;
        Log.d("j", "" + j);

        final TextView layover_time = view1.findViewById(R.id.laytime);
        gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#dfdfdf"));
        gd.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
        layover_time.setBackground(gd);

        // The last segment has no following departure, so its layover line is hidden.
        if (temp.mySegment.size() <= j) {
            layover_time.setVisibility(View.GONE);
        } else {
            MySegment temp2 = temp.mySegment.get(j);
            FirstTime1 = temp1.arrivalTime.replace("T", " ");
            LastTime1 = temp2.dFtime.replace("T", " ");
        }

        // The timestamp must contain a T followed by at least five characters. Those five give
        // HH:mm, e.g. "T06:30:00" shows "06:30".
        String[] outputStr = time.split("T");
        String Olddate = outputStr[0];
        String timme = outputStr[1];
        timme = timme.substring(0, 5);
        f_time.setText(timme);
        f_date.setText(Olddate);

        TextView f_add = view1.findViewById(R.id.f_address);
        f_add.setText(temp1.ori_AirportName + "," + temp1.ori_Terminal + "," + temp1.ori_cityName + "," + temp1.ori_country);

        TextView cityname1 = view1.findViewById(R.id.dcity_name);
        cityname1.setText(temp1.dst_cityName);

        TextView f_time1 = view1.findViewById(R.id.df_time);
        TextView f_date1 = view1.findViewById(R.id.df_date);
        String time2 = temp1.arrivalTime;
        String old_date2 = temp1.arrivalTime.replace("T", " ");

        String[] outputStr1 = time2.split("T");
        String Olddate1 = outputStr1[0];
        String timme1 = outputStr1[1];
        timme1 = timme1.substring(0, 5);
        f_time1.setText(timme1);
        f_date1.setText(Olddate1);

        TextView f_add1 = view1.findViewById(R.id.df_address);
        f_add1.setText(temp1.dst_AirportName + "," + temp1.dst_Terminal + "," + temp1.dst_cityName + "," + temp1.dst_country);

        final TextView dtime = view1.findViewById(R.id.dtime);

        // The duration view is passed as layoverTime and the layover view as layoverTime1.
        DateTimeUtils calender = new DateTimeUtils(dtime, layover_time, temp1.dst_cityName);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate = formatter.parse(old_date);
            Date endDate = formatter.parse(old_date2);

            Date startDate1 = null;
            Date endDate1 = null;

            // This is the same condition printDifference checks, so the layover dates are non-null
            // exactly when they are read there.
            if (temp.mySegment.size() > 1) {
                startDate1 = formatter.parse(FirstTime1);
                endDate1 = formatter.parse(LastTime1);
            }
            calender.printDifference(startDate, endDate, startDate1, endDate1);
        } catch (ParseException e) {
            // A parse failure skips both the duration text and the layover text for this row.
            e.printStackTrace();
        }
        return view1;
    }

    /**
     * Holds the two target views and the arrival city named in the layover text.
     */
    private class DateTimeUtils {

        TextView layoverTime, layoverTime1;
        String dst_cityName;

        public DateTimeUtils(TextView textview, TextView textview1, String dst_cityName) {

            layoverTime = textview;
            layoverTime1 = textview1;
            this.dst_cityName = dst_cityName;
        }

        // Shows the flight duration and the layover before the next segment
        public void printDifference(Date startDate, Date endDate, Date startDate1, Date endDate1) {

            long different = endDate.getTime() - startDate.getTime();
            // With a single segment the layover stays 0 and reads "0h 0m", in a view that is
            // hidden for that row.
            long differentLay = 0;
            if (temp.mySegment.size() > 1) {
                differentLay = endDate1.getTime() - startDate1.getTime();
            }

            System.out.println("startDate : " + startDate);
            System.out.println("endDate : " + endDate);
            System.out.println("different : " + different);

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            // Splits the milliseconds into days, hours and minutes, e.g. 93,000,000 ms gives 1
            // day, 1 h and 50 m.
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

            // Exactly one whole day is folded back into the hours, so 1 day 1 h 50 m shows as "25h
            // 50m".
            if (elapsedDaysLay == 1) {
                layoverTime1.setText(String.valueOf(elapsedHoursLay+24) + "h " + String.valueOf(elapsedMinutesLay) + "m" + " Layover at " + dst_cityName);
            } else {
                layoverTime1.setText(String.valueOf(elapsedHoursLay) + "h " + String.valueOf(elapsedMinutesLay) + "m" + " Layover at " + dst_cityName);
            }

            if (elapsedDays == 1) {
                // Writes only when the text is empty, so any text already in the view is kept.
                if (layoverTime.getText().toString().equalsIgnoreCase("")) {
                    layoverTime.setText(String.valueOf(24+elapsedHours) + "h" + String.valueOf(elapsedMinutes) + "m");
                }
            } else {
                if (layoverTime.getText().toString().equalsIgnoreCase("")) {
                    layoverTime.setText(String.valueOf(elapsedHours) + "h" + String.valueOf(elapsedMinutes) + "m");
                }
            }

            System.out.printf("Time", elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);

            System.out.println("elapsedHours : " + elapsedHours);
        }
    }
}
