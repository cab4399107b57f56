/*
 * Gson model of a cart: order summaries and ordered items, each read from the JSON key of the same
 * name. It also carries an identifier that getLabel returns, so a cart can go through
 * Labeled-based callbacks such as the cart row holders.
 */
package com.telvaza.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.callback.Labeled;

import java.util.List;

public class CartData implements Labeled{
    private String identifier;

    @Expose
    @SerializedName(value = "orderDetails")
    private List<CartSummary> orderDetails;

    @Expose
    @SerializedName(value = "orderItemDetails")
    private List<CartItem> orderItemDetails;

    public List<CartSummary> getOrderDetails() {
        return orderDetails;
    }

    public List<CartItem> getOrderItemDetails() {
        return orderItemDetails;
    }

    @Override
    public String getLabel() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
