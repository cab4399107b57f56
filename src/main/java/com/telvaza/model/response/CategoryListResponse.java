package com.telvaza.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.model.Category;

import java.io.Serializable;
import java.util.List;

public class CategoryListResponse extends BaseResponse implements Serializable {

    /**
     * Null, not empty, when "rows" is missing, so callers must check before iterating.
     */
    @Expose
    @SerializedName(value = "rows")
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
