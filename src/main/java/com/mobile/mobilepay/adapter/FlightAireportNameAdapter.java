/*
 * Lists AirportNameModel rows in airport_name_item views and filters them by a typed query. The
 * constructor copies the given list twice. airports stays the full set the filter searches, while
 * shown is the subset bound to rows and is replaced by each filter result. A tap fills the form's
 * code and city views, stores the country code in the static field for its direction, tints the
 * icon and closes the sheet.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.FlightModel.AirportNameModel;

import java.util.ArrayList;

/**
 * Airports of the From/To sheet. A tap writes the airport code and city into the form, keeps the
 * airport's country code for the search and closes the sheet.
 */
public class FlightAireportNameAdapter extends RecyclerView.Adapter<FlightAireportNameAdapter.ViewHolder> implements Filterable {
    /**
     * Static, so the codes outlive the sheet and are shared across instances. Each stays empty
     * until an airport is picked for that direction and is overwritten by each later pick.
     */
    public static String SourceCountryCode = "";
    public static String DestinationCountryCode = "";

    Context context;
    ArrayList<AirportNameModel> airports;
    ArrayList<AirportNameModel> shown;
    BottomSheetDialog sheet;
    TextView codeView, nameView;
    ImageView icon;
    String dir;

    public FlightAireportNameAdapter(Context context, ArrayList<AirportNameModel> airports, BottomSheetDialog sheet,
                                     TextView codeView, TextView nameView, ImageView icon, String dir) {
        this.context = context;
        // The copies keep the adapter independent of later changes to the caller's list.
        this.airports = new ArrayList<>(airports);
        this.shown = new ArrayList<>(airports);
        this.sheet = sheet;
        this.codeView = codeView;
        this.nameView = nameView;
        this.icon = icon;
        this.dir = dir;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.airport_name_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AirportNameModel airport = shown.get(position);
        holder.code.setText(airport.airportCode);
        holder.city.setText(airport.cityName + ", " + airport.countryName);
        holder.name.setText(airport.airportName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeView.setText(airport.airportCode);
                nameView.setText(airport.cityName);
                // Only "from", in any case, sets the source; every other dir sets the destination.
                if (dir.equalsIgnoreCase("from")) {
                    SourceCountryCode = airport.countryCode;
                } else {
                    DestinationCountryCode = airport.countryCode;
                }
                // The icon gets a fixed color tint once a pick is made.
                icon.setColorFilter(Color.parseColor("#0080ff"));
                sheet.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // Matching is a case-insensitive substring test on name, code and city, but not
                // country: "lon" matches any airport whose name, code or city contains "lon" in
                // any case. An empty query is contained in every string, so it brings back all
                // airports.
                String query = text.toString().toLowerCase();
                ArrayList<AirportNameModel> list = new ArrayList<>();
                for (AirportNameModel airport : airports) {
                    if (airport.airportName.toLowerCase().contains(query) || airport.airportCode.toLowerCase().contains(query)
                            || airport.cityName.toLowerCase().contains(query)) {
                        list.add(airport);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // publishResults runs on the main thread, so swapping shown here and notifying
                // keeps the RecyclerView in step with the count getItemCount reports.
                shown = (ArrayList<AirportNameModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView code, city, name;

        public ViewHolder(View view) {
            super(view);
            code = view.findViewById(R.id.airport_code);
            city = view.findViewById(R.id.airport_city);
            name = view.findViewById(R.id.airport_name);
        }
    }
}
