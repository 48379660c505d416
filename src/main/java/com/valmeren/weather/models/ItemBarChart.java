/*
 * Bundles the daily chart's parallel lists with the axis bounds; index i of each list belongs to
 * the same day. The constructor keeps the caller's lists rather than copies, so later changes to
 * them show through the getters. min and max are taken as given, not computed from the lists.
 */
package com.valmeren.weather.models;

import java.util.ArrayList;

/**
 * The stored daily chart: day labels, whole-degree Celsius lows and highs, icon codes and the
 * axis bounds.
 */
public class ItemBarChart {
    private final ArrayList<String> dateTimeArray;
    private final ArrayList<Integer> tempMinArray;
    private final ArrayList<Integer> tempMaxArray;
    private final ArrayList<String> iconArray;
    private final int min;
    private final int max;

    public ItemBarChart(ArrayList<String> dateTimeArray, ArrayList<Integer> tempMinArray, ArrayList<Integer> tempMaxArray,
                        ArrayList<String> iconArray, int min, int max) {
        this.dateTimeArray = dateTimeArray;
        this.tempMinArray = tempMinArray;
        this.tempMaxArray = tempMaxArray;
        this.iconArray = iconArray;
        this.min = min;
        this.max = max;
    }

    public ArrayList<String> getDateTimeArray() {
        return dateTimeArray;
    }

    public ArrayList<Integer> getTempMinArray() {
        return tempMinArray;
    }

    public ArrayList<Integer> getTempMaxArray() {
        return tempMaxArray;
    }

    public ArrayList<String> getIconArray() {
        return iconArray;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
