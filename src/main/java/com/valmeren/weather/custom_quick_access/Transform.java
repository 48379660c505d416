/*
 * PageTransformer that fades pages by their offset and shifts them vertically instead of
 * horizontally.
 */
package com.valmeren.weather.custom_quick_access;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transform implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // Position 0.25 gives alpha 0.75, and -0.4 gives 0.6; pages at -1 or beyond, or past 1,
        // become invisible.
        if (0 <= position && position <= 1) {
            view.setAlpha(1 - position);
        } else if (-1 < position && position < 0) {
            view.setAlpha(1 + position);
        } else {
            view.setAlpha(0f);
        }
        // This cancels ViewPager's horizontal slide; the Y shift moves each page by one height per
        // position.
        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position * view.getHeight());
    }
}
