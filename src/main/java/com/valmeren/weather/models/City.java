/*
 * Plain data that Gson fills from the bundled city list. It has no setters, so its values change
 * only through deserialization, and numbers missing from the JSON stay 0.
 */
package com.valmeren.weather.models;

/**
 * A city of the bundled list, read by Gson. The country is its ISO 3166 alpha-2 code; the state
 * is a US postal code, or empty.
 */
public class City {
    private int id;
    private String name;
    private String state;
    private String country;
    private double lat;
    private double lng;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
