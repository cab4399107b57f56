package com.telvaza.callback;

/**
 * Hook for a host to set up its action bar when asked.
 */
public interface Executable {
    void initActionBar();
}
