/*
 * Holds the menu under the "menu" key as a list of sections from this package.
 */
package com.telvaza.model.response.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MenuData implements Serializable {

    @SerializedName(value = "menu")
    private List<MenuSection> menu;

    public List<MenuSection> getMenu() {
        return menu;
    }
}
