/*
 * One hour of a forecast as Gson maps it: its time, its temperature, and a Rain object that stays
 * null for hours whose JSON has no "rain" key.
 */
package com.valmeren.weather.openweatherapi.onecall.models.hourly;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hourly {

    @SerializedName("dt")
    @Expose
    private Integer dt;
    @SerializedName("temp")
    @Expose
    private Double temp;
    @SerializedName("rain")
    @Expose
    private Rain rain;

    public Integer getDt() {
        return dt;
    }

    public Double getTemp() {
        return temp;
    }

    public Rain getRain() {
        return rain;
    }
}
