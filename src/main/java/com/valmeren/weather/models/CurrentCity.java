/*
 * A mutable row object: the no-argument constructor and the setters fill it from the database,
 * while the name-only constructor leaves the coordinates at 0.
 */
package com.valmeren.weather.models;

import java.util.Objects;

/**
 * A row of the CURRENT table. Two cities with the same name and coordinates are equal, whatever
 * their ids.
 */
public class CurrentCity {
    private int id;
    private String name;
    private double lat;
    private double lng;

    public CurrentCity() {
    }

    public CurrentCity(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CurrentCity)) return false;
        CurrentCity that = (CurrentCity) o;
        // Double.compare makes 0.0 and -0.0 unequal and NaN equal to itself; id is not compared.
        return Double.compare(that.lat, lat) == 0 && Double.compare(that.lng, lng) == 0 && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so hash sets merge rows that differ only in id.
        return Objects.hash(name, lat, lng);
    }
}
