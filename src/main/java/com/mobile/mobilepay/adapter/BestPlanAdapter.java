package com.mobile.mobilepay.adapter;

import android.content.Context;

import com.mobile.mobilepay.model.PlanOfferModel;

import java.util.ArrayList;

/**
 * The plan names of an operator. The rows are kept in the static list too, because the plan
 * screens look the clicked row up there by position.
 */
public class BestPlanAdapter extends JioPlanAdapter {
    public static ArrayList<PlanOfferModel> planOfferModels = new ArrayList<>();

    public BestPlanAdapter(Context context, ArrayList<PlanOfferModel> planOfferModels) {
        super(context, planOfferModels);
        BestPlanAdapter.planOfferModels = planOfferModels;
    }
}
