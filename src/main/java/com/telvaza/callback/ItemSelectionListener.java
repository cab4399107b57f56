/*
 * Callback that receives the Labeled item the user picked.
 */
package com.telvaza.callback;

public interface ItemSelectionListener {
    void onItemSelected(Labeled labeled);
}
