/*
 * The top level of a daily forecast; Gson binds only the "daily" array and leaves it null when
 * that key is absent.
 */
package com.valmeren.weather.openweatherapi.onecall.models.daily;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyResult {

    @SerializedName("daily")
    @Expose
    private List<Daily> daily;

    public List<Daily> getDaily() {
        return daily;
    }
}
