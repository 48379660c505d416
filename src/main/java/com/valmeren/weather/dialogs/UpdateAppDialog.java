/*
 * Reads every text, the icon and the link from ConfigID.CONFIG_ID at show time, and builds a
 * one-button AlertDialog around a framed icon. The positive button opens the update link with
 * ACTION_VIEW.
 */
package com.valmeren.weather.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.valmeren.weather.ads.ConfigID;

/**
 * Tells of a new version with ConfigID's update title, message and icon; its action opens the
 * update link.
 */
public class UpdateAppDialog {
    private final Activity activity;

    public UpdateAppDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        ImageView icon = new ImageView(activity);
        // The dialog stretches its view to its own size; a 64 dp square inside a frame gives Glide
        // a size to load into and keeps the icon small above the action.
        int size = Math.round(64 * activity.getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(activity);
        // At density 2.75 the square is 64 × 2.75 = 176 px on each side.
        frame.addView(icon, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // Loads asynchronously, so the dialog may show before the icon appears.
        Glide.with(activity).load(ConfigID.CONFIG_ID.getUpdateIcon()).into(icon);
        // There is no negative button; the back key closes the dialog without opening the link.
        new AlertDialog.Builder(activity)
                .setTitle(ConfigID.CONFIG_ID.getUpdateTitle())
                .setMessage(ConfigID.CONFIG_ID.getUpdateMessage())
                .setView(frame)
                .setPositiveButton(ConfigID.CONFIG_ID.getUpdateActionTitle(), (dialog, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigID.CONFIG_ID.getUpdateLink()))))
                .show();
    }
}
