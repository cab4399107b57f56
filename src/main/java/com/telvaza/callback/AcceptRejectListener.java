/*
 * Callback with two outcomes: one method for acceptance and one for rejection.
 */
package com.telvaza.callback;

public interface AcceptRejectListener {
    void onAccept();

    void onReject();
}
