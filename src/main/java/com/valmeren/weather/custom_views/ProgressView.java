/*
 * Each setter stores its value and calls invalidate. onDraw then rebuilds the track, the gradient
 * shader and the fill rectangle from the current width, height and values.
 */
package com.valmeren.weather.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled from the left up to progress / max, in a gradient across the whole
 * width, over a faint track.
 */
public class ProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * LinearGradient with null positions needs at least two colors, so applyGradient must pass two
     * or more.
     */
    private int[] colors = {Color.WHITE, Color.WHITE};
    private int max = 100;
    private int progress;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.argb(60, 255, 255, 255));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void applyGradient(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    /** Kept between 0 and max. */
    public void setProgress(int progress) {
        // With max 100, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height rounds each end into a semicircle.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, trackPaint);
        // The gradient spans the full width, so a half-filled bar shows only the left half of the
        // colors.
        progressPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.CLAMP));
        // Width 300, progress 40, max 100: the fill ends at 300 × 40 / 100 = 120 px.
        canvas.drawRoundRect(new RectF(0, 0, getWidth() * progress / (float) max, getHeight()), radius, radius, progressPaint);
    }
}
