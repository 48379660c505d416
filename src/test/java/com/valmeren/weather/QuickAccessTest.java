/*
 * Checks quick access: App starts QuickAccessService at launch, the service runs in the foreground
 * and opens QuickAccessActivity when the screen turns off, the activity shows Oslo's weather from
 * the stub server or from the stored SAVECURRENT row when the request fails, and the drawer switch
 * stops and restarts the service. setUp points the app at the stub server and saves Oslo as the
 * only city. The shared App object gives access to the shadow that records which services and
 * activities were started or stopped.
 */
package com.valmeren.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.Switch;

import com.google.android.material.navigation.NavigationView;
import com.valmeren.weather.activities.MainActivity;
import com.valmeren.weather.activities.QuickAccessActivity;
import com.valmeren.weather.custom_quick_access.OnStartQuickAccess;
import com.valmeren.weather.custom_quick_access.QuickAccessService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PlaceGeocoder.class)
public class QuickAccessTest {
    /**
     * The application Robolectric created for the test; its shadow holds the queues of started and
     * stopped services and started activities.
     */
    private App app;

    @Before
    public void setUp() throws Exception {
        TestSupport.useServer();
        app = (App) RuntimeEnvironment.getApplication();
        TestSupport.saveCities("Oslo", 59.9139, 10.7522);
    }

    @Test
    public void theAppStartsTheServiceWhichOpensTheScreenWhenTheScreenTurnsOff() {
        // The service was started while the application was being created, before the test body
        // ran, so its intent is already waiting in the queue.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(QuickAccessService.class.getName(), started.getComponent().getClassName());
        // create() runs the service's onCreate, which must post the foreground notification
        // checked next.
        QuickAccessService service = Robolectric.buildService(QuickAccessService.class, started).create().get();
        // The notification must carry the ongoing flag and an immutable content PendingIntent.
        assertTrue((shadowOf(service).getLastForegroundNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).isImmutable());
        // Marks the device as not interactive, as it is once the screen is off.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickAccessActivity.class.getName(), screen.getComponent().getClassName());

        // Turning the feature off means a second screen-off starts no activity.
        OnStartQuickAccess.START.on(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theScreenShowsCityOnesWeatherOrTheStoredRowWhenTheRequestFails() {
        QuickAccessActivity online = Robolectric.buildActivity(QuickAccessActivity.class).setup().get();
        // The Celsius sign on the temperature shows that the weather has arrived from the stub
        // server.
        TestSupport.waitFor(() -> TestSupport.text(online.findViewById(R.id.quickAccessViewPager), R.id.tvTemp).endsWith("\u2103"));
        assertEquals("Oslo", online.currentCity.getName());
        assertTrue(TestSupport.text(online.findViewById(R.id.quickAccessViewPager), R.id.tvWind).endsWith(" m/s"));

        SQLiteDatabase database = Utils.readDataBaseFromAssets("weather_v2.db", app);
        // Stores a SAVECURRENT row for Oslo; the checks below expect its description with a
        // capital first letter, its humidity with " %" and its wind speed with " m/s".
        database.execSQL("INSERT INTO SAVECURRENT (id, city, temperature, pressure, icon, description, feels_like, humidity, sunrise, sunset, wind_speed)"
                + " VALUES (1, 'Oslo', -3, 1009, '13d', 'light snow', -8, 91, '08:50', '15:12', 4.5)");
        database.close();
        // From here the weather request fails, so the second activity can only show the stored
        // row.
        TestSupport.useNoServer();
        QuickAccessActivity offline = Robolectric.buildActivity(QuickAccessActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.text(offline.findViewById(R.id.quickAccessViewPager), R.id.tvTemp).equals("-3\u2103"));
        assertEquals("Light snow", TestSupport.text(offline.findViewById(R.id.quickAccessViewPager), R.id.tvStatus));
        assertEquals("91 %", TestSupport.text(offline.findViewById(R.id.quickAccessViewPager), R.id.tvHumidity));
        assertEquals("4.5 m/s", TestSupport.text(offline.findViewById(R.id.quickAccessViewPager), R.id.tvWind));
    }

    @Test
    public void theDrawerSwitchStopsAndStartsTheService() {
        MainActivity main = TestSupport.startMain();
        ShadowApplication shadowApp = shadowOf(app);
        // Clears the start queued at app launch, so the next started service is the one the switch
        // causes.
        shadowApp.clearStartedServices();
        NavigationView navigation = main.findViewById(R.id.nav_view);
        Switch quickAccess = (Switch) navigation.getMenu().findItem(R.id.nav_quick_access).getActionView();
        assertTrue(quickAccess.isChecked());
        // Selecting the item while the switch is on turns the feature off: the service stops and
        // the stored flag reads false.
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_quick_access));
        assertEquals(QuickAccessService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(false, OnStartQuickAccess.START.isOn());
        // Checking the switch again starts the service through its change listener and stores the
        // flag as on.
        quickAccess.setChecked(true);
        assertEquals(QuickAccessService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertTrue(OnStartQuickAccess.START.isOn());
    }
}
