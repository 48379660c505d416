/*
 * Starts the app with location permission granted and a GPS fix ready, checks that the splash
 * screen passes the fix's coordinates on to MainActivity, and then checks MainActivity's two tabs.
 * TestSupport.useServer runs before each test.
 */
package com.valmeren.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;
import com.valmeren.weather.activities.MainActivity;
import com.valmeren.weather.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PlaceGeocoder.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.useServer();
    }

    @Test
    public void splashHandsTheFixToTheMainScreenWithItsTabs() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Granting the permission up front and giving an enabled GPS a last known fix lets the
        // splash screen take the location with no prompt and no settings alert.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by four seconds so the work posted on it, including
        // delayed work, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(48.8566, next.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(2.3522, next.getDoubleExtra("lng", 0), 1e-9);

        // Starts MainActivity from the very intent the splash screen sent, so the lat and lng
        // extras checked above reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Today", tabs.getTabAt(0).getText().toString());
        assertEquals("Explorer", tabs.getTabAt(1).getText().toString());
    }
}
