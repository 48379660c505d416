/*
 * Stand-in for MPAndroidChart's bar chart, which no registry here serves: a bar per entry, drawn
 * by its renderer.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends Chart<BarData> {
    private BarChartRenderer renderer = new BarChartRenderer(this, animator, viewPortHandler);
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(BarChartRenderer renderer) {
        this.renderer = renderer;
    }

    public void setDrawBarShadow(boolean draw) {
        drawBarShadow = draw;
    }

    public void setDrawValueAboveBar(boolean above) {
        drawValueAboveBar = above;
    }

    /**
     * With no data this fails on a null, whereas MPAndroidChart throws a RuntimeException asking
     * for data to be set first.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    /** Half a unit of room on each side of the outer bars. */
    @Override
    protected float[] visibleXRange() {
        float[] range = dataXRange();
        return new float[]{range[0] - 0.5f, range[1] + 0.5f};
    }

    @Override
    protected void drawData(Canvas canvas) {
        renderer.drawData(canvas);
    }
}
