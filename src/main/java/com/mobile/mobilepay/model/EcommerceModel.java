/*
 * Serializable product record for the e-commerce screens: name, descriptions, prices, stock, image
 * URL, ids, quantity, vendor and category fields, all strings, plus a list of child strings. With
 * no constructor, every string field starts null and is filled through its setter or by direct
 * assignment, since the fields are public.
 */
package com.mobile.mobilepay.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or renaming fields changes it, and forms serialized earlier no longer deserialize.
 */
public class EcommerceModel implements Serializable {
    /**
     * Final and created with the object, so this list is never null and cannot be replaced, only
     * filled or cleared; ArrayList and String are both Serializable, so it travels with the
     * object.
     */
    public final List<String> e_commerce_child = new ArrayList<>();
    /**
     * Prices and stock are text, so callers must parse them before any arithmetic.
     */
    public String productName, ShortDescription, ListPrice, Standardprice, ProductStock,
            ProductFullDescription, ImageUrl, ProductID, Quantity, Vendor_FirmName,
            Cate_Id, Cate_Name, Sub_Cat_id;


    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getShortDescription() {
        return ShortDescription;
    }

    public void setShortDescription(String shortDescription) {
        // The field is capitalised and the parameter is not, so the plain assignment reaches the
        // field without this.
        ShortDescription = shortDescription;
    }

    public String getListPrice() {
        return ListPrice;
    }

    public void setListPrice(String listPrice) {
        ListPrice = listPrice;
    }

    public String getStandardprice() {
        return Standardprice;
    }

    public void setStandardprice(String standardprice) {
        Standardprice = standardprice;
    }

    public String getProductStock() {
        return ProductStock;
    }

    public void setProductStock(String productStock) {
        ProductStock = productStock;
    }

    public String getProductFullDescription() {
        return ProductFullDescription;
    }

    public void setProductFullDescription(String productFullDescription) {
        ProductFullDescription = productFullDescription;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getVendor_FirmName() {
        return Vendor_FirmName;
    }

    public void setVendor_FirmName(String vendor_FirmName) {
        Vendor_FirmName = vendor_FirmName;
    }

    public String getCate_Id() {
        return Cate_Id;
    }

    public void setCate_Id(String cate_Id) {
        Cate_Id = cate_Id;
    }

    public String getCate_Name() {
        return Cate_Name;
    }

    public void setCate_Name(String cate_Name) {
        Cate_Name = cate_Name;
    }

    public String getSub_Cat_id() {
        return Sub_Cat_id;
    }

    public void setSub_Cat_id(String sub_Cat_id) {
        Sub_Cat_id = sub_Cat_id;
    }
}
