package com.telvaza.callback;

/**
 * Hook for a host to act when asked, e.g. after a choice made in one of its lists.
 */
public interface Executable {
    void execute();
}
