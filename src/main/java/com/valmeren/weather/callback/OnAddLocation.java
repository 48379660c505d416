/*
 * Single-method callback interface with no arguments and no return value.
 */
package com.valmeren.weather.callback;

public interface OnAddLocation {
    void onAddLocation();
}
