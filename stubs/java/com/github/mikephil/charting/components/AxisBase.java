/*
 * Stand-in for MPAndroidChart's axis, which no registry here serves: bounds, label count and the
 * formatter that the chart draws its labels with.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    protected ValueFormatter valueFormatter = new ValueFormatter();
    protected float axisMinimum = Float.NaN;
    protected float axisMaximum = Float.NaN;
    protected int labelCount = 6;
    protected float granularity = 1f;
    protected float axisLineWidth = 1f;
    protected boolean drawGridLines = true;
    protected float[] gridDash;

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    /**
     * force is ignored: Chart always spreads labels evenly between the bounds, whereas
     * MPAndroidChart rounds to neat steps unless force is true.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }
}
