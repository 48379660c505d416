/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * the part of a chart component that ItemDataFragment sets.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {
    protected boolean enabled = true;
    protected int textColor = Color.BLACK;
    protected float textSize = 10f;
    protected float xOffset;
    protected float yOffset;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Chart draws all labels at a fixed 10dp whatever is set here, unlike MPAndroidChart.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }
}
