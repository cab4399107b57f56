/*
 * Labeled placeholder whose label is always null.
 */
package com.telvaza.model;

import com.telvaza.callback.Labeled;

public class EmptyRecord implements Labeled {

    @Override
    public String getLabel() {
        return null;
    }

}
