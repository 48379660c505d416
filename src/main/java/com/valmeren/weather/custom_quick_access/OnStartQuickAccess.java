/*
 * Single enum instance that stores an on/off flag under the default-preferences key "home". It
 * reads as true until it is first written.
 */
package com.valmeren.weather.custom_quick_access;

import android.preference.PreferenceManager;

import com.valmeren.weather.App;

public enum OnStartQuickAccess {
    START;
    public void on(boolean isOn) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putBoolean("home", isOn).apply();
    }

    public boolean isOn() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getBoolean("home", true);
    }

}
