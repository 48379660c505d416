/*
 * Holds one hourly chart as two parallel lists, where the label at index i belongs to the value at
 * index i, plus the bounds of the value axis.
 */
package com.valmeren.weather.models;

import java.util.ArrayList;

/**
 * The stored hourly chart: hour labels, whole-degree Celsius values and the axis bounds.
 */
public class ItemLineChart {
    private final ArrayList<String> dateTimeArray;
    private final ArrayList<Integer> valueArray;
    private final int min;
    private final int max;

    /**
     * Keeps the given lists themselves, not copies, so a caller that changes them later changes
     * this chart too.
     */
    public ItemLineChart(ArrayList<String> dateTimeArray, ArrayList<Integer> valueArray, int min, int max) {
        this.dateTimeArray = dateTimeArray;
        this.valueArray = valueArray;
        this.min = min;
        this.max = max;
    }

    public ArrayList<String> getDateTimeArray() {
        return dateTimeArray;
    }

    public ArrayList<Integer> getValueArray() {
        return valueArray;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
