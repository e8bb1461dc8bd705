package com.mobile.mobilepay.adapter;

import android.content.Context;

import com.mobile.mobilepay.model.PlanOfferModel;

import java.util.ArrayList;

/** The details of one plan: a row per amount with its description in the name slot. */
public class PlanDetailAdapter extends JioPlanAdapter {

    public PlanDetailAdapter(Context context, ArrayList<PlanOfferModel> planOfferModels) {
        super(context, planOfferModels);
    }
}
