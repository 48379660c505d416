/*
 * Receives the outcome of WeatherHelper.getCurrentWeatherByCoordinate, either the parsed
 * CurrentResult or a Throwable.
 */
package com.valmeren.weather.openweatherapi.onecall.helpers.callbacks;

import com.valmeren.weather.openweatherapi.onecall.models.current.CurrentResult;

public interface CurrentWeatherCallback {
    void onSuccess(CurrentResult result);

    void onFailure(Throwable throwable);
}
