/*
 * Strings meant for WeatherHelper.setUnits, which sends them as the units query parameter.
 */
package com.valmeren.weather.openweatherapi.constant;

public class Units {
    public static final String IMPERIAL = "imperial";
    public static final String METRIC = "metric";
}
