/*
 * Receives the outcome of WeatherHelper.getHourlyWeatherByCoordinate, either the parsed
 * HourlyResult or a Throwable.
 */
package com.valmeren.weather.openweatherapi.onecall.helpers.callbacks;

import com.valmeren.weather.openweatherapi.onecall.models.hourly.HourlyResult;

public interface HourlyWeatherCallBack {
    void onSuccess(HourlyResult result);

    void onFailure(Throwable throwable);
}
