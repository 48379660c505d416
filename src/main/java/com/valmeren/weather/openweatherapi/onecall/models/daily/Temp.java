/*
 * The day's low and high; Double keeps the fractions, and a missing key leaves null, so callers
 * must check before unboxing.
 */
package com.valmeren.weather.openweatherapi.onecall.models.daily;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Temp {

    @SerializedName("min")
    @Expose
    private Double min;
    @SerializedName("max")
    @Expose
    private Double max;

    public Double getMin() {
        return min;
    }

    public Double getMax() {
        return max;
    }
}
