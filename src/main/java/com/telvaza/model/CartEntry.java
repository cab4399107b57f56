/*
 * Gson-mapped cart entry whose amounts arrive as strings; callers that need numbers must parse
 * them. Its label is key, which has no setter here, so it stays null unless deserialization fills
 * it.
 */
package com.telvaza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.callback.Labeled;

import java.io.Serializable;

public class CartEntry implements Labeled, Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("qty")
    @Expose
    private String quantity;

    @SerializedName("total")
    @Expose
    private String total;

    @SerializedName("startTime")
    @Expose
    private String startTime;

    private String key;

    public String getId() {
        return id;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTotal() {
        return total;
    }


    public String getStartTime() {
        return startTime;
    }

    @Override
    public String getLabel() {
        return this.key;
    }
}
