package com.valmeren.weather;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubserver.WeatherServer;

/** The stub server for the tests, and waiting on the main looper. */
public final class TestSupport {
    /** The first key of stubs/server/key_weather.json. */
    public static final String KEY = "3c5e8a1f0b2d4e6f8a9b0c1d2e3f4a5b";
    private static String baseUrl;

    /** Starts the stub server once and points the app at it. */
    public static synchronized void useServer() throws IOException {
        if (System.getProperty("stub.base.url") == null) {
            HttpServer server = WeatherServer.start(0, Paths.get("../stubs/server/key_weather.json"));
            System.setProperty("stub.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        baseUrl = System.getProperty("stub.base.url");
        System.setProperty("weather.base.url", baseUrl);
        System.setProperty("weather.keys.url", baseUrl + "Weather/key_weather.json");
    }

    /** Points the weather requests at a port where nothing answers. */
    public static void useNoServer() {
        System.setProperty("weather.base.url", "http://127.0.0.1:9/");
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A geocoder that names every place PlaceGeocoder.place. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        public static String place = "Ile-de-France";

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setAdminArea(place);
            address.setFeatureName(place);
            address.setAddressLine(0, "1 Main Street, " + place);
            return Collections.singletonList(address);
        }
    }
}
