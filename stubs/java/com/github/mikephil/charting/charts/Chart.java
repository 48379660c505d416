/*
 * Stand-in for MPAndroidChart's chart view, which no registry here serves. It keeps what the app
 * sets and draws it plainly: the left axis's labels between its minimum and maximum, the x
 * labels from the x axis's formatter, the legend, then the data, which each chart draws.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T data;
    /**
     * Kept but never drawn here, unlike MPAndroidChart, which draws the description text (by
     * default "Description Label") in a corner.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Never drawn here, whereas MPAndroidChart draws an enabled right axis by default.
     */
    private final YAxis axisRight = new YAxis();
    protected final ChartAnimator animator = new ChartAnimator();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] extraOffsets = new float[4];
    protected boolean touchEnabled = true;
    protected boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    /**
     * This flag, drawBorders and the friction coefficient are stored but never used here, whereas
     * MPAndroidChart paints the grid background and borders and decelerates drags.
     */
    private boolean drawGridBackground;
    private boolean drawBorders;
    private float dragDecelerationFrictionCoef = 0.9f;
    /** The x and y ranges of the frame being drawn, worked out once per frame. */
    protected float[] shownX = {0f, 1f};
    protected float[] shownY = {0f, 1f};

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    /**
     * Only redraws here, whereas MPAndroidChart recomputes ranges, axes and offsets and leaves the
     * redraw to invalidate().
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void animateY(int durationMillis) {
        animator.animateY(durationMillis, this);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    public void setDrawBorders(boolean draw) {
        drawBorders = draw;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** The smallest and largest x of all entries. */
    protected float[] dataXRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry entry : set.getValues()) {
                min = Math.min(min, entry.getX());
                max = Math.max(max, entry.getX());
            }
        }
        return min > max ? new float[]{0f, 1f} : new float[]{min, max};
    }

    /** The x range on screen; the whole data by default. */
    protected float[] visibleXRange() {
        return dataXRange();
    }

    /** The left axis's bounds where set, else those of the data. */
    protected float[] yRange() {
        float min = axisLeft.getAxisMinimum();
        float max = axisLeft.getAxisMaximum();
        if (Float.isNaN(min) || Float.isNaN(max)) {
            float low = 0f;
            float high = 1f;
            for (DataSet<? extends Entry> set : data.getDataSets()) {
                for (Entry entry : set.getValues()) {
                    low = Math.min(low, entry.getY());
                    high = Math.max(high, entry.getY());
                }
            }
            min = Float.isNaN(min) ? low : min;
            max = Float.isNaN(max) ? high : max;
        }
        return new float[]{min, max == min ? min + 1 : max};
    }

    public float[] getShownYRange() {
        return shownY;
    }

    public float pixelX(float x) {
        float[] range = shownX;
        RectF content = viewPortHandler.getContentRect();
        float span = range[1] - range[0] == 0 ? 1 : range[1] - range[0];
        return content.left + (x - range[0]) / span * content.width();
    }

    public float pixelY(float y) {
        float[] range = shownY;
        RectF content = viewPortHandler.getContentRect();
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float text = 10 * density;
        paint.setTextSize(text);
        paint.setStyle(Paint.Style.FILL);
        if (data == null) {
            paint.setColor(xAxis.getTextColor());
            canvas.drawText("No chart data available.", text, getHeight() / 2f, paint);
            return;
        }
        viewPortHandler.setContentRect(
                getPaddingLeft() + (extraOffsets[0] + (axisLeft.isEnabled() ? 36 : 0)) * density,
                getPaddingTop() + (extraOffsets[1] + (legend.isEnabled() ? 16 : 4)) * density,
                getWidth() - getPaddingRight() - extraOffsets[2] * density,
                getHeight() - getPaddingBottom() - (extraOffsets[3] + (xAxis.isEnabled() ? 16 : 0)) * density);
        RectF content = viewPortHandler.getContentRect();
        shownX = visibleXRange();
        shownY = yRange();
        float[] y = shownY;
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            int count = Math.max(2, axisLeft.getLabelCount());
            for (int i = 0; i < count; i++) {
                float value = y[0] + (y[1] - y[0]) * i / (count - 1);
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(value),
                        content.left - 34 * density, pixelY(value) + text / 3, paint);
            }
        }
        float[] x = shownX;
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getTextColor());
            // Labels every whole x in range, ignoring granularity and label count, which
            // MPAndroidChart uses to space x labels.
            for (int i = (int) Math.ceil(x[0]); i <= x[1]; i++) {
                String label = xAxis.getValueFormatter().getFormattedValue(i);
                canvas.drawText(label, pixelX(i) - paint.measureText(label) / 2, content.bottom + text + 2 * density, paint);
            }
        }
        if (legend.isEnabled()) {
            float left = content.left;
            for (DataSet<? extends Entry> set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(left, getPaddingTop() + 2 * density, left + text, getPaddingTop() + 2 * density + text, paint);
                paint.setColor(legend.getTextColor());
                canvas.drawText(set.getLabel(), left + text * 1.5f, getPaddingTop() + 2 * density + text, paint);
                left += text * 2.5f + paint.measureText(set.getLabel());
            }
        }
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();
    }

    protected abstract void drawData(Canvas canvas);
}
