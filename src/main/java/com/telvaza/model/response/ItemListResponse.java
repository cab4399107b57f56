package com.telvaza.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.model.MenuItem;

import java.io.Serializable;
import java.util.List;

public class ItemListResponse extends BaseResponse implements Serializable {

    /**
     * Each element is parsed as a MenuItem; the field stays null if "rows" is absent.
     */
    @Expose
    @SerializedName(value = "rows")
    private List<MenuItem> items;

    public List<MenuItem> getItems() {
        return items;
    }
}
