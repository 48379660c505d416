/*
 * Maps icon codes to resources and reads back what the app saved: the list of cities, and the
 * weather and chart snapshots DBUtils wrote. It also keeps one static list of the saved cities'
 * live weather, which getItemCurrentArray replaces and network callbacks later fill in. Every read
 * uses the MainActivity's database and closes its cursor before returning.
 */
package com.valmeren.weather.utils;

import android.database.Cursor;

import com.valmeren.weather.R;
import com.valmeren.weather.Utils;
import com.valmeren.weather.activities.MainActivity;
import com.valmeren.weather.models.CurrentCity;
import com.valmeren.weather.models.CurrentWeathers;
import com.valmeren.weather.models.ItemBarChart;
import com.valmeren.weather.models.ItemLineChart;
import com.valmeren.weather.openweatherapi.onecall.helpers.callbacks.CurrentWeatherCallback;
import com.valmeren.weather.openweatherapi.onecall.models.current.CurrentResult;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Icons for OpenWeatherMap's icon codes, the saved cities, and what DBUtils stored.
 */
public class GetCurrentWeatherUtils {
    /** One animation, and one day icon, for each kind: clear, clouds, rain, thunderstorm, snow, mist. */
    private static final int[] ICONS = {R.raw.clear, R.raw.clouds, R.raw.rain, R.raw.thunderstorm, R.raw.snow, R.raw.mist};
    /**
     * In the same order as ICONS, so one kind index picks a matching pair.
     */
    private static final int[] GRAPHS = {R.drawable.ic_clear, R.drawable.ic_clouds, R.drawable.ic_rain,
            R.drawable.ic_thunderstorm, R.drawable.ic_snow, R.drawable.ic_mist};
    /**
     * Shared by all callers and replaced as a whole by getItemCurrentArray; its elements change
     * later as responses arrive.
     */
    private static ArrayList<CurrentWeathers> currentWeatherArrayList = new ArrayList<>();

    /**
     * Example: "13n" gives kind 4 and so R.raw.snow; a day code and a night code share one
     * resource.
     */
    public static int getIcon(String code) {
        return ICONS[kind(code)];
    }

    public static int getIconGraph(String code) {
        return GRAPHS[kind(code)];
    }

    /** The kind of an icon code such as "10d", by its two digits. */
    private static int kind(String code) {
        // Only the first two characters count, so the day or night letter is ignored. A code
        // shorter than two characters throws StringIndexOutOfBoundsException, and every unlisted
        // pair, such as "50", falls to kind 5.
        switch (code.substring(0, 2)) {
            case "01":
                return 0;
            case "02":
            case "03":
            case "04":
                return 1;
            case "09":
            case "10":
                return 2;
            case "11":
                return 3;
            case "13":
                return 4;
            default:
                return 5;
        }
    }

    /** The CURRENT table's rows in id order. */
    public static ArrayList<CurrentCity> getCities(MainActivity mainActivity) {
        ArrayList<CurrentCity> cities = new ArrayList<>();
        // Column 1 is not read; columns 0, 2, 3 and 4 are taken as id, name, lat and lng, so the
        // table's column order must match.
        Cursor cursor = mainActivity.sqLiteDatabase.rawQuery("select * from CURRENT order by id", null);
        while (cursor.moveToNext()) {
            CurrentCity currentCity = new CurrentCity();
            currentCity.setId(cursor.getInt(0));
            currentCity.setName(cursor.getString(2));
            currentCity.setLat(cursor.getDouble(3));
            currentCity.setLng(cursor.getDouble(4));
            cities.add(currentCity);
        }
        cursor.close();
        return cities;
    }

