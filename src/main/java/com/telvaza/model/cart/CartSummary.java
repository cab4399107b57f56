/*
 * Gson model of an order's totals plus its delivery and contact details, each read from the JSON
 * key of the same name. Every value is a string, so amounts and counts must be parsed before any
 * arithmetic. The identifier is set by callers rather than parsed, and getLabel returns it for
 * Labeled-based callbacks.
 */
package com.telvaza.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.callback.Labeled;

public class CartSummary implements Labeled{

    private String identifier;

    /**
     * Totals are left as received; nothing in this class checks that subtotal plus taxes equals
     * the total.
     */
    @Expose
    @SerializedName(value = "totalQty")
    private String totalQty;

    @Expose
    @SerializedName(value = "subTotal")
    private String subTotal;

    @Expose
    @SerializedName(value = "taxes")
    private String taxes;

    @Expose
    @SerializedName(value = "totalAmt")
    private String totalAmt;

    @Expose
    @SerializedName(value = "code")
    private String code;

    @Expose
    @SerializedName(value = "contactMappingId")
    private String contactMappingId;

    @Expose
    @SerializedName(value = "addressLine1")
    private String addressLine1;

    @Expose
    @SerializedName(value = "addressLine2")
    private String addressLine2;

    @Expose
    @SerializedName(value = "mobile")
    private String mobile;

    @Expose
    @SerializedName(value = "comments")
    private String comments;

    @Expose
    @SerializedName(value = "orderType")
    private String orderType;

    public String getComments() {
        return comments;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getMobile() {
        return mobile;
    }

    public String getContactMappingId() {
        return contactMappingId;
    }

    public String getCode() {
        return code;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getTaxes() {
        return taxes;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    /**
     * Returns null until setIdentifier has been called.
     */
    @Override
    public String getLabel() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
