/*
 * Upper-cases the first character of every text passed through setText before the TextView stores
 * it.
 */
package com.valmeren.weather.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows its text with the first letter in upper case: "light rain" shows as "Light rain".
 */
public class CapitalizedTextView extends AppCompatTextView {

    public CapitalizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && text.length() > 0) {
            // Only the first char changes; the result is a plain String, so any spans in styled
            // text are dropped.
            text = Character.toUpperCase(text.charAt(0)) + text.subSequence(1, text.length()).toString();
        }
        super.setText(text, type);
    }
}
