package com.telvaza.model;

/**
 * One line of the open order as the menu screens keep it under an item's id: the item the line
 * belongs to (the parent item, for a variant) and its quantity, kept as text.
 */
public class CartLine {

    private String itemId;
    private String quantity;

    public CartLine(String itemId, String quantity) {
        this.itemId = itemId;
        this.quantity = quantity;
    }

    public String getItemId() {
        return itemId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
