/*
 * One weather condition from a response: its text, shown as the description, and its icon code,
 * which GetCurrentWeatherUtils turns into an animation or a drawable.
 */
package com.valmeren.weather.openweatherapi.onecall.models.current;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Weather {

    @SerializedName("description")
    @Expose
    private String description;
    /** A code such as "10d": its digits tell the kind of weather, the letter day or night. */
    @SerializedName("icon")
    @Expose
    private String icon;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
