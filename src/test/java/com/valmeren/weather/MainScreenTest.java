/*
 * Drives MainActivity through Robolectric against the stub weather server to check the drawer and
 * back handling, the explorer list and its web view, the settings screen and language dialog, the
 * share and rate actions, and the overlay and update dialogs. Each test starts from setUp, which
 * points the app at the stub server, grants overlay drawing and saves Paris as the only city.
 * Screens are opened with TestSupport.startMain, and asynchronous work is awaited with
 * TestSupport.waitFor, which keeps running the main looper. The helpers alert, find, choose and
 * leaveSettings reach into dialogs, view trees, popup menus and the settings back arrow.
 */
package com.valmeren.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.valmeren.weather.activities.MainActivity;
import com.valmeren.weather.activities.WebViewActivity;
import com.valmeren.weather.ads.ConfigID;
import com.valmeren.weather.fragments.SettingFragment;
import com.valmeren.weather.utils.SettingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The PlaceGeocoder shadow stands in for Geocoder, so place lookups answer without a network and
 * every place gets the same name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PlaceGeocoder.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        // This must run before any activity starts, because it sets the system properties that
        // carry the weather and key URLs.
        TestSupport.useServer();
        // With the grant in place, no AlertDialog shows on start;
        // theUpdateDialogShowsWhenTheUpdateModeIsNotZero relies on that when it expects alert() to
        // be null.
        ShadowSettings.setCanDrawOverlays(true);
        TestSupport.saveCities("Paris", 48.8566, 2.3522);
    }

    @Test
    public void backClosesTheDrawerThenExitsOnTheSecondPress() {
        MainActivity main = TestSupport.startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer open at once, so the first back press finds
        // it open and closes it instead of showing a toast.
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        assertNull(ShadowToast.getLatestToast());
        // The drawer closes by an animation, which runs only when the screen draws.
        drawer.closeDrawer(Gravity.START, false);
        // With the drawer closed, the first press only shows the toast and keeps the activity; the
        // second press finishes it.
        main.onBackPressed();
        assertEquals("Press Again To Exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anExplorerTapOpensTheLayerInTheWebView() {
        MainActivity main = TestSupport.startMain();
        RecyclerView list = main.findViewById(R.id.rcvExplorer);
        // The explorer rows are bound asynchronously; row 1 is the temperature layer, as the
        // extras checked below show.
        TestSupport.waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.lnItem).performClick();
        // getNextStartedActivity removes the intent from the queue, so the null check after the
        // second click sees only what that click started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Temperature", intent.getStringExtra("name"));
        assertEquals("https://www.ventusky.com/?p=-20;70;1&l=temperature-2m", intent.getStringExtra("url"));
        // A tap while the list is being updated, before its rows have their places again.
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(1).findViewById(R.id.lnItem).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Building WebViewActivity from the captured intent checks the receiving end: the title
        // comes from "name" and the page loads the "url" extra unchanged.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Temperature", ((TextView) web.findViewById(R.id.tvName)).getText().toString());
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aSettingsChangeIsStoredAndReloadsTodayOnLeaving() {
        MainActivity main = TestSupport.startMain();
        TestSupport.page(main, "Paris");
        main.findViewById(R.id.imgSetting).performClick();
        // The settings fragment is added by a transaction, so its cards exist only after the
        // looper has run.
        TestSupport.waitFor(() -> main.findViewById(R.id.cardPressSure) != null);
        choose(main, R.id.cardPressSure, R.id.mmHg);
        // Pressure code 0 is mmHg, the same code that unitConversions in TodayPageTest maps to
        // "760 mmHg".
        assertEquals(0, SettingUtils.SETTING.getPressure());
        leaveSettings(main);
        // Right after leaving, the back stack still holds one entry; it empties only later, which
        // the last wait checks.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        // The pages may be laid out again before the reload has its answer.
        View pager = main.currentPagerFragment.viewPager;
        // Forcing a layout and an exact 480 by 800 pixel measure makes the pager lay out its pages
        // while the reload is still pending; the Paris page must still end up showing mmHg.
        pager.requestLayout();
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        TestSupport.waitFor(() -> TestSupport.text(TestSupport.page(main, "Paris"), R.id.tvPressure).endsWith("mmHg"));
        TestSupport.waitFor(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    @Test
    public void choosingTheUnitAlreadySetLeavesAtOnce() {
        // Code 2 is ATM, so choosing atm below changes nothing.
        SettingUtils.SETTING.setPressure(2);
        MainActivity main = TestSupport.startMain();
        // Opens the settings directly, without waiting for a Today page first.
        main.showSettingsFragment();
        TestSupport.waitFor(() -> main.findViewById(R.id.cardPressSure) != null);
        choose(main, R.id.cardPressSure, R.id.atm);
        // Neither choice is expected to count as a change, so leaving pops the settings at once
        // and the back stack is 0 right away.
        choose(main, R.id.cardWindSpeed, R.id.meter);
        leaveSettings(main);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aLanguageChosenInTheDialogIsStored() {
        MainActivity main = TestSupport.startMain();
        main.showSettingsFragment();
        TestSupport.waitFor(() -> main.findViewById(R.id.cardLanguage) != null);
        main.findViewById(R.id.cardLanguage).performClick();
        AlertDialog dialog = alert();
        RecyclerView languages = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // Waits until at least five language rows are bound; row index 4 is expected to be
        // Bulgarian, stored under the code "bg".
        TestSupport.waitFor(() -> languages.getChildCount() > 4);
        languages.getChildAt(4).performClick();
        assertEquals("bg", SettingUtils.SETTING.getLanguage());
        assertEquals("Bulgarian", SettingUtils.SETTING.getNameLanguage());
        assertEquals("Bulgarian", ((TextView) main.findViewById(R.id.tvLang)).getText().toString());
        // A pick both stores the language and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareAndRateStartTheirIntents() {
        MainActivity main = TestSupport.startMain();
        NavigationView navigation = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_share));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so that is where the text
        // is read from.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.vika.weather.app"));
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_rate));
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.vika.weather.app", rate.getDataString());
    }

    @Test
    public void theOverlayDialogOpensTheSystemsPermissionScreen() {
        // Taking the grant back before startMain makes MainActivity show the overlay dialog when
        // it starts.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = TestSupport.startMain();
        AlertDialog dialog = alert();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog buttons deliver their clicks through a message on the main looper, so the
        // looper must idle before the started intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:com.valmeren.weather", intent.getDataString());
    }

    @Test
    public void theUpdateDialogShowsWhenTheUpdateModeIsNotZero() {
        TestSupport.startMain();
        // With the update config untouched, starting shows no AlertDialog.
        assertNull(alert());
        ConfigID.CONFIG_ID.setUpdateMode("1");
        ConfigID.CONFIG_ID.setUpdateTitle("New version");
        ConfigID.CONFIG_ID.setUpdateActionTitle("Update");
        ConfigID.CONFIG_ID.setUpdateLink("https://example.com/weather");
        // The path is resolved against the working directory, so the tests must run from a
        // directory that sits beside src.
        ConfigID.CONFIG_ID.setUpdateIcon(new File("../src/main/res/mipmap/ic_launcher.png").getAbsolutePath());
        MainActivity main = TestSupport.startMain();
        AlertDialog dialog = alert();
        assertEquals("New version", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ImageView icon = find(dialog.findViewById(androidx.appcompat.R.id.custom), ImageView.class);
        TestSupport.waitFor(() -> icon.getDrawable() != null);
        // The icon must be laid out with a height above zero but below half the dialog's width, so
        // the image is scaled down, not shown at full size.
        assertTrue(icon.getHeight() > 0 && icon.getHeight() < dialog.getWindow().getDecorView().getWidth() / 2);
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // As with the overlay dialog, the button's click reaches its handler only once the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/weather", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** The last AlertDialog shown, or null. */
    private static AlertDialog alert() {
        AlertDialog alert = null;
        // ShadowDialog lists every dialog shown in this test in order, dismissed or not, so
        // overwriting on each match leaves the latest AlertDialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                alert = (AlertDialog) dialog;
            }
        }
        return alert;
    }

    /**
     * Searches depth first and in child order, checking the root itself first, and returns the
     * first view of the type, or null when the tree holds none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition lets leaf views skip the loop and fall through
        // to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the card and picks the item of the menu it pops up. */
    private static void choose(MainActivity main, int card, int item) {
        main.findViewById(card).performClick();
        // The latest popup is the one the card click has just shown.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's own click listener with the chosen item, the same handler a tap on
        // that item reaches.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static void leaveSettings(MainActivity main) {
        // The fragment is looked up under its class name as tag; if the settings are not showing,
        // settings is null and the next line throws.
        SettingFragment settings = (SettingFragment) main.getSupportFragmentManager().findFragmentByTag(SettingFragment.class.getName());
        settings.getView().findViewById(R.id.img_back).performClick();
    }
}
