package com.mobile.mobilepay.model;

import com.mobile.mobilepay.adapter.JioPlanModel;

/**
 * One plan or offer row (name, amount, description, id): JioPlanModel's fields with the getters
 * the plan and offer lists read.
 */
public class PlanOfferModel extends JioPlanModel {

    public PlanOfferModel(String planName, String amount, String description, String id) {
        super(planName, amount, description, id);
    }

    public String getPlanName() {
        return jioplanName;
    }

    public String getAmount() {
        return jioplanAmount;
    }

    public String getDescription() {
        return jioplanDiscription;
    }

    public String getId() {
        return jioplanid;
    }
}
