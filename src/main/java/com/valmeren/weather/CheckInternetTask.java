/*
 * Tests whether the weather service can be reached. A new thread opens a connection to
 * WeatherMapClient's base URL and reads a response code, then posts the result to the main looper.
 * Each construction runs one thread and one request and calls the consumer exactly once.
 */
package com.valmeren.weather;

import android.os.Handler;
import android.os.Looper;

import com.valmeren.weather.openweatherapi.retrofitnetwork.WeatherMapClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Consumer;

/**
 * Finds out in the background whether the weather service answers, and hands the answer to the
 * consumer on the main thread. It starts when it is made.
 */
public class CheckInternetTask {
    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 3000;

    public CheckInternetTask(Consumer<Boolean> consumer) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean isOnline;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(WeatherMapClient.getBaseUrl()).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                // Any HTTP status counts as online, error statuses included; only an IOException,
                // such as a timeout, counts as offline.
                connection.getResponseCode();
                connection.disconnect();
                isOnline = true;
            } catch (IOException e) {
                isOnline = false;
            }
            boolean result = isOnline;
            handler.post(() -> consumer.accept(result));
        }).start();
    }
}
