/*
 * Covers how the splash screen gets a location and what MainActivity does with places: the
 * location settings alert and its three answers, a denied permission, the device's place as saved
 * city one, the city search, adding a city from the search, and saving a place from the map. setUp
 * grants the permission but turns off both the GPS and network providers, so every splash start
 * shows the alert unless a test turns a provider on. The geocoder shadow's place and named fields
 * set the name a lookup returns, and tests change them between steps.
 */
package com.valmeren.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeren.weather.activities.MainActivity;
import com.valmeren.weather.activities.SplashActivity;
import com.valmeren.weather.fragments.AddLocationFragment;
import com.valmeren.weather.utils.APIKeyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PlaceGeocoder.class)
public class LocationTest {
    /**
     * Kept so a test can enable a provider and give it a fix after the splash screen has started.
     */
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        TestSupport.useServer();
        TestSupport.PlaceGeocoder.place = "Ile-de-France";
        TestSupport.PlaceGeocoder.named = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    @Test
    public void withLocationOffTheSettingsScreenIsOfferedAndTheFixAfterItOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settingsAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted so the started activity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(10, settings.requestCode);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(59.9139);
        fix.setLongitude(10.7522);
        // The provider is enabled and given a fix before the result is delivered, as if the user
        // had turned location on in settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_OK, null);
        // Twenty seconds of main-looper time lets any delayed step after the result run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(59.9139, main.getDoubleExtra("lat", 0), 1e-9);
    }

    @Test
    public void decliningTheLocationSettingsOpensTheMainScreenAfterFourSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settingsAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After three seconds nothing has started; the next second crosses the four-second mark,
        // and four more seconds show that the main screen is started only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backOnTheLocationAlertLeadsWhereCancelDoes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Sends a full back key press, down then up, to the dialog itself, which cancels it.
        settingsAlert().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settingsAlert().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The dialog hands on its cancel a frame later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionOpensTheMainScreenAfterFourSeconds() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen must have asked for the permission, since the grant from setUp was
        // revoked first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Delivers the denial by hand with request code 1, as the system would after the prompt.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDevicesPlaceIsCityOneAndFollowsItsChanges() {
        // A stored key lets MainActivity's requests go out; the key comes from TestSupport.
        APIKeyUtil.API.setKeyOne(TestSupport.KEY);
        MainActivity first = TestSupport.startMain();
        assertEquals("Ile-de-France", TestSupport.text(TestSupport.page(first, "Ile-de-France"), R.id.tvCity));
        // City one is saved with the geocoded name and the fix's latitude.
        assertEquals(List.of("1 Ile-de-France 48.8566"), rows(first));

        TestSupport.PlaceGeocoder.place = "Oslo";
        // A second start, with the geocoder now naming another place, renames row 1 in place,
        // keeping its id and latitude and adding no row.
        MainActivity later = TestSupport.startMain();
        assertEquals(List.of("1 Oslo 48.8566"), rows(later));
    }

    @Test
    public void aSearchListsPrefixMatchesFirstAndAtMostFiftyRows() {
        MainActivity main = openSearch();
        RecyclerView list = search(main, "san");
        List<String> found = new ArrayList<>();
        // Each row is bound by hand to a new holder so every item is read, not only the ones laid
        // out on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            found.add(TestSupport.text(holder.itemView, R.id.tvLocation));
        }
        // Seven names start with "San" and come first; the last two only contain it later in the
        // name.
        assertEquals(9, found.size());
        for (int i = 0; i < 7; i++) {
            assertTrue(found.get(i), found.get(i).startsWith("San"));
        }
        assertEquals("Lausanne, Switzerland", found.get(7));
        assertEquals("Busan, Korea, Republic of", found.get(8));
        assertEquals("San Antonio, Texas, United States", found.get(0));

        // Queries that match many names, even a single space, stop at fifty rows.
        assertEquals(50, search(main, "a").getAdapter().getItemCount());
        assertEquals(50, search(main, " ").getAdapter().getItemCount());
    }

    @Test
    public void plusSavesTheCityWithItsStateAndCountryAndTodayJumpsToIt() {
        MainActivity main = openSearch();
        RecyclerView list = search(main, "Springfield");
        // Waits until the list has laid out its one match before tapping that row's add icon.
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.imgAdd).performClick();
        // The new city gets id 2 and a name joined from its city, state and country.
        assertEquals(List.of("1 Ile-de-France 48.8566", "2 Springfield, Illinois, United States 39.7817"), rows(main));
        // Adding closes the search screen; once the back stack is empty, Today's pager shows the
        // new city at index 1, after city one.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        TestSupport.page(main, "Springfield, Illinois, United States");
        assertEquals(1, main.currentPagerFragment.viewPager.getCurrentItem());
    }

    @Test
    public void theMapSavesThePlaceItIsMovedTo() {
        APIKeyUtil.API.setKeyOne(TestSupport.KEY);
        MainActivity main = TestSupport.startMain();
        TestSupport.page(main, "Ile-de-France");
        main.showMapFragment();
        // The save icon appears once the map screen has loaded, centred on the first city's
        // coordinates.
        TestSupport.waitFor(() -> main.findViewById(R.id.img_save) != null && main.findViewById(R.id.img_save).getVisibility() == View.VISIBLE);
        assertEquals("48.8566, 2.3522", TestSupport.text(main.findViewById(R.id.your_info), R.id.tv_coordinate));

        TestSupport.PlaceGeocoder.place = "Versailles";
        // Out here the place has no feature name.
        TestSupport.PlaceGeocoder.named = false;
        View map = main.findViewById(R.id.map_view);
        long now = SystemClock.uptimeMillis();
        // A drag of 100 pixels to the right brings in the map to the west, so the saved longitude
        // ends up below the starting 2.3522.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300, 200, 0));
        // While the finger is still down, the coordinate line shows the loading text instead of a
        // value.
        assertEquals("Loading...", TestSupport.text(main.findViewById(R.id.your_info), R.id.tv_coordinate));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 200, 0));
        String coordinate = TestSupport.text(main.findViewById(R.id.your_info), R.id.tv_coordinate);
        // Waits for the address the shadow gives for an unnamed place, then checks that the lookup
        // ran off the main thread.
        TestSupport.waitFor(() -> TestSupport.text(main.findViewById(R.id.your_info), R.id.tv_your_city).equals("1 Main Street, Versailles"));
        assertFalse(TestSupport.PlaceGeocoder.onMainThread);

        // Saving stores the shown name and the map's coordinates as row 2 of CURRENT.
        main.findViewById(R.id.img_save).performClick();
        Cursor cursor = main.sqLiteDatabase.rawQuery("select name, lat, lng from CURRENT where id = 2", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("1 Main Street, Versailles", cursor.getString(0));
        assertTrue(cursor.getDouble(2) < 2.3522);
        // "0.####" keeps at most four decimals and no trailing zeros, so 48.85660 becomes
        // "48.8566"; the result must equal the text shown before saving.
        DecimalFormat format = new DecimalFormat("0.####");
        assertEquals(coordinate, format.format(cursor.getDouble(1)) + ", " + format.format(cursor.getDouble(2)));
    }

    private static AlertDialog settingsAlert() {
        // Returns the first AlertDialog shown in this test, and fails if there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no alert");
    }

    /** CURRENT's rows as "id name lat". */
    private static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        Cursor cursor = main.sqLiteDatabase.rawQuery("select id, name, lat from CURRENT order by id", null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getInt(0) + " " + cursor.getString(1) + " " + cursor.getDouble(2));
        }
        cursor.close();
        return rows;
    }

    /** The main screen after a first run in Paris, with the city search open. */
    private static MainActivity openSearch() {
        APIKeyUtil.API.setKeyOne(TestSupport.KEY);
        MainActivity main = TestSupport.startMain();
        TestSupport.page(main, "Ile-de-France");
        // Waits until more than a hundred cities have loaded, so searches run over the full list.
        TestSupport.waitFor(() -> main.jsonDataHelper.getCityArrayList().size() > 100);
        main.showAddLocationFragment();
        TestSupport.waitFor(() -> main.findViewById(R.id.edtLocation) != null);
        return main;
    }

    private static RecyclerView search(MainActivity main, String text) {
        // Finds the search screen by the tag it was added with, its class name.
        View screen = main.getSupportFragmentManager().findFragmentByTag(AddLocationFragment.class.getName()).getView();
        RecyclerView list = screen.findViewById(R.id.rcvLocation);
        // Hiding the list first means the wait below ends only when this search makes it visible
        // again, not on the previous search's state.
        list.setVisibility(View.GONE);
        ((EditText) screen.findViewById(R.id.edtLocation)).setText(text);
        TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        return list;
    }
}
