/*
 * Stand-in for KProgressHUD (com.kaopiz.kprogresshud), which no registry here serves: a dialog
 * with a spinner, the label and the details label.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds a dialog holding a platform spinner above a white label and a light-gray details label on
 * a translucent black panel; setters return this for chaining, and the dim amount is only applied
 * to the window once show has run.
 */
public class KProgressHUD {
    public enum Style {SPIN_INDETERMINATE}

    private final Dialog dialog;
    private final TextView label;
    private final TextView detailsLabel;
    private float dimAmount;

    public KProgressHUD(Context context) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        layout.addView(new ProgressBar(context));
        label = new TextView(context);
        detailsLabel = new TextView(context);
        label.setTextColor(Color.WHITE);
        detailsLabel.setTextColor(Color.LTGRAY);
        layout.addView(label);
        layout.addView(detailsLabel);
        dialog.setContentView(layout);
    }

    /** The spinner is the only style. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    public KProgressHUD setDetailsLabel(String text) {
        detailsLabel.setText(text);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** The platform spinner turns at its own speed. */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
