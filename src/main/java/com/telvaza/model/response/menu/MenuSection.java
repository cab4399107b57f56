/*
 * One menu section: its name, its id and the MenuItem entries listed under "items". Each value is
 * read from the JSON key shown, and the list is null when that key is absent.
 */
package com.telvaza.model.response.menu;

import com.google.gson.annotations.SerializedName;
import com.telvaza.model.MenuItem;

import java.io.Serializable;
import java.util.List;

public class MenuSection implements Serializable {

    @SerializedName(value = "sectionName")
    private String sectionName;

    @SerializedName(value = "sectionId")
    private String sectionId;

    @SerializedName(value = "items")
    private List<MenuItem> items;

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public List<MenuItem> getItems() {
        return items;
    }
}
