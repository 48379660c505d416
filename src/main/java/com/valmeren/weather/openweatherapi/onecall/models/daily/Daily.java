/*
 * One day of a daily forecast as Gson maps it: its time, its low and high in Temp, and its
 * conditions, which reuse the Weather class of the current section.
 */
package com.valmeren.weather.openweatherapi.onecall.models.daily;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valmeren.weather.openweatherapi.onecall.models.current.Weather;

import java.util.List;

public class Daily {

    @SerializedName("dt")
    @Expose
    private Integer dt;
    @SerializedName("temp")
    @Expose
    private Temp temp;
    @SerializedName("weather")
    @Expose
    private List<Weather> weather;

    public Integer getDt() {
        return dt;
    }

    public Temp getTemp() {
        return temp;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
