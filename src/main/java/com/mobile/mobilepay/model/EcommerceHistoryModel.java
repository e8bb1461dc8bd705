/*
 * Holds one past e-commerce order: retailer, vendor, product, amount, order date and quantity, all
 * strings.
 */
package com.mobile.mobilepay.model;

public class EcommerceHistoryModel {
    public String retailerName, vendorName, productName, amount, orderDate, qty;

    public EcommerceHistoryModel(String retailerName, String vendorName, String productName, String amount, String orderDate, String qty) {
        this.retailerName = retailerName;
        this.vendorName = vendorName;
        this.productName = productName;
        this.amount = amount;
        this.orderDate = orderDate;
        this.qty = qty;
    }
}
