/*
 * Stand-in for MPAndroidChart's line chart, which no registry here serves: a line through each
 * set's entries, showing a window of the x range that a drag moves.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {
    private float visibleXMaximum = Float.MAX_VALUE;
    private float viewX = -Float.MAX_VALUE;
    private float lastTouchX;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * minXRange is ignored, whereas MPAndroidChart also uses it to limit how far the view can zoom
     * in.
     */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXMaximum = maxXRange;
        invalidate();
    }

    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    @Override
    protected float[] visibleXRange() {
        float[] range = dataXRange();
        float width = Math.min(visibleXMaximum, range[1] - range[0]);
        float low = Math.max(range[0], Math.min(viewX, range[1] - width));
        return new float[]{low, low + width};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && dragEnabled) {
            float[] range = visibleXRange();
            float width = viewPortHandler.getContentRect().width();
            viewX = range[0] - (event.getX() - lastTouchX) * (range[1] - range[0]) / (width > 0 ? width : 1);
            invalidate();
        }
        lastTouchX = event.getX();
        return true;
    }

    /**
     * Only the lines are drawn; by default MPAndroidChart also draws a circle and value text at
     * each entry.
     */
    @Override
    protected void drawData(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        float phase = animator.getPhaseY();
        float[] y = shownY;
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float px = pixelX(entry.getX());
                float py = pixelY(y[0] + (entry.getY() - y[0]) * phase);
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
