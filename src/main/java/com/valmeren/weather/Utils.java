/*
 * Static helpers shared across the app: unit conversions for temperature, wind and pressure, time
 * formatting, a network check, asset loading for the city list and the bundled database, and store
 * links. Nothing holds state except the formatters and constants. convertPressure reads the
 * pressure unit from SettingUtils on every call.
 */
package com.valmeren.weather;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.valmeren.weather.utils.SettingUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /** The bar chart's day labels, such as "Mon". */
    public static final SimpleDateFormat formatDay = new SimpleDateFormat("EEE", Locale.getDefault());
    /** Time of day, such as "06:12". */
    public static final SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Asset file name that loadJSONFromAssets opens.
     */
    private static final String CITY_LIST = "city_list.json";
    /**
     * Prefix of the web store page; the package name is appended to it.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /** Whole degrees Celsius to whole degrees Fahrenheit, rounded: 23 gives 73. */
    public static int convertTempF(int celsius) {
        // celsius * 9 is exact int arithmetic before the float division, so nothing is lost until
        // the rounding: -7 gives -63 / 5 = -12.6, plus 32 = 19.4, which rounds to 19.
        return Math.round(celsius * 9 / 5f + 32);
    }

    /** Metres a second to kilometres an hour, to one decimal: 5.2 gives 18.7. */
    public static double convertMsToKmh(double metresPerSecond) {
        // Multiplying by 36 gives km/h in tenths (3.6 × 10); rounding that and dividing by 10.0
        // leaves one decimal.
        return Math.round(metresPerSecond * 36) / 10.0;
    }

    /** Pressure given in hPa, as text in the unit SettingUtils holds: 0 mmHg, 1 hPa, 2 ATM, 3 mbar. */
    public static String convertPressure(int hPa) {
        switch (SettingUtils.SETTING.getPressure()) {
            case 0:
                // 1013 hPa × 0.750062 = 759.8, shown as "760 mmHg".
                return Math.round(hPa * 0.750062) + " mmHg";
            case 1:
                return hPa + " hPa";
            case 2:
                // Locale.US keeps the decimal point whatever the device language; 1013 hPa gives
                // "1.00 ATM".
                return String.format(Locale.US, "%.2f ATM", hPa / 1013.25);
            default:
                // Case 3 and any unknown value land here; one mbar equals one hPa, so no
                // conversion is needed.
                return hPa + " mbar";
        }
    }

    public static String dateTime() {
        // Builds a new formatter on each call, in the current default locale: full weekday, day,
        // short month, year and 24-hour time.
        return new SimpleDateFormat("EEEE, dd MMM yyyy HH:mm", Locale.getDefault()).format(new Date());
    }

    /** An hour "00" to "23" on the 12-hour clock: "00" gives "12 AM", "13" gives "1 PM". */
    public static String convert12hours(String hour) {
        // Throws NumberFormatException on non-numeric text; "12" gives "12 PM" because 12 % 12 is
        // 0 and 12 is not below 12.
        int h = Integer.parseInt(hour);
        return (h % 12 == 0 ? 12 : h % 12) + (h < 12 ? " AM" : " PM");
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; this tests the link only, while
        // CheckInternetTask tests the weather service itself.
        return networkInfo != null && networkInfo.isConnected();
    }

    /** The bundled city list, or null when it cannot be read. */
    public static String loadJSONFromAssets(Context context) {
        try (InputStream inputStream = context.getAssets().open(CITY_LIST)) {
            return new String(readAll(inputStream), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Callers get null rather than an exception and must check for it.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The first call copies the bundled database into the app's databases; every call opens that
     * copy for reading and writing.
     */
    public static SQLiteDatabase readDataBaseFromAssets(String name, Context context) {
        File file = context.getDatabasePath(name);
        // The asset is copied only when the file is missing, so rows written into the copy survive
        // restarts and a changed asset does not replace them.
        if (!file.exists()) {
            // The databases directory may not exist before the app's first database is created.
            file.getParentFile().mkdirs();
            try (InputStream inputStream = context.getAssets().open(name);
                 OutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(readAll(inputStream));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot copy " + name, e);
            }
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((read = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, read);
        }
        return outputStream.toByteArray();
    }

    public static void shareApp(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, STORE_URL + packageName);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /** Opens the app's page in the store app, or on the web when no store app is there. */
    public static void goToStore(Activity activity, String packageName) {
        try {
            // A store app handles market: links; when none is installed, ActivityNotFoundException
            // sends the user to the web page instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + packageName)));
        }
    }
}
