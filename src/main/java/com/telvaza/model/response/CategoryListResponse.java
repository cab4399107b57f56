/*
 * Category response: the shared status and message, plus the categories under "rows" as
 * com.telvaza.model.MenuSection objects. The list is null if the key is absent.
 */
package com.telvaza.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.model.MenuSection;

import java.io.Serializable;
import java.util.List;

public class CategoryListResponse extends BaseResponse implements Serializable {

    @Expose
    @SerializedName(value = "rows")
    private List<MenuSection> categories;

    public List<MenuSection> getCategories() {
        return categories;
    }
}
