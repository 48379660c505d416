/*
 * Stand-in for MPAndroidChart's bar entry, which no registry here serves.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
