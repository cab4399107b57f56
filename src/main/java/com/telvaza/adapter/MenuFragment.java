package com.telvaza.adapter;

/**
 * Holds the callback that menu rows use to ask their list to reload after a cart change.
 */
public class MenuFragment {

    public interface AdapterCallback {
        void onNotifyAdapter();
    }
}
