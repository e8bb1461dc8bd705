/*
 * Draws one deck of a bus seat map, with one RecyclerView item per row and one sized TextView per
 * seat. A tap on a free seat toggles it in three static lists: names, seat models and the total
 * price. These lists outlive the adapter, so switching decks keeps the picks. Each toggle repaints
 * the seat and refreshes the names label, the price label and the booking bar. The constructor
 * first trims the seat models to the names still picked.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.BusModel.BusRowItemModel;
import com.mobile.mobilepay.model.BusModel.BusRowLayoutModel;
import com.mobile.mobilepay.model.BusModel.BusRowLayoutModel1;
import com.mobile.mobilepay.model.BusModel.BusSeatSelectedModel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Seat map of one deck ("iL" lower, "iU" upper), one item per row. A free seat toggles on a tap,
 * up to the bus's seat limit; a booked seat can't be picked. The picked seats, their names and
 * total are kept in the statics below, which the deck switch and the Continue step read.
 */
public class BusBookingLayoutAdapter extends RecyclerView.Adapter<BusBookingLayoutAdapter.ViewHolder> {
    /**
     * Index-aligned with arrayList: entry i is the model for the seat named arrayList.get(i). A
     * deselect removes both at the same index.
     */
    public static ArrayList<BusSeatSelectedModel> busSeatSelectedModels = new ArrayList<>();
    /** Names of the picked seats. */
    public static ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Running sum of the picked seats' prices. It is added to on a pick and subtracted on a
     * deselect.
     */
    public static float TotalPrice = 0;

    Context context;
    ArrayList<? extends BusRowLayoutModel> rows;
    int noOfRow, noOfCol, totalSeat;
    String busType;
    TextView seatNames, totalPrice;
    RelativeLayout bookingBar;

    public BusBookingLayoutAdapter(Context context, ArrayList<BusRowLayoutModel> lowerRows, int noOfRow, int noOfCol, int totalSeat,
                                   String side, String busType, ArrayList<BusRowLayoutModel1> upperRows, Button isLower, Button isUpper,
                                   TextView seatNames, RelativeLayout bookingBar, TextView totalPrice) {
        this.context = context;
        // Any side other than "iU" shows the lower rows.
        this.rows = side.equals("iU") ? upperRows : lowerRows;
        this.noOfRow = noOfRow;
        this.noOfCol = noOfCol;
        this.totalSeat = totalSeat;
        this.busType = busType;
        this.seatNames = seatNames;
        this.bookingBar = bookingBar;
        this.totalPrice = totalPrice;
        // A new layout clears arrayList; the picked seats follow it.
        for (Iterator<BusSeatSelectedModel> it = busSeatSelectedModels.iterator(); it.hasNext(); ) {
            if (!arrayList.contains(it.next().seatName)) {
                it.remove();
            }
        }
        // Sets the labels and the bar from the surviving picks before any row is bound.
        showSelection();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bus_seat_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A recycled holder still has the old row's seats, so they are cleared before this row's
        // seats are added.
        holder.row.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        for (final BusRowItemModel seat : rows.get(position).seats) {
            final TextView seatView = (TextView) LayoutInflater.from(context).inflate(R.layout.bus_seat_item, holder.row, false);
            // Width is 44dp per width unit, at least one; height is 80dp for seatType 2, else
            // 44dp. At density 2 a seatWidth-2 sleeper is 176 by 160 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (44 * density * Math.max(1, seat.seatWidth)),
                    (int) ((seat.seatType == 2 ? 80 : 44) * density));
            // These margins are raw pixels, not dp.
            params.setMargins(6, 6, 6, 6);
            seatView.setLayoutParams(params);
            seatView.setText(seat.seatName);
            paint(seatView, seat);
            seatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A false seatStatus means booked. The tap only shows a toast.
                    if (!seat.seatStatus) {
                        Toast.makeText(context, "Seat " + seat.seatName + " is already booked", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // One lookup gives the position in both lists, because they are kept aligned.
                    int index = arrayList.indexOf(seat.seatName);
                    if (index >= 0) {
                        arrayList.remove(index);
                        busSeatSelectedModels.remove(index);
                        TotalPrice -= seat.price;
                    } else if (arrayList.size() >= totalSeat) {
                        Toast.makeText(context, "You can select up to " + totalSeat + " seats", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        arrayList.add(seat.seatName);
                        // The seat's JSON is kept as a string next to its name and price.
                        busSeatSelectedModels.add(new BusSeatSelectedModel(seat.seatName, seat.price, String.valueOf(seat.seatJson)));
                        TotalPrice += seat.price;
                    }
                    // Only the tapped view is repainted. Other rows keep their colours until
                    // rebound.
                    paint(seatView, seat);
                    showSelection();
                }
            });
            holder.row.addView(seatView);
        }
    }

    /** Booked grey, picked green, ladies' pink, free white. */
    private void paint(TextView seatView, BusRowItemModel seat) {
        // The checks run in order, so a booked seat is grey even if its name is picked, and picked
        // beats ladies'.
        int colour = !seat.seatStatus ? Color.parseColor("#9e9e9e")
                : arrayList.contains(seat.seatName) ? Color.parseColor("#2e7d32")
                : seat.ladiesSeat ? Color.parseColor("#f8bbd0") : Color.parseColor("#ffffff");
        seatView.setBackgroundColor(colour);
        // Picked seats get white text on green, all others black.
        seatView.setTextColor(arrayList.contains(seat.seatName) ? Color.WHITE : Color.BLACK);
    }

    private void showSelection() {
        StringBuilder names = new StringBuilder();
        for (String name : arrayList) {
            // Joins the names with ", ", for example "L1, L4".
            names.append(names.length() == 0 ? "" : ", ").append(name);
        }
        seatNames.setText(names.toString());
        // Two decimals in the default locale, so 450 shows as "450.00".
        totalPrice.setText(String.format("%.2f", TotalPrice));
        // The bar hides when nothing is picked and shows again with the first pick.
        bookingBar.setVisibility(arrayList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // One item per row of the chosen deck.
        return rows.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout row;

        public ViewHolder(View view) {
            super(view);
            // seat_row is the LinearLayout that onBindViewHolder refills with this row's seats.
            row = view.findViewById(R.id.seat_row);
        }
    }
}
