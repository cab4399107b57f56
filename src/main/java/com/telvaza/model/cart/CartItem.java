/*
 * Gson model of one cart line, with every value, price and quantity included, kept as the string
 * the server sends. The same class describes add-ons: subItems nests further CartItems. The cart
 * row renders these below their parent and removes one by sending quantity "0" for its itemId.
 */
package com.telvaza.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.callback.Labeled;

import java.util.List;

public class CartItem implements Labeled{

    private String identifier;

    @Expose
    @SerializedName(value = "itemName")
    private String itemName;

    @Expose
    @SerializedName(value = "itemPrice")
    private String itemPrice;

    @Expose
    @SerializedName(value = "taxes")
    private String taxes;

    /**
     * A string. The cart stepper parses it with Integer.parseInt, so a non-integer value makes a
     * tap throw.
     */
    @Expose
    @SerializedName(value = "qty")
    private String qty;

    @Expose
    @SerializedName(value = "itemId")
    private String itemId;

    @Expose
    @SerializedName(value = "parentId")
    private String parentId;

    @Expose
    @SerializedName(value = "description")
    private String description;

    @Expose
    @SerializedName(value = "parentName")
    private String parentName;

    /**
     * Null when the key is absent. The renderer treats null and empty the same: no add-on lines.
     */
    @Expose
    @SerializedName(value = "subItems")
    private List<CartItem> subItems;

    public String getParentName() {
        return parentName;
    }

    public String getDescription() {
        return description;
    }

    public List<CartItem> getSubItems() {
        return subItems;
    }

    public String getParentId() {
        return parentId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public String getTaxes() {
        return taxes;
    }

    public String getQty() {
        return qty;
    }

    @Override
    public String getLabel() {
        return identifier;
    }
}
