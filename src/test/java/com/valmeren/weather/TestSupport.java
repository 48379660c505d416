/*
 * Shared setup for the Robolectric tests. useServer starts one stub weather server per JVM and
 * steers the app's URLs to it through system properties, and saveCities seeds preferences and the
 * database so the app skips its first run. startMain then starts MainActivity the way the splash
 * does, page finds a Today page, waitFor polls on the main looper, and PlaceGeocoder replaces
 * Geocoder. Tests call useServer first, then saveCities, then startMain; useNoServer changes only
 * the weather URL, so activities started after it get no answer.
 */
package com.valmeren.weather;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.valmeren.weather.activities.MainActivity;
import com.valmeren.weather.utils.APIKeyUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
    /**
     * Holds the server URL last set by useServer; the keys URL is built from it.
     */
    private static String baseUrl;

    /** Starts the stub server once and points the app at it. */
    public static synchronized void useServer() throws IOException {
        // The system property outlives a single test, so the server starts once and later calls
        // reuse it; port 0 lets the system pick a free port.
        if (System.getProperty("stub.base.url") == null) {
            HttpServer server = WeatherServer.start(0, Paths.get("../stubs/server/key_weather.json"));
            System.setProperty("stub.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        baseUrl = System.getProperty("stub.base.url");
        // Setting both properties on every call also undoes an earlier useNoServer.
        System.setProperty("weather.base.url", baseUrl);
        System.setProperty("weather.keys.url", baseUrl + "Weather/key_weather.json");
    }

    /** Points the weather requests at a port where nothing answers. */
    public static void useNoServer() {
        // Only the weather URL changes; the keys URL still points at the stub server.
        System.setProperty("weather.base.url", "http://127.0.0.1:9/");
    }

    /**
     * Makes the app look as if it had run before at PlaceGeocoder.place, with the key list
     * loaded and these cities (name, lat, lng, ...) saved in CURRENT.
     */
    public static void saveCities(Object... nameLatLng) {
        App app = (App) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is in place before any activity reads it.
        app.getSharedPreferences("com.valmeren.weather", Context.MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
        // The first city is stored as the geocoder's place, so it matches what lookups report.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("cityFirst", PlaceGeocoder.place).commit();
        // Sets key one directly, so requests have a key without waiting for the key list.
        APIKeyUtil.API.setKeyOne(KEY);
        SQLiteDatabase database = Utils.readDataBaseFromAssets("weather_v2.db", app);
        // Takes the arguments three at a time. A count that is not a multiple of three runs past
        // the end, and an int literal where a Double belongs fails the cast, so coordinates must
        // be written as 1.0, not 1. Rows are appended, so a second call adds to the cities already
        // saved.
        for (int i = 0; i < nameLatLng.length; i += 3) {
            ContentValues values = new ContentValues();
            values.put("name", (String) nameLatLng[i]);
            values.put("lat", (Double) nameLatLng[i + 1]);
            values.put("lng", (Double) nameLatLng[i + 2]);
            database.insert("CURRENT", null, values);
        }
        database.close();
    }

    /** MainActivity as SplashActivity starts it, with the device in Paris. */
    public static MainActivity startMain() {
        // setup() runs the activity through create, start and resume, so its views exist when this
        // returns.
        return Robolectric.buildActivity(MainActivity.class, mainIntent()).setup().get();
    }

    /** The intent SplashActivity starts MainActivity with, the device being in Paris. */
    public static Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("lat", 48.8566).putExtra("lng", 2.3522);
    }

    /** The Today page whose city reads name, once it has shown its weather. */
    public static View page(MainActivity main, String name) {
        // A one-element array lets the lambda hand back the page it found.
        View[] found = new View[1];
        waitFor(() -> {
            ViewGroup pager = main.currentPagerFragment.viewPager;
            // Every child of the pager is checked, and the last match wins.
            for (int i = 0; i < pager.getChildCount(); i++) {
                TextView city = pager.getChildAt(i).findViewById(R.id.tvCity);
                TextView temp = pager.getChildAt(i).findViewById(R.id.tvTemp);
                // The "add" page's rows have a city and a temperature too, but no chart.
                if (city != null && name.contentEquals(city.getText()) && temp.length() > 0
                        && pager.getChildAt(i).findViewById(R.id.line_chart) != null) {
                    found[0] = pager.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static String text(View root, int id) {
        // Throws if no view has the id, or if the view found is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is real time, not looper time, so a slow background request also counts
        // against the ten seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round moves the looper clock 50 ms and runs what became due, then sleeps 20 ms
            // so background threads, such as HTTP calls, can answer.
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
        /**
         * The name every lookup reports; StartApp replaces it with the nearest bundled city.
         */
        public static String place = "Ile-de-France";
        /** Whether the address has a feature name, and whether the last lookup ran on the main thread. */
        public static boolean named = true;
        public static boolean onMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Records whether the caller looked up the place from the main thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            // maxResults is ignored: the result is always a single address, with the admin area
            // and address line set, and the feature name only while named is true.
            Address address = new Address(Locale.ENGLISH);
            address.setAdminArea(place);
            if (named) {
                address.setFeatureName(place);
            }
            address.setAddressLine(0, "1 Main Street, " + place);
            return Collections.singletonList(address);
        }
    }
}
