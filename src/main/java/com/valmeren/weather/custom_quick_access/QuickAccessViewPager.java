/*
 * ViewPager that pages vertically. The constructor that takes attributes installs Transform, and
 * touch events have their X and Y swapped, scaled to the view's size, before ViewPager handles
 * them. Only the (Context, AttributeSet) constructor installs the transformer.
 */
package com.valmeren.weather.custom_quick_access;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class QuickAccessViewPager extends ViewPager {
    public QuickAccessViewPager(@NonNull Context context) {
        super(context);
    }

    public QuickAccessViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new Transform());
    }

    // Swaps the X and Y coordinates so the pager scrolls vertically.
    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // For a 1080×1920 view, a touch at (540, 480) becomes (480/1920×1080, 540/1080×1920) =
        // (270, 960).
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);

        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapTouchEvent(event));
        // Swapping a second time restores the original coordinates, because the mapping is its own
        // inverse; children then receive the untouched event.
        swapTouchEvent(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapTouchEvent(event));
    }
}
