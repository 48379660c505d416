/*
 * Stand-in for MPAndroidChart's line data set, which no registry here serves.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode {LINEAR, CUBIC_BEZIER}

    /**
     * Nothing here reads these; the library's renderer draws by them.
     */
    private Mode mode = Mode.LINEAR;
    private float lineWidth = 1f;
    private boolean drawFilled;
    private int fillAlpha = 85;
    private Drawable fillDrawable;
    private IFillFormatter fillFormatter;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private boolean drawHighlightIndicators = true;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        fillFormatter = formatter;
    }

    public void setDrawCircles(boolean draw) {
        drawCircles = draw;
    }

    public void setDrawCircleHole(boolean draw) {
        drawCircleHole = draw;
    }

    /**
     * Shares one flag with setDrawHighlightIndicators here; the library keeps the horizontal and
     * vertical indicators apart.
     */
    public void setDrawHorizontalHighlightIndicator(boolean draw) {
        drawHighlightIndicators = draw;
    }

    public void setDrawHighlightIndicators(boolean draw) {
        drawHighlightIndicators = draw;
    }
}
