/*
 * Empty interface with no methods, so implementing it only tags a type.
 */
package com.telvaza.callback;

public interface Marker {
}
