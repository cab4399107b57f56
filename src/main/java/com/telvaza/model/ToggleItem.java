package com.telvaza.model;

import com.telvaza.callback.Labeled;

/**
 * getLabel returns key to satisfy Labeled. The display text is held separately and read through
 * getLabel2.
 */
public class ToggleItem implements Labeled{


    private boolean selected;
    private String key;
    private String label;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLabel2() {
        return label;
    }

    /**
     * setLabel sets the text returned by getLabel2, not by getLabel.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
