/*
 * Builds the Retrofit service for the One Call requests and reads the host at call time, so a
 * system property can point it elsewhere. Callbacks are handed to a Handler on the main looper.
 */
package com.valmeren.weather.openweatherapi.retrofitnetwork;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on OpenWeatherMap's host, or on the one the "weather.base.url" system property names.
 * Callbacks run on the main thread.
 */
public class WeatherMapClient {
    private static final String BASE_URL = "https://api.openweathermap.org/";

    public static String getBaseUrl() {
        return System.getProperty("weather.base.url", BASE_URL);
    }

    /**
     * Builds a new Retrofit on every call; Retrofit rejects a base URL whose path does not end in
     * "/", so any override needs the trailing slash.
     */
    public static WeatherOneCallService getWeatherOneCallService() {
        Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build()
                .create(WeatherOneCallService.class);
    }
}
