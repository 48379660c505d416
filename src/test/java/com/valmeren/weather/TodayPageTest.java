/*
 * Checks the Today pages: the current weather in the chosen units, the charts and what is stored
 * for offline use, the offline page with and without stored data, the add page and its limit of
 * ten cities, deleting a city, chart drags that stop both pagers, and pages coming back after
 * recreation. The unit and bar-top helpers in Utils and ItemDataFragment are checked with worked
 * numbers. Each test saves its own cities after setUp has pointed the app at the stub server, and
 * bars reads a bar chart as low/high pairs for comparing an online page with an offline one.
 */
package com.valmeren.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.valmeren.weather.activities.MainActivity;
import com.valmeren.weather.custom_views.CustomSwipeViewPager;
import com.valmeren.weather.fragments.ItemDataFragment;
import com.valmeren.weather.utils.GetCurrentWeatherUtils;
import com.valmeren.weather.utils.SettingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PlaceGeocoder.class)
public class TodayPageTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.useServer();
    }

    @Test
    public void cityPageShowsItsWeatherInTheChosenUnitsAndStoresIt() {
        // Fahrenheit, wind code 2 shown as " Km/h", and pressure code 0 shown in mmHg.
        SettingUtils.SETTING.setTemp(true);
        SettingUtils.SETTING.setWindSpeed(2);
        SettingUtils.SETTING.setPressure(0);
        TestSupport.saveCities("Paris", 48.8566, 2.3522, "Oslo", 59.9139, 10.7522);
        MainActivity main = TestSupport.startMain();
        View page = TestSupport.page(main, "Paris");

        // The displayed values are checked against the row the page stored. For example, a stored
        // pressure of 1013 gives 1013 * 0.750062 = 759.8, shown as "760 mmHg".
        Cursor stored = main.sqLiteDatabase.rawQuery("select temperature, pressure, description from SAVECURRENT", null);
        assertTrue(stored.moveToFirst());
        assertEquals(Utils.convertTempF(stored.getInt(0)) + "\u2109", TestSupport.text(page, R.id.tvTemp));
        assertEquals(Math.round(stored.getInt(1) * 0.750062) + " mmHg", TestSupport.text(page, R.id.tvPressure));
        assertTrue(stored.getString(2).equalsIgnoreCase(TestSupport.text(page, R.id.tvStatus)));
        assertTrue(TestSupport.text(page, R.id.tvWind).endsWith(" Km/h"));
        // The line chart holds 48 entries and the bar chart 6.
        assertEquals(48, ((LineChart) page.findViewById(R.id.line_chart)).getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(6, ((BarChart) page.findViewById(R.id.barChart)).getData().getDataSetByIndex(0).getEntryCount());
        // City 1 cannot be deleted; Oslo, the second page, can.
        assertEquals(View.GONE, page.findViewById(R.id.imgDelete).getVisibility());
        assertEquals(View.VISIBLE, TestSupport.page(main, "Oslo").findViewById(R.id.imgDelete).getVisibility());
    }

    @Test
    public void firstPageShowsTheStoredDataWhenTheRequestFailsAndThePagerOnlyTheFirstCity() {
        TestSupport.saveCities("Paris", 48.8566, 2.3522, "Oslo", 59.9139, 10.7522);
        MainActivity online = TestSupport.startMain();
        View page = TestSupport.page(online, "Paris");
        // The online texts are kept, so the offline page can be compared with them.
        String temp = TestSupport.text(page, R.id.tvTemp);
        String humidity = TestSupport.text(page, R.id.tvHumidity);
        // The offline start reads the stored chart data, so this waits until the online page has
        // stored both the line data and the bar icons.
        TestSupport.waitFor(() -> GetCurrentWeatherUtils.getLineChartWeatherOffline(online) != null
                && !GetCurrentWeatherUtils.getBarChartOffline(online).getIconArray().isEmpty());
        List<String> bars = bars(page);
        online.finish();

        TestSupport.useNoServer();
        MainActivity offline = TestSupport.startMain();
        View offlinePage = TestSupport.page(offline, "Paris");
        assertEquals(temp, TestSupport.text(offlinePage, R.id.tvTemp));
        assertEquals(humidity, TestSupport.text(offlinePage, R.id.tvHumidity));
        // Offline, the pager has a single page: the first city's.
        assertEquals(1, offline.currentPagerFragment.viewPager.getAdapter().getCount());
        // The bar data is set asynchronously, even from stored values.
        TestSupport.waitFor(() -> ((BarChart) offlinePage.findViewById(R.id.barChart)).getData() != null);
        assertEquals(6, ((BarChart) offlinePage.findViewById(R.id.barChart)).getData().getDataSetByIndex(0).getEntryCount());
        // Each day keeps the low and high that it showed online.
        assertEquals(bars, bars(offlinePage));
        // Stored data exists, so the warning stays hidden.
        assertEquals(View.GONE, offlinePage.findViewById(R.id.warning_view).getVisibility());
    }

    @Test
    public void withNothingStoredTheOfflinePageShowsTheWarning() {
        TestSupport.saveCities("Paris", 48.8566, 2.3522);
        TestSupport.useNoServer();
        MainActivity main = TestSupport.startMain();
        // With no stored row and no server, the page shows the warning and hides the scroll view.
        TestSupport.waitFor(() -> main.findViewById(R.id.warning_view) != null
                && main.findViewById(R.id.warning_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.scroll_view).getVisibility());
    }

    @Test
    public void addPageListsTheSavedCitiesAndRefusesAnEleventh() {
        TestSupport.saveCities("Paris", 48.8566, 2.3522, "Oslo", 59.9139, 10.7522);
        MainActivity main = TestSupport.startMain();
        TestSupport.page(main, "Paris");
        // Pages 0 and 1 are Paris and Oslo, so page 2 is the add page.
        main.currentPagerFragment.viewPager.setCurrentItem(2);
        TestSupport.waitFor(() -> main.findViewById(R.id.rcvLocation) != null
                && ((RecyclerView) main.findViewById(R.id.rcvLocation)).getAdapter() != null);
        RecyclerView list = main.findViewById(R.id.rcvLocation);
        // One row for each saved city.
        assertEquals(2, list.getAdapter().getItemCount());
        TestSupport.waitFor(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.tvTemp) != null);
        assertEquals("Oslo", TestSupport.text(list.getChildAt(1), R.id.tvCity));
        assertTrue(TestSupport.text(list.getChildAt(1), R.id.tvTemp).endsWith("\u2103"));

        main.findViewById(R.id.cardAdd).performClick();
        // The add card opens a fragment on the back stack.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 1);

        // Eight more cities join Paris and Oslo, making ten, so the add page moves to index 10.
        TestSupport.saveCities("A", 1.0, 1.0, "B", 2.0, 2.0, "C", 3.0, 3.0, "D", 4.0, 4.0, "E", 5.0, 5.0, "F", 6.0, 6.0, "G", 7.0, 7.0, "H", 8.0, 8.0);
        MainActivity full = TestSupport.startMain();
        TestSupport.page(full, "Paris");
        full.currentPagerFragment.viewPager.setCurrentItem(10);
        TestSupport.waitFor(() -> full.findViewById(R.id.cardAdd) != null);
        full.findViewById(R.id.cardAdd).performClick();
        assertEquals("The limit is 10 locations, please buy pro to add more!", ShadowToast.getTextOfLatestToast());
        // The toast refuses an eleventh city, and nothing is pushed on the back stack.
        assertEquals(0, full.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void deleteRemovesTheCitysRowAndPage() {
        TestSupport.saveCities("Paris", 48.8566, 2.3522, "Oslo", 59.9139, 10.7522, "Rome", 41.9028, 12.4964);
        MainActivity main = TestSupport.startMain();
        TestSupport.page(main, "Oslo").findViewById(R.id.imgDelete).performClick();
        // Three cities plus the add page made four pages; after the delete, Paris, Rome and the
        // add page are left.
        TestSupport.waitFor(() -> main.currentPagerFragment.viewPager.getAdapter().getCount() == 3);
        // Ordered by id, Oslo's row is gone and Rome is now the last of the two.
        Cursor rows = main.sqLiteDatabase.rawQuery("select name from CURRENT order by id", null);
        assertEquals(2, rows.getCount());
        assertTrue(rows.moveToLast());
        assertEquals("Rome", rows.getString(0));
    }

    @Test
    public void draggingTheLineChartStopsBothPagers() {
        TestSupport.saveCities("Paris", 48.8566, 2.3522);
        MainActivity main = TestSupport.startMain();
        View chart = TestSupport.page(main, "Paris").findViewById(R.id.line_chart);
        CustomSwipeViewPager mainPager = main.findViewById(R.id.viewPager);
        CustomSwipeViewPager cityPager = main.currentPagerFragment.viewPager;
        // Every event shares one timestamp; the pagers accept the down event while they are free
        // to swipe.
        long now = SystemClock.uptimeMillis();
        MotionEvent swipe = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertTrue(mainPager.onTouchEvent(swipe) && cityPager.onTouchEvent(swipe));
        // A move reaching the chart makes both pagers refuse touches until the drag ends.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        assertFalse(mainPager.onTouchEvent(swipe) || cityPager.onTouchEvent(swipe));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(mainPager.onTouchEvent(swipe) && cityPager.onTouchEvent(swipe));
        // A drag that a parent takes over ends in a cancel instead.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // After the cancel, both pagers take touches again, just as after the up.
        assertTrue(mainPager.onTouchEvent(swipe) && cityPager.onTouchEvent(swipe));
    }

    @Test
    public void theCityPagesComeBackWhenTheScreenIsRecreated() {
        TestSupport.saveCities("Paris", 48.8566, 2.3522, "Oslo", 59.9139, 10.7522);
        // The controller lets the same activity be recreated in place.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, TestSupport.mainIntent()).setup();
        TestSupport.page(controller.get(), "Oslo");
        // recreate destroys and rebuilds the activity; the Oslo page must come back with its
        // weather.
        controller.recreate();
        TestSupport.page(controller.get(), "Oslo");
    }

    @Test
    public void unitConversions() {
        // 23 * 9 / 5 + 32 = 73.4, shown as 73; -20 gives -4 exactly.
        assertEquals(73, Utils.convertTempF(23));
        assertEquals(-4, Utils.convertTempF(-20));
        // 5.2 m/s * 3.6 = 18.72 km/h, kept to one decimal as 18.7.
        assertEquals(18.7, Utils.convertMsToKmh(5.2), 1e-9);
        SettingUtils.SETTING.setPressure(0);
        assertEquals("760 mmHg", Utils.convertPressure(1013));
        SettingUtils.SETTING.setPressure(1);
        assertEquals("1013 hPa", Utils.convertPressure(1013));
        SettingUtils.SETTING.setPressure(2);
        // ATM is shown with two decimals, so 1013 gives "1.00".
        assertEquals("1.00 ATM", Utils.convertPressure(1013));
        SettingUtils.SETTING.setPressure(3);
        assertEquals("1013 mbar", Utils.convertPressure(1013));
        // Hour "00" turns into 12 AM and "12" into 12 PM.
        assertEquals("12 AM", Utils.convert12hours("00"));
        assertEquals("12 PM", Utils.convert12hours("12"));
        assertEquals("1 PM", Utils.convert12hours("13"));
    }

    @Test
    public void barChartTopKeepsHeadroom() {
        // The fragment is never attached; only calculateNumber is used, so null arguments are
        // enough.
        ItemDataFragment fragment = new ItemDataFragment(null, null, 0);
        // The three cases fit the next multiple of five strictly above the value, plus five more:
        // 23 gives 25 then 30, 28 gives 30 then 35, and 30 gives 35 then 40.
        assertEquals(30, fragment.calculateNumber(23));
        assertEquals(35, fragment.calculateNumber(28));
        assertEquals(40, fragment.calculateNumber(30));
    }

    /** The bar chart's days as "low/high". */
    private static List<String> bars(View page) {
        BarData data = ((BarChart) page.findViewById(R.id.barChart)).getData();
        List<String> bars = new ArrayList<>();
        for (int i = 0; i < data.getDataSetByIndex(0).getEntryCount(); i++) {
            // Data set 0 gives the low and data set 1 the high for the same day, paired by index;
            // the values print as floats, such as "-2.0/5.0".
            bars.add(data.getDataSetByIndex(0).getEntryForIndex(i).getY() + "/" + data.getDataSetByIndex(1).getEntryForIndex(i).getY());
        }
        return bars;
    }
}
