/*
 * Holds real and discounted prices for the sd, hd and hdplus tiers as strings.
 */
package com.mobile.mobilepay.model;

public class DthConnectionViewModel {

    /**
     * With no constructor, every price stays null until its setter runs; the fields are public, so
     * they can also be set directly, bypassing the setters.
     */
    public String realPrice_sd, realPrice_hd, realPrice_hdplus,
            DiscountedPrice_sd,DiscountedPrice_hd,DiscountedPrice_hdplus;

    public void setRealPrice_sd(String realPrice_sd) {
        this.realPrice_sd = realPrice_sd;
    }

    public String getRealPrice_sd() {
        return realPrice_sd;
    }

    /**
     * The field is capitalised and the parameter is not, so no this is needed.
     */
    public void setDiscountedPrice_sd(String discountedPrice_sd) {
        DiscountedPrice_sd = discountedPrice_sd;
    }

    public String getDiscountedPrice_sd() {
        return DiscountedPrice_sd;
    }

    public void setRealPrice_hd(String realPrice_hd) {
        this.realPrice_hd = realPrice_hd;
    }

    public String getRealPrice_hd() {
        return realPrice_hd;
    }

    public void setDiscountedPrice_hd(String discountedPrice_hd) {
        DiscountedPrice_hd = discountedPrice_hd;
    }

    public String getDiscountedPrice_hd() {
        return DiscountedPrice_hd;
    }

    public void setRealPrice_hdplus(String realPrice_hdplus) {
        this.realPrice_hdplus = realPrice_hdplus;
    }

    public String getRealPrice_hdplus() {
        return realPrice_hdplus;
    }

    public void setDiscountedPrice_hdplus(String discountedPrice_hdplus) {
        DiscountedPrice_hdplus = discountedPrice_hdplus;
    }

    public String getDiscountedPrice_hdplus() {
        return DiscountedPrice_hdplus;
    }

}
