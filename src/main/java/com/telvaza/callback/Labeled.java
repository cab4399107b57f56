package com.telvaza.callback;

/**
 * Implemented by objects that expose a text label through getLabel.
 */
public interface Labeled {
    /**
     * @return the label of the object
     */
    String getLabel();
}
