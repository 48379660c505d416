/*
 * Stand-in for MPAndroidChart's value formatter, which no registry here serves.
 */
package com.github.mikephil.charting.formatter;

public class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
