/*
 * Receives the outcome of WeatherHelper.getDailyWeatherByCoordinate, either the parsed DailyResult
 * or a Throwable.
 */
package com.valmeren.weather.openweatherapi.onecall.helpers.callbacks;

import com.valmeren.weather.openweatherapi.onecall.models.daily.DailyResult;

public interface DailyWeatherCallBack {
    void onSuccess(DailyResult result);

    void onFailure(Throwable throwable);
}
