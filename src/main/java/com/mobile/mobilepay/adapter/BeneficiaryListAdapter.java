/*
 * Binds each beneficiary to a card row that shows name, account, IFSC, bank and verification
 * status. The card and its delete mark share one click listener. That listener passes the card,
 * the current adapter position and the tapped view to the listener set through setMyClickListener,
 * so the receiver tells a card tap from a delete tap by the view.
 */
package com.mobile.mobilepay.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.BeneficiaryHolder;

import java.util.ArrayList;

/**
 * One card per beneficiary of the sender. A tap on the card or on its delete mark goes to the
 * click listener with the card, the position and the view tapped.
 */
public class BeneficiaryListAdapter extends RecyclerView.Adapter<BeneficiaryListAdapter.ViewHolder> {

    /**
     * clicked is either the card itself or the delete view, so the receiver can tell an open from
     * a delete.
     */
    public interface MyClickListener {
        void oncardClicked(CardView card, int position, View clicked);
    }

    Context context;
    ArrayList<BeneficiaryHolder> beneficiaryList;
    MyClickListener myClickListener;
    LinearLayout parentLayout;

    /**
     * The list is kept as given. Changes made to it elsewhere show after a notify call.
     */
    public BeneficiaryListAdapter(Context context, ArrayList<BeneficiaryHolder> beneficiaryList) {
        this.context = context;
        this.beneficiaryList = beneficiaryList;
    }

    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public LinearLayout getParentLayout() {
        return parentLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with parent but attachToRoot false, so the RecyclerView attaches the row
        // itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.beneficiary_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BeneficiaryHolder beneficiary = beneficiaryList.get(position);
        holder.name.setText(beneficiary.beneficiaryName);
        holder.account.setText(beneficiary.accountNo);
        holder.ifsc.setText(beneficiary.ifscCode);
        holder.bank.setText(beneficiary.bankName);
        // An empty active value, in any case, shows not verified. Any other text shows verified.
        holder.status.setText(beneficiary.active.equalsIgnoreCase("") ? R.string.money_not_verified : R.string.money_verified);
        // Built anew on each bind, so the listener always refers to the holder being bound.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setMyClickListener has been called.
                if (myClickListener != null) {
                    // The position is read at tap time, not bind time, so it stays right after
                    // rows move. RecyclerView gives NO_POSITION (-1) while the row is being
                    // removed.
                    myClickListener.oncardClicked(holder.card, holder.getAdapterPosition(), v);
                }
            }
        };
        holder.card.setOnClickListener(listener);
        holder.delete.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return beneficiaryList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView name, account, ifsc, bank, status, delete;

        ViewHolder(View view) {
            super(view);
            // The row layout's root must be a CardView, or this cast fails.
            card = (CardView) view;
            name = (TextView) view.findViewById(R.id.bene_name);
            account = (TextView) view.findViewById(R.id.bene_account);
            ifsc = (TextView) view.findViewById(R.id.bene_ifsc);
            bank = (TextView) view.findViewById(R.id.bene_bank);
            status = (TextView) view.findViewById(R.id.bene_status);
            // The view with id checkbox is the delete mark.
            delete = (TextView) view.findViewById(R.id.checkbox);
        }
    }
}
