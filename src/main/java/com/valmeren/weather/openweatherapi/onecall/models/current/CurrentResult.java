/*
 * The top level of a response as Gson maps it; only the "current" object is bound, and every other
 * key is ignored.
 */
package com.valmeren.weather.openweatherapi.onecall.models.current;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentResult {

    @SerializedName("current")
    @Expose
    private Current current;

    public Current getCurrent() {
        return current;
    }
}