    /**
     * Starts a new list of the saved cities for the "add" page and asks each one's current
     * weather, which fills in its temperature and description when it comes.
     */
    public static void getItemCurrentArray(MainActivity mainActivity) {
        // A fresh list, so callbacks from an earlier call fill the old list's objects and not this
        // one.
        ArrayList<CurrentWeathers> currentWeathersArrayList = new ArrayList<>();
        for (CurrentCity currentCity : getCities(mainActivity)) {
            CurrentWeathers currentWeathers = new CurrentWeathers(currentCity.getName());
            // Added before its request, so the list keeps the city order whatever order the
            // responses come in, and a city whose request fails stays listed with only its name.
            currentWeathersArrayList.add(currentWeathers);
            mainActivity.weatherHelper.getCurrentWeatherByCoordinate(currentCity.getLat(), currentCity.getLng(), "daily,hourly,minutely",
                    new CurrentWeatherCallback() {
                        @Override
                        public void onSuccess(CurrentResult result) {
                            int temp = result.getCurrent().getTemp().intValue();
                            // Example: 21 with the default Celsius becomes "21℃"; with Fahrenheit
                            // set, 21 goes through Utils.convertTempF and gets the ℉ sign.
                            currentWeathers.setTemp(!SettingUtils.SETTING.getTemp() ? temp + "\u2103" : Utils.convertTempF(temp) + "\u2109");
                            currentWeathers.setDescription(result.getCurrent().getWeather().get(0).getDescription());
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                        }
                    });
        }
        // Published before any response arrives, so a reader right after this call sees the cities
        // with only their names.
        currentWeatherArrayList = currentWeathersArrayList;
    }

    public static ArrayList<CurrentWeathers> getCurrentWeatherArrayList() {
        return currentWeatherArrayList;
    }

    /** The stored current weather, or null when none is stored. */
    public static CurrentWeathers getCurrentWeatherOffline(MainActivity mainActivity) {
        CurrentWeathers currentWeathers = null;
        Cursor cursor = mainActivity.sqLiteDatabase.rawQuery("select * from SAVECURRENT", null);
        if (cursor.moveToFirst()) {
            // The indices follow the column order DBUtils inserts; column 6, feels_like, is not
            // read back.
            currentWeathers = new CurrentWeathers(cursor.getString(1));
            currentWeathers.setTemprogress(cursor.getInt(2));
            currentWeathers.setPressure(cursor.getInt(3));
            currentWeathers.setImageStatus(cursor.getString(4));
            currentWeathers.setDescription(cursor.getString(5));
            currentWeathers.setHumidity(cursor.getInt(7));
            currentWeathers.setSunrise(cursor.getString(8));
            currentWeathers.setSunset(cursor.getString(9));
            // isNull keeps a missing wind speed as null instead of letting getDouble turn it into
            // a number.
            currentWeathers.setWind(cursor.isNull(10) ? null : cursor.getDouble(10));
        }
        cursor.close();
        return currentWeathers;
    }

    /** The stored hourly chart, or null when none is stored. */
    public static ItemLineChart getLineChartWeatherOffline(MainActivity mainActivity) {
        ItemLineChart itemLineChart = null;
        Cursor cursor = mainActivity.sqLiteDatabase.rawQuery("select * from LINECHART", null);
        if (cursor.moveToFirst()) {
            itemLineChart = new ItemLineChart(split(cursor.getString(1)), numbers(cursor.getString(2)), cursor.getInt(3), cursor.getInt(4));
        }
        cursor.close();
        return itemLineChart;
    }

    /** The stored daily chart; its lists are empty when none is stored. */
    public static ItemBarChart getBarChartOffline(MainActivity mainActivity) {
        // Starts as an empty chart with bounds 0 and 0, so callers always get an object, while the
        // hourly reader returns null.
        ItemBarChart itemBarChart = new ItemBarChart(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0, 0);
        Cursor cursor = mainActivity.sqLiteDatabase.rawQuery("select * from BARCHART", null);
        if (cursor.moveToFirst()) {
            itemBarChart = new ItemBarChart(split(cursor.getString(1)), numbers(cursor.getString(2)), numbers(cursor.getString(3)),
                    split(cursor.getString(4)), cursor.getInt(5), cursor.getInt(6));
        }
        cursor.close();
        return itemBarChart;
    }

    private static ArrayList<String> split(String text) {
        // Wrapped in a new ArrayList because Arrays.asList is fixed-size; split also drops
        // trailing empty strings, so "a,b," gives [a, b].
        return new ArrayList<>(Arrays.asList(text.split(",")));
    }

    private static ArrayList<Integer> numbers(String text) {
        ArrayList<Integer> numbers = new ArrayList<>();
        for (String number : split(text)) {
            // Throws NumberFormatException on any part that is not a whole number, such as "13.5".
            numbers.add(Integer.parseInt(number));
        }
        return numbers;
    }
}
