/*
 * Holds one city's weather, set field by field; only the city is fixed at construction. The int
 * fields read 0 until set, while wind and pressure are boxed and read null, so a caller can tell a
 * missing value from a zero.
 */
package com.valmeren.weather.models;

/**
 * One city's current weather: its row of the "add" page (city, temp, description), or the stored
 * copy that the first page shows offline.
 */
public class CurrentWeathers {
    /**
     * No setter exists, so the city stays as constructed.
     */
    private String city;
    private String temp;
    private String description;
    private String imageStatus;
    private int temprogress;
    /**
     * Reads 0 until set, which looks the same as a reported 0.
     */
    private int humidity;
    private String sunrise;
    private String sunset;
    /**
     * Null until set; unboxing it without a check throws NullPointerException.
     */
    private Double wind;
    /**
     * Like wind, null until set.
     */
    private Integer pressure;

    public CurrentWeathers(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageStatus() {
        return imageStatus;
    }

    public void setImageStatus(String imageStatus) {
        this.imageStatus = imageStatus;
    }

    public int getTemprogress() {
        return temprogress;
    }

    public void setTemprogress(int temprogress) {
        this.temprogress = temprogress;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public Double getWind() {
        return wind;
    }

    public void setWind(Double wind) {
        this.wind = wind;
    }

    public Integer getPressure() {
        return pressure;
    }

    public void setPressure(Integer pressure) {
        this.pressure = pressure;
    }
}
