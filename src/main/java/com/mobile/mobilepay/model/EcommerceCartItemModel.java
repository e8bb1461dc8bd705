/*
 * Holds one cart line: product id, name, image URL, two prices, quantity, vendor firm name and
 * full description, all as strings.
 */
package com.mobile.mobilepay.model;

public class EcommerceCartItemModel {

    public String productId, productName, imgurl, listPrice, satandardPrice, qty, venderFirmName,fullDescription;

    /**
     * Quantity and prices are strings, so any line total needs parsing first.
     */
    public EcommerceCartItemModel(String productId, String productName, String imgurl, String listPrice, String satandardPrice, String qty, String venderFirmName, String fullDescription) {
        this.productId = productId;
        this.productName = productName;
        this.imgurl = imgurl;
        this.listPrice = listPrice;
        this.satandardPrice = satandardPrice;
        this.qty = qty;
        this.venderFirmName = venderFirmName;
        this.fullDescription =fullDescription;
    }
}
