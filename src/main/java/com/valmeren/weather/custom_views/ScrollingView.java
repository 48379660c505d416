/*
 * Gates both of ScrollView's touch paths on one flag, which callers switch off while another view
 * needs the vertical drags.
 */
package com.valmeren.weather.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling can be switched off, so that a chart inside it gets the drag.
 */
public class ScrollingView extends ScrollView {
    private boolean scrollingEnabled = true;

    public ScrollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When off, drags are not taken from children, and the view itself consumes nothing, so it
        // stays still.
        return scrollingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollingEnabled && super.onTouchEvent(event);
    }
}
