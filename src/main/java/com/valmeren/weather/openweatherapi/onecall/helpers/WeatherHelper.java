/*
 * Wraps the One Call endpoint of WeatherOneCallService behind three coordinate lookups, and each
 * lookup reports a parsed result or a Throwable through its callback. The key, units and language
 * are kept in fields. Each get method builds a fresh query map from those fields plus exclude and
 * the coordinates, drops null values and enqueues the Retrofit call. It then routes the Response
 * through a matching handle method. HTTP errors are turned into Throwables differently per result
 * type, and transport failures are passed on unchanged.
 */
package com.valmeren.weather.openweatherapi.onecall.helpers;

import android.util.Log;

import com.valmeren.weather.openweatherapi.onecall.helpers.callbacks.CurrentWeatherCallback;
import com.valmeren.weather.openweatherapi.onecall.helpers.callbacks.DailyWeatherCallBack;
import com.valmeren.weather.openweatherapi.onecall.helpers.callbacks.HourlyWeatherCallBack;
import com.valmeren.weather.openweatherapi.onecall.models.current.CurrentResult;
import com.valmeren.weather.openweatherapi.onecall.models.daily.DailyResult;
import com.valmeren.weather.openweatherapi.onecall.models.hourly.HourlyResult;
import com.valmeren.weather.openweatherapi.retrofitnetwork.WeatherMapClient;
import com.valmeren.weather.openweatherapi.retrofitnetwork.WeatherOneCallService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherHelper {

    private static final String LANGUAGE = "lang";
    private static final String UNITS = "units";
    private static final String API_KEY = "appid";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lon";
    private static final String EXCLUDE = "exclude";
    private WeatherOneCallService weatherService;
    private Map<String, String> options;
    private String appId;
    private String units;
    private String lang;

    /**
     * Passes an empty key, so requests carry appid with an empty value until setApiKey supplies
     * one.
     */
    @Deprecated
    public WeatherHelper() {
        this("");
    }

    /**
     * A null appId becomes "" in options but stays null in the field. The get methods read the
     * field, so their query then has no appid at all.
     */
    public WeatherHelper(String appId) {
        weatherService = WeatherMapClient.getWeatherOneCallService();
        options = new HashMap<>();
        options.put(API_KEY, appId == null ? "" : appId);
        this.appId = appId;
    }

    /**
     * Affects only requests started after this call, because each get method reads appId when it
     * builds its query.
     */
    @Deprecated
    public void setApiKey(String apiKey) {
        options.put(API_KEY, apiKey);
        appId = apiKey;
    }

    /**
     * Expects a value such as Units.METRIC or Units.IMPERIAL. While it is unset, requests leave
     * out the units parameter.
     */
    public void setUnits(String units) {
        options.put(UNITS, units);
        this.units = units;
    }

    /**
     * While unset, requests leave out the lang parameter.
     */
    public void setLang(String lang) {
        options.put(LANGUAGE, lang);
        this.lang = lang;
    }

    /**
     * Used for 401 and 403 answers to the hourly and daily requests.
     */
    private Throwable NoAppIdErrMessage() {
        return new Throwable("UnAuthorized. Please set a valid OpenWeatherMap API KEY.");
    }

    /**
     * Expects a JSON object with a "message" field. For example, {"cod":"404","message":"city not
     * found"} yields a Throwable reading "city not found". If parsing fails or the field is
     * absent, the JSONException is printed and the generic message is returned instead, so the
     * result is never null.
     */
    private Throwable NotFoundErrMsg(String msg) {
        Throwable err = null;
        try {
            JSONObject object = new JSONObject(msg);
            err = new Throwable(object.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (err == null) {
            err = new Throwable("An unexpected error occurred.");
        }
        return err;
    }

    /**
     * Hands over the body of a successful response. Any other answer is reported as a failure,
     * using the key message for 401 or 403. For other codes the HTTP status text, such as "Not
     * Found", goes through NotFoundErrMsg, and it yields the generic error unless that text parses
     * as JSON with a message field.
     */
    private void handleHourlyWeatherResponse(Response<HourlyResult> response, HourlyWeatherCallBack callBack) {
        if (response.isSuccessful()) {
            callBack.onSuccess(response.body());
        } else {
            if (response.code() == 403 || response.code() == 401) {
                callBack.onFailure(NoAppIdErrMessage());
            } else {
                callBack.onFailure(NotFoundErrMsg(response.message()));
            }
        }
    }

    private void handleDailyWeatherResponse(Response<DailyResult> response, DailyWeatherCallBack callBack) {
        if (response.isSuccessful()) {
            callBack.onSuccess(response.body());
        } else {
            if (response.code() == 403 || response.code() == 401) {
                callBack.onFailure(NoAppIdErrMessage());
            } else {
                callBack.onFailure(NotFoundErrMsg(response.message()));
            }
        }
    }

    /**
     * Reads the error body for every failed answer, with no 401 or 403 branch. If reading the body
     * throws IOException, the exception is only printed and the callback gets neither onSuccess
     * nor onFailure.
     */
    private void handleCurrentWeatherResponse(Response<CurrentResult> response, CurrentWeatherCallback callback) {
        if (response.isSuccessful()) {
            callback.onSuccess(response.body());
        } else {
            try {
                callback.onFailure(NotFoundErrMsg(response.errorBody().string()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Coordinates are sent as Java renders a double, for example 51.5 becomes "51.5". A null
     * exclude or a null appId is also dropped by the removeIf below, so those parameters are
     * simply omitted.
     */
    public void getDailyWeatherByCoordinate(double latitude, double longitude, String exclude, final DailyWeatherCallBack callBack) {
        HashMap<String, String> options = new HashMap<>();
        options.put(API_KEY, appId);
        options.put(UNITS, units);
        options.put(EXCLUDE, exclude);
        options.put(LANGUAGE, lang);
        options.put(LATITUDE, String.valueOf(latitude));
        options.put(LONGITUDE, String.valueOf(longitude));
        // Retrofit refuses a null query value, so units and lang stay out until they are set.
        options.values().removeIf(Objects::isNull);
        weatherService.getDailyWeatherByCoordinate(options).enqueue(new Callback<DailyResult>() {
            @Override
            public void onResponse(Call<DailyResult> call, Response<DailyResult> response) {
                handleDailyWeatherResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<DailyResult> call, Throwable throwable) {
                // Network errors and other exceptions raised while making the call or reading the
                // response are forwarded as they are.
                callBack.onFailure(throwable);
            }
        });
    }

    /**
     * Builds the same query as the daily request, but the body is parsed into HourlyResult.
     */
    public void getHourlyWeatherByCoordinate(double latitude, double longitude, String exclude, final HourlyWeatherCallBack callBack) {
        HashMap<String, String> options = new HashMap<>();
        options.put(API_KEY, appId);
        options.put(UNITS, units);
        options.put(EXCLUDE, exclude);
        options.put(LANGUAGE, lang);
        options.put(LATITUDE, String.valueOf(latitude));
        options.put(LONGITUDE, String.valueOf(longitude));
        // Retrofit refuses a null query value, so units and lang stay out until they are set.
        options.values().removeIf(Objects::isNull);
        weatherService.getHourlyWeatherByCoordinate(options).enqueue(new Callback<HourlyResult>() {
            @Override
            public void onResponse(Call<HourlyResult> call, Response<HourlyResult> response) {
                handleHourlyWeatherResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<HourlyResult> call, Throwable throwable) {
                callBack.onFailure(throwable);
            }
        });
    }

    /**
     * Builds the same query as the other two requests, but failures go through the error-body
     * handling in handleCurrentWeatherResponse.
     */
    public void getCurrentWeatherByCoordinate(double latitude, double longitude, String exclude, final CurrentWeatherCallback callback) {
        HashMap<String, String> options = new HashMap<>();
        options.put(API_KEY, appId);
        options.put(UNITS, units);
        options.put(EXCLUDE, exclude);
        options.put(LANGUAGE, lang);
        options.put(LATITUDE, String.valueOf(latitude));
        options.put(LONGITUDE, String.valueOf(longitude));
        // Retrofit refuses a null query value, so units and lang stay out until they are set.
        options.values().removeIf(Objects::isNull);
        weatherService.getCurrentWeatherByCoordinate(options).enqueue(new Callback<CurrentResult>() {
            @Override
            public void onResponse(Call<CurrentResult> call, Response<CurrentResult> response) {
                Log.e("weatherlog", "onResponse: " + response.toString());
                handleCurrentWeatherResponse(response, callback);
            }

            @Override
            public void onFailure(Call<CurrentResult> call, Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }


}
