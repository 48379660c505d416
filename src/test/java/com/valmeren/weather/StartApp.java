/*
 * Reads the device position from -Dlat and -Dlng, picks the bundled city nearest to it for the
 * geocoder to report, and fakes a GPS location at that position. It then runs SplashActivity,
 * waits for the key list and for the splash's timed work, and hands the intent it started to
 * MainActivity. Once the temperature shows, it prints the tabs, the Today page names and the main
 * screen texts.
 */
package com.valmeren.weather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valmeren.weather.activities.MainActivity;
import com.valmeren.weather.activities.SplashActivity;
import com.valmeren.weather.models.City;
import com.valmeren.weather.models.CurrentCity;
import com.valmeren.weather.utils.APIKeyUtil;
import com.valmeren.weather.utils.GetCurrentWeatherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Not a test: the README's start command. It starts the stub server, points the app at it and
 * launches the app as Android would, with the location permission granted and the device at
 * -Dlat and -Dlng, then prints what the main screen shows. The Geocoder answers with the name
 * of the nearest bundled city.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PlaceGeocoder.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.useServer();
        // Without -Dlat and -Dlng the device stands at Paris's coordinates.
        double lat = Double.parseDouble(System.getProperty("lat", "48.8566"));
        double lng = Double.parseDouble(System.getProperty("lng", "2.3522"));
        App app = (App) RuntimeEnvironment.getApplication();
        City nearest = null;
        // Distance is plain Euclidean in degrees: a city 0.3 degrees north and 0.4 east of the
        // device lies 0.5 away. The strict less-than keeps the earlier city on a tie, and an empty
        // list leaves nearest null, so the next line throws.
        for (City city : new Gson().fromJson(Utils.loadJSONFromAssets(app), City[].class)) {
            if (nearest == null || Math.hypot(city.getLat() - lat, city.getLng() - lng) < Math.hypot(nearest.getLat() - lat, nearest.getLng() - lng)) {
                nearest = city;
            }
        }
        TestSupport.PlaceGeocoder.place = nearest.getName();
        // Fine location is granted, so the splash may read the location set up below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The provider must be enabled as well as given a last known location for the location to
        // be reported.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the key list has loaded before letting the splash's delay run out.
        TestSupport.waitFor(() -> !APIKeyUtil.API.randomAPI().isEmpty());
        // Advances the looper clock four seconds, so work the splash has posted with a delay runs
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // getDoubleExtra returns 0 for a missing extra, so 0, 0 in the output means the splash
        // sent no position.
        System.out.println("Splash opened " + next.getComponent().getShortClassName() + " at " + next.getDoubleExtra("lat", 0) + ", " + next.getDoubleExtra("lng", 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The temperature text being filled shows that the first page has its weather.
        TestSupport.waitFor(() -> main.findViewById(R.id.tvTemp) != null && ((TextView) main.findViewById(R.id.tvTemp)).length() > 0);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        StringBuilder screen = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append(" [").append(tabs.getTabAt(i).getText()).append("]");
        }
        screen.append("\nToday pages:");
        for (CurrentCity city : GetCurrentWeatherUtils.getCities(main)) {
            screen.append(" [").append(city.getName()).append("]");
        }
        // The pager's last page is the add page, which is not a saved city, so it is appended by
        // hand.
        screen.append(" [add]");
        for (int id : new int[]{R.id.tvCity, R.id.tvTemp, R.id.tvStatus, R.id.tvDateTime, R.id.tvHumidity, R.id.tvWind, R.id.tvPressure, R.id.tvSunrise, R.id.tvSunset}) {
            // getResourceEntryName prints each id as its name, for example tvCity.
            screen.append("\n").append(main.getResources().getResourceEntryName(id)).append(": ").append(((TextView) main.findViewById(id)).getText());
        }
        System.out.println("Main screen\n" + screen);
    }
}
