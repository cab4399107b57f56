package com.telvaza.model;

import com.telvaza.callback.Labeled;

/**
 * getLabel returns key to satisfy Labeled. The display text is held separately and read through
 * getText.
 */
public class ToggleItem implements Labeled{


    private boolean selected;
    private String key;
    private String text;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getLabel() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
