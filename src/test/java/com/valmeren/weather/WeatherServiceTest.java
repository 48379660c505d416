/*
 * Checks under Robolectric that GetAPIKeyHelper's key list reaches APIKeyUtil, and that
 * WeatherHelper's current, hourly and daily calls turn the server's answers into result objects or
 * into errors with set messages. Every call gets a fresh Capture, which stores whatever its
 * callback receives in the one-slot array result. await polls until that slot is filled, returns
 * the value and empties it. Because all calls share the slot, each call must be awaited before the
 * next one is made.
 */
package com.valmeren.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valmeren.weather.helper.GetAPIKeyHelper;
import com.valmeren.weather.openweatherapi.onecall.helpers.WeatherHelper;
import com.valmeren.weather.openweatherapi.onecall.helpers.callbacks.CurrentWeatherCallback;
import com.valmeren.weather.openweatherapi.onecall.helpers.callbacks.DailyWeatherCallBack;
import com.valmeren.weather.openweatherapi.onecall.helpers.callbacks.HourlyWeatherCallBack;
import com.valmeren.weather.openweatherapi.onecall.models.current.CurrentResult;
import com.valmeren.weather.openweatherapi.onecall.models.daily.DailyResult;
import com.valmeren.weather.openweatherapi.onecall.models.hourly.HourlyResult;
import com.valmeren.weather.utils.APIKeyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {
    /**
     * Null means no answer yet, so a callback handed null would never end await's wait.
     */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() throws Exception {
        TestSupport.useServer();
    }

    @Test
    public void keyListReachesApiKeyUtilFromTheServer() throws Exception {
        // The list starts empty, so randomAPI must answer empty until the load below lands; the
        // wait then ends on the first non-empty answer.
        assertEquals("", APIKeyUtil.API.randomAPI());
        new GetAPIKeyHelper(RuntimeEnvironment.getApplication()).loadJsonAPI();
        TestSupport.waitFor(() -> !APIKeyUtil.API.randomAPI().isEmpty());
        // The expected keys are read from the same key file, relative to the working directory,
        // and turned back into JSON array text.
        String keys = new JSONObject(new String(Files.readAllBytes(Paths.get("../stubs/server/key_weather.json"))))
                .getJSONArray("keys").toString();
        for (int i = 0; i < 10; i++) {
            // Ten picks are checked because the choice is random; wrapping each pick in quotes
            // means it must equal a whole array element, not part of a longer key.
            assertTrue(keys.contains("\"" + APIKeyUtil.API.randomAPI() + "\""));
        }
    }

    @Test
    public void theThreeCallsParseTheServersAnswers() {
        WeatherHelper helper = helper(TestSupport.KEY);
        // The exclude list leaves only the current block; the first coordinate is the latitude, as
        // the 91 case below shows.
        helper.getCurrentWeatherByCoordinate(35.6762, 139.6503, "daily,hourly,minutely", new Capture());
        CurrentResult current = (CurrentResult) await();
        assertNotNull(current.getCurrent().getTemp());
        assertNotNull(current.getCurrent().getWeather().get(0).getIcon());
        assertTrue(current.getCurrent().getSunrise() < current.getCurrent().getSunset());

        helper.getHourlyWeatherByCoordinate(35.6762, 139.6503, "current,daily,minutely", new Capture());
        HourlyResult hourly = (HourlyResult) await();
        assertEquals(48, hourly.getHourly().size());
        assertEquals("Etc/GMT-9", hourly.getTimezone());

        helper.getDailyWeatherByCoordinate(35.6762, 139.6503, "current,hourly,minutely", new Capture());
        DailyResult daily = (DailyResult) await();
        assertEquals(8, daily.getDaily().size());
        assertTrue(daily.getDaily().get(0).getTemp().getMin() < daily.getDaily().get(0).getTemp().getMax());
    }

    @Test
    public void unitsAndLanguageMayBeLeftUnset() {
        // Built without the helper method, so units and lang stay unset; only the type of each
        // result is checked.
        WeatherHelper helper = new WeatherHelper(TestSupport.KEY);
        helper.getCurrentWeatherByCoordinate(1, 2, "daily,hourly,minutely", new Capture());
        assertTrue(await() instanceof CurrentResult);
        helper.getHourlyWeatherByCoordinate(1, 2, "current,daily,minutely", new Capture());
        assertTrue(await() instanceof HourlyResult);
        helper.getDailyWeatherByCoordinate(1, 2, "current,hourly,minutely", new Capture());
        assertTrue(await() instanceof DailyResult);
    }

    @Test
    public void aWrongKeyIsUnauthorized() {
        WeatherHelper helper = helper("not-a-listed-key");
        helper.getHourlyWeatherByCoordinate(1, 2, "current,daily,minutely", new Capture());
        // Hourly and daily must map a wrong key to this fixed text, while current must pass on a
        // different message.
        assertEquals("UnAuthorized. Please set a valid OpenWeatherMap API KEY.", ((Throwable) await()).getMessage());
        helper.getDailyWeatherByCoordinate(1, 2, "current,hourly,minutely", new Capture());
        assertEquals("UnAuthorized. Please set a valid OpenWeatherMap API KEY.", ((Throwable) await()).getMessage());
        helper.getCurrentWeatherByCoordinate(1, 2, "daily,hourly,minutely", new Capture());
        assertEquals("Invalid API key.", ((Throwable) await()).getMessage());
    }

    @Test
    public void otherErrorsGiveTheServersMessageOrAGenericOne() {
        WeatherHelper helper = helper(TestSupport.KEY);
        // Latitude 91 is out of range: current must give the server's own message, and hourly the
        // generic fallback.
        helper.getCurrentWeatherByCoordinate(91, 2, "daily,hourly,minutely", new Capture());
        assertEquals("wrong latitude", ((Throwable) await()).getMessage());
        helper.getHourlyWeatherByCoordinate(91, 2, "current,daily,minutely", new Capture());
        assertEquals("An unexpected error occurred.", ((Throwable) await()).getMessage());
    }

    private WeatherHelper helper(String key) {
        WeatherHelper helper = new WeatherHelper(key);
        helper.setUnits("metric");
        helper.setLang("en");
        return helper;
    }

    /**
     * Clearing the slot keeps the next await from returning this same answer; the caller casts the
     * value to the type it expects.
     */
    private Object await() {
        TestSupport.waitFor(() -> result[0] != null);
        Object value = result[0];
        result[0] = null;
        return value;
    }

    /** Keeps whatever a call answers in result. */
    private class Capture implements CurrentWeatherCallback, HourlyWeatherCallBack, DailyWeatherCallBack {
        @Override
        public void onSuccess(CurrentResult currentResult) {
            result[0] = currentResult;
        }

        @Override
        public void onSuccess(HourlyResult hourlyResult) {
            result[0] = hourlyResult;
        }

        @Override
        public void onSuccess(DailyResult dailyResult) {
            result[0] = dailyResult;
        }

        @Override
        public void onFailure(Throwable throwable) {
            result[0] = throwable;
        }
    }
}
