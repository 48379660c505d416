/*
 * Gson binds the time zone name and the list of hours, and ignores every other top-level key.
 */
package com.valmeren.weather.openweatherapi.onecall.models.hourly;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HourlyResult {

    /** A time zone name such as "Europe/Paris". */
    @SerializedName("timezone")
    @Expose
    private String timezone;
    /**
     * Null, not an empty list, when the response has no "hourly" key.
     */
    @SerializedName("hourly")
    @Expose
    private List<Hourly> hourly;

    public String getTimezone() {
        return timezone;
    }

    public List<Hourly> getHourly() {
        return hourly;
    }
}
