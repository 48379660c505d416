/*
 * Replaces the rectangle that the base bar renderer draws for each bar with a rounded one, using
 * one radius for both corner axes.
 */
package com.valmeren.weather;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the bars with rounded corners.
 */
public class RoundedBarChartRenderer extends BarChartRenderer {
    /**
     * Pixels; it stays 0, which gives square corners, until setmRadius is called.
     */
    private float mRadius;

    public RoundedBarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Read on every draw, so a new value shows at the chart's next redraw.
     */
    public void setmRadius(float mRadius) {
        this.mRadius = mRadius;
    }

    @Override
    protected void drawBar(Canvas canvas, RectF bar, Paint paint) {
        canvas.drawRoundRect(bar, mRadius, mRadius, paint);
    }
}
