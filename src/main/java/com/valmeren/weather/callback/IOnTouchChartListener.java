/*
 * Listener contract with two no-argument methods: a press-down and a release.
 */
package com.valmeren.weather.callback;

public interface IOnTouchChartListener {
    void onActionDown();
    void onActionUp();
}
