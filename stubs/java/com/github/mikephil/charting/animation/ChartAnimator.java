/*
 * Stand-in for MPAndroidChart's animator, which no registry here serves: a y phase that grows
 * from 0 to 1, redrawing the chart on each step.
 */
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;
import android.view.View;

public class ChartAnimator {
    private float phaseY = 1f;

    public float getPhaseY() {
        return phaseY;
    }

    public void animateY(int durationMillis, View chart) {
        // Uses ValueAnimator's default easing, whereas MPAndroidChart's animateY runs linearly.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            chart.invalidate();
        });
        animator.start();
    }
}
