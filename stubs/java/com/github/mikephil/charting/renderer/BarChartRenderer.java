/*
 * Stand-in for MPAndroidChart's bar renderer, which no registry here serves: each entry becomes
 * a bar from the baseline (0, or the axis minimum above it) to its value, drawn by drawBar.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer {
    protected final BarChart chart;
    protected final ChartAnimator animator;
    protected final ViewPortHandler viewPortHandler;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.chart = chart;
        this.animator = animator;
        this.viewPortHandler = viewPortHandler;
    }

    public void drawData(Canvas canvas) {
        float half = chart.getData().getBarWidth() / 2;
        float base = Math.max(0f, chart.getShownYRange()[0]);
        for (BarDataSet set : chart.getData().getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry entry : set.getValues()) {
                // Grows from the baseline with phaseY (base 10, y 30, phase 0.5 gives 20); the
                // library scales the value from 0 and clips it to the view.
                float value = base + (entry.getY() - base) * animator.getPhaseY();
                RectF bar = new RectF(chart.pixelX(entry.getX() - half), chart.pixelY(value),
                        chart.pixelX(entry.getX() + half), chart.pixelY(base));
                bar.sort();
                drawBar(canvas, bar, paint);
            }
        }
    }

    protected void drawBar(Canvas canvas, RectF bar, Paint paint) {
        canvas.drawRect(bar, paint);
    }
}
