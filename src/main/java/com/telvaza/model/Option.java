/*
 * Immutable title, value and count fixed by the constructor, which takes title before value; count
 * has no getter here.
 */
package com.telvaza.model;

public class Option {

    private String value, title;
    private int count;

    public Option(String title, String value, int count) {
        this.title = title;
        this.count = count;
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public String getTitle() {
        return this.title;
    }
}
