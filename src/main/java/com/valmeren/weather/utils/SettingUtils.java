/*
 * Reads and writes the unit and language choices in the default SharedPreferences, fetching the
 * preferences object on every call; each getter's default holds until its setter first runs. The
 * setters store whatever value they are given without checking it.
 */
package com.valmeren.weather.utils;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.valmeren.weather.App;

/**
 * The user's units and language, kept in the default SharedPreferences.
 */
public enum SettingUtils {
    SETTING;

    private static final String KEY_TEMP = "temp";
    private static final String KEY_WIND_SPEED = "wind_speed";
    private static final String KEY_PRESSURE = "pressure";
    private static final String KEY_LANGUAGE = "language";
    /**
     * The display name is stored apart from the code under KEY_LANGUAGE, so callers must set both
     * to keep them matching.
     */
    private static final String KEY_NAME_LANGUAGE = "name_language";

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp());
    }

    /** true is Fahrenheit, false (the default) Celsius. */
    public boolean getTemp() {
        return preferences().getBoolean(KEY_TEMP, false);
    }

    public void setTemp(boolean fahrenheit) {
        // apply() makes the new value visible to the getters at once and writes it to disk in the
        // background.
        preferences().edit().putBoolean(KEY_TEMP, fahrenheit).apply();
    }

    /** 1 is m/s (the default), 2 km/h. */
    public int getWindSpeed() {
        return preferences().getInt(KEY_WIND_SPEED, 1);
    }

    public void setWindSpeed(int unit) {
        preferences().edit().putInt(KEY_WIND_SPEED, unit).apply();
    }

    /** 0 is mmHg, 1 hPa (the default), 2 ATM, 3 mbar. */
    public int getPressure() {
        return preferences().getInt(KEY_PRESSURE, 1);
    }

    public void setPressure(int unit) {
        preferences().edit().putInt(KEY_PRESSURE, unit).apply();
    }

    /** An OpenWeatherMap lang code, "en" by default. */
    public String getLanguage() {
        return preferences().getString(KEY_LANGUAGE, "en");
    }

    public void setLanguage(String code) {
        preferences().edit().putString(KEY_LANGUAGE, code).apply();
    }

    public String getNameLanguage() {
        // The default "English" goes with getLanguage's default "en".
        return preferences().getString(KEY_NAME_LANGUAGE, "English");
    }

    public void setNameLanguage(String name) {
        preferences().edit().putString(KEY_NAME_LANGUAGE, name).apply();
    }
}
