/*
 * Gson-mapped menu section holding an id and a display name, with a separate key that serves as
 * its label.
 */
package com.telvaza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvaza.callback.Labeled;

import java.io.Serializable;

public class MenuSection implements Labeled, Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("sectionName")
    @Expose
    private String sectionName;

    /**
     * Set only through setKey and returned by getLabel; the JSON id is not used as the label.
     */
    private String key;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    @Override
    public String getLabel() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
