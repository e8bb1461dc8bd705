/*
 * Shows each BusCityModel as a bus_city_item row and, on a tap, stores that city's name and id in
 * the static "from" or "to" pair chosen by dir. It then copies the name into cityView and
 * dismisses the sheet. The static fields outlive the adapter and are shared by every instance, so
 * a from-sheet and a to-sheet each fill their own pair. A later pick in the same direction
 * overwrites the earlier one.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.BusModel.BusCityModel;

import java.util.ArrayList;

/** Cities of the bus search sheet; a tap puts the city into the form as "from" or "to". */
public class BusCityNameAdapter extends RecyclerView.Adapter<BusCityNameAdapter.ViewHolder> {
    /**
     * Only the click handler writes these, so they stay null until a city has been picked for that
     * direction.
     */
    public static String frmCity, toCity, frmCityId, toCityId;

    Context context;
    ArrayList<BusCityModel> cities;
    BottomSheetDialog sheet;
    TextView cityView;
    String dir;

    public BusCityNameAdapter(Context context, ArrayList<BusCityModel> cities, BottomSheetDialog sheet, TextView cityView, String dir) {
        this.context = context;
        this.cities = cities;
        this.sheet = sheet;
        this.cityView = cityView;
        this.dir = dir;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bus_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BusCityModel city = cities.get(position);
        holder.name.setText(city.cityName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any dir other than "from", compared case-insensitively, counts as the
                // destination.
                if (dir.equalsIgnoreCase("from")) {
                    frmCity = city.cityName;
                    frmCityId = city.cityId;
                } else {
                    toCity = city.cityName;
                    toCityId = city.cityId;
                }
                cityView.setText(city.cityName);
                sheet.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.bus_city_name);
        }
    }
}
