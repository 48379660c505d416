/*
 * Gates both of ViewPager's touch paths on one flag; setCurrentItem still changes pages while
 * swiping is off.
 */
package com.valmeren.weather.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off.
 */
public class CustomSwipeViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public CustomSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When off, the pager never intercepts, so its children keep their touches.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When off, the event is left unconsumed and the pager does not move.
        return pagingEnabled && super.onTouchEvent(event);
    }
}
