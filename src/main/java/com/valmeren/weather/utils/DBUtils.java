/*
 * Writes the latest current weather and both charts into three tables, always as the row with id
 * 1, so INSERT OR REPLACE overwrites the previous snapshot instead of adding rows. Values are
 * passed as bind arguments, and lists are flattened with TextUtils.join for GetCurrentWeatherUtils
 * to split again. Every method uses the database handle the given MainActivity holds.
 */
package com.valmeren.weather.utils;

import android.text.TextUtils;

import com.valmeren.weather.activities.MainActivity;
import com.valmeren.weather.models.CurrentCity;
import com.valmeren.weather.openweatherapi.onecall.models.current.Current;
import com.valmeren.weather.openweatherapi.onecall.models.current.CurrentResult;

import java.util.ArrayList;

/**
 * Stores what the first Today page fetched, one row a table, for GetCurrentWeatherUtils to read
 * back offline. Lists are stored as comma-separated text; temperatures in whole degrees Celsius.
 */
public class DBUtils {

    public static void insertOrUpdateCurrentWeather(MainActivity mainActivity, CurrentCity currentCity, CurrentResult currentResult,
                                                    String sunrise, String sunset) {
        Current current = currentResult.getCurrent();
        // intValue() drops the fraction toward zero, so 21.8 is stored as 21 and -3.7 as -3.
        // Element 0 of the weather list must exist. getCurrentWeatherOffline reads the columns
        // back by index in this same order, so both must change together.
        mainActivity.sqLiteDatabase.execSQL("INSERT OR REPLACE INTO SAVECURRENT (id, city, temperature, pressure, icon, description, "
                        + "feels_like, humidity, sunrise, sunset, wind_speed) VALUES (1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{currentCity.getName(), current.getTemp().intValue(), current.getPressure(),
                        current.getWeather().get(0).getIcon(), current.getWeather().get(0).getDescription(),
                        current.getFeelsLike().intValue(), current.getHumidity(), sunrise, sunset, current.getWindSpeed()});
    }

    public static void insertOrUpdateLineChart(MainActivity mainActivity, ArrayList<String> dateTimeArray, ArrayList<Integer> valueArray,
                                               int min, int max) {
        // Example: labels ["10","11"] and values [13,14] are stored as "10,11" and "13,14"; a
        // label that contains a comma would come back as two labels.
        mainActivity.sqLiteDatabase.execSQL("INSERT OR REPLACE INTO LINECHART (id, datetime, value, min, max) VALUES (1, ?, ?, ?, ?)",
                new Object[]{TextUtils.join(",", dateTimeArray), TextUtils.join(",", valueArray), min, max});
    }

    public static void insertOrUpdateBarChart(MainActivity mainActivity, ArrayList<String> dateTimeArray, ArrayList<Integer> tempMinArray,
                                              ArrayList<Integer> tempMaxArray, ArrayList<String> iconArray, int min, int max) {
        mainActivity.sqLiteDatabase.execSQL("INSERT OR REPLACE INTO BARCHART (id, datetime, temp_min, temp_max, icon, min, max) "
                        + "VALUES (1, ?, ?, ?, ?, ?, ?)",
                new Object[]{TextUtils.join(",", dateTimeArray), TextUtils.join(",", tempMinArray),
                        TextUtils.join(",", tempMaxArray), TextUtils.join(",", iconArray), min, max});
    }
}
