/*
 * Retrofit interface whose three methods all GET the same path with the caller's query map. They
 * differ only in the type the response body is parsed into. WeatherHelper calls them.
 */
package com.valmeren.weather.openweatherapi.retrofitnetwork;

import com.valmeren.weather.openweatherapi.onecall.models.current.CurrentResult;
import com.valmeren.weather.openweatherapi.onecall.models.daily.DailyResult;
import com.valmeren.weather.openweatherapi.onecall.models.hourly.HourlyResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface WeatherOneCallService {
    /**
     * Retrofit resolves a path with a leading slash against the host root of the base URL, so any
     * path in that base URL is ignored.
     */
    String ONECALL = "/data/2.5/onecall";

    @GET(ONECALL)
    Call<HourlyResult> getHourlyWeatherByCoordinate(@QueryMap Map<String, String> options);

    @GET(ONECALL)
    Call<DailyResult> getDailyWeatherByCoordinate(@QueryMap Map<String, String> options);

    @GET(ONECALL)
    Call<CurrentResult> getCurrentWeatherByCoordinate(@QueryMap Map<String, String> options);


}
