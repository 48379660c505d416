/*
 * Gson model for an hourly rain object. The JSON key "1h" is not a legal Java name, so
 * @SerializedName binds it to the field _1h, which stays null when the key is absent.
 */
package com.valmeren.weather.openweatherapi.onecall.models.hourly;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rain {

    @SerializedName("1h")
    @Expose
    private Double _1h;

    public Double get1h() {
        return _1h;
    }

    public void set1h(Double _1h) {
        this._1h = _1h;
    }

}
