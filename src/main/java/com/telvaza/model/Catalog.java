/*
 * Pairs a label key, set through setKey and returned by getLabel, with a MenuItem list that starts
 * empty.
 */
package com.telvaza.model;

import com.telvaza.callback.Labeled;

import java.util.ArrayList;

public class Catalog implements Labeled {

    private String key;
    private ArrayList<MenuItem> items = new ArrayList<>();

    @Override
    public String getLabel() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
