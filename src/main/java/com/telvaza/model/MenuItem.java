/*
 * Gson-mapped menu entry that also carries client state. The JSON fields arrive as strings,
 * including prices and tax. key serves as the label, and quantity is the count the bottom sheet
 * edits and shows before and after each cart submit.
 */
package com.telvaza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.callback.Labeled;

import java.io.Serializable;
import java.util.List;

/**
 * Menu entry that nests itself: variants, template and items are all lists of MenuItem.
 */
public class MenuItem implements Labeled, Serializable {


    @SerializedName("id")
    @Expose
    private String itemId;

    @SerializedName("itemName")
    @Expose
    private String itemName;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("mrp")
    @Expose
    private String mrp;

    /**
     * Kept as the raw string; the bottom sheet prints it after the rupee symbol without
     * formatting.
     */
    @SerializedName("sp")
    @Expose
    private String sellingPrice;

    @SerializedName("tax")
    @Expose
    private String tax;

    /**
     * The bottom sheet picks an icon only for the values "veg" and "nonveg".
     */
    @SerializedName("vegNonvegBoth")
    @Expose
    private String vegType;

    @SerializedName("parentId")
    @Expose
    private String parentId;


    /**
     * Each variant is a full MenuItem; the bottom sheet builds one row per entry and edits its
     * quantity.
     */
    @SerializedName("variants")
    @Expose
    private List<MenuItem> variants;

    /**
     * A non-empty list makes the bottom sheet show the customize button for that variant.
     */
    @SerializedName("template")
    @Expose
    private List<MenuItem> template;

    @SerializedName("items")
    @Expose
    private List<MenuItem> items;


    public List<MenuItem> getItems() {
        return items;
    }

    public List<MenuItem> getTemplate() {
        return template;
    }

    public String getParentId() {
        return parentId;
    }

    public List<MenuItem> getVariants() {
        return variants;
    }

    private String key;

    private int quantity = 0;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getVegType() {
        return vegType;
    }

    @Override
    public String getLabel() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
