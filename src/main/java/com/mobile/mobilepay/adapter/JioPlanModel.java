/*
 * Holds one plan's name, amount, description and id as public strings; the constructor takes the
 * name first, then the amount.
 */
package com.mobile.mobilepay.adapter;

public class JioPlanModel {

    public String jioplanAmount,jioplanDiscription, jioplanName,jioplanid;

    public JioPlanModel(String jioplanName, String jioplanAmount, String jioplanDiscription, String jioplanid) {
        this.jioplanName = jioplanName;
        this.jioplanAmount = jioplanAmount;
        this.jioplanDiscription = jioplanDiscription;
        this.jioplanid = jioplanid;
    }
}
