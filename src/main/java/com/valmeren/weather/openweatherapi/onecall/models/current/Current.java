/*
 * Gson fills this from the "current" object of a One Call response, binding each field by its
 * @SerializedName key; boxed types leave a field null when its key is missing, so callers that
 * unbox one must check it first.
 */
package com.valmeren.weather.openweatherapi.onecall.models.current;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Current {

    @SerializedName("sunrise")
    @Expose
    private Integer sunrise;
    @SerializedName("sunset")
    @Expose
    private Integer sunset;
    @SerializedName("temp")
    @Expose
    private Double temp;
    @SerializedName("feels_like")
    @Expose
    private Double feelsLike;
    @SerializedName("pressure")
    @Expose
    private Integer pressure;
    @SerializedName("humidity")
    @Expose
    private Integer humidity;
    @SerializedName("wind_speed")
    @Expose
    private Double windSpeed;
    /**
     * DBUtils and GetCurrentWeatherUtils read only element 0 of this list, so they expect at least
     * one entry.
     */
    @SerializedName("weather")
    @Expose
    private List<Weather> weather;

    public Integer getSunrise() {
        return sunrise;
    }

    public Integer getSunset() {
        return sunset;
    }

    public Double getTemp() {
        return temp;
    }

    public Double getFeelsLike() {
        return feelsLike;
    }

    public Integer getPressure() {
        return pressure;
    }

    public Integer getHumidity() {
        return humidity;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
