/*
 * Shows settlement history entries, one row per model, with the amount, settled-on date, the
 * amounts before and after, and the transaction date. It only binds data: it sets no listeners and
 * makes no calls. The list is read by position on each bind, so changes to it show only after the
 * owner notifies the adapter.
 */
package com.mobile.mobilepay.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.AepsViewSettlementHistoryModel;

import java.util.ArrayList;

public class AepsViewHistoryAdapter extends RecyclerView.Adapter<AepsViewHistoryAdapter.ViewHolder> {
    Activity activity;
    ArrayList<AepsViewSettlementHistoryModel> settlementHistoryModelArrayList;
    public AepsViewHistoryAdapter(FragmentActivity activity, ArrayList<AepsViewSettlementHistoryModel> aepsViewSettlementHistoryModelArrayList) {
        this.activity=activity;
        this.settlementHistoryModelArrayList=aepsViewSettlementHistoryModelArrayList;
    }

    @Override
    public AepsViewHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView adds it itself.
        View view=inflater.inflate(R.layout.aeps_view_history,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AepsViewSettlementHistoryModel model=settlementHistoryModelArrayList.get(position);
        // Amount goes through String.valueOf, and the other fields are set as given.
        holder.Amount.setText(String.valueOf(model.amount));
        holder.SettledON.setText(model.settled_on);
        holder.AmountPre.setText(model.amountPre);
        holder.AmountPost.setText(model.amountPost);
        holder.TXNDate.setText(model.txn_date);
    }
    /**
     * Looks up the five text views once per holder. Each id must exist in aeps_view_history, or
     * the setText calls in onBindViewHolder throw NullPointerException.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Amount,SettledON,AmountPre,AmountPost,TXNDate;
        public ViewHolder(View itemView) {
            super(itemView);
            Amount=(TextView)itemView.findViewById(R.id.txtAmount);
            SettledON=(TextView)itemView.findViewById(R.id.seton);
            AmountPre=(TextView)itemView.findViewById(R.id.txt_amt_pre);
            AmountPost=(TextView)itemView.findViewById(R.id.txt_amt_post);
            TXNDate=(TextView)itemView.findViewById(R.id.txtDate);
        }
    }
    @Override
    public int getItemCount() {
        // Row count follows the list passed to the constructor, so an empty list shows no rows.
        return settlementHistoryModelArrayList.size();
    }
}
