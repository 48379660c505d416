package com.valmeren.weather.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
        icon.setAdjustViewBounds(true);
        Glide.with(activity).load(ConfigID.CONFIG_ID.getUpdateIcon()).into(icon);
        new AlertDialog.Builder(activity)
                .setTitle(ConfigID.CONFIG_ID.getUpdateTitle())
                .setMessage(ConfigID.CONFIG_ID.getUpdateMessage())
                .setView(icon)
                .setPositiveButton(ConfigID.CONFIG_ID.getUpdateActionTitle(), (dialog, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigID.CONFIG_ID.getUpdateLink()))))
                .show();
    }
}
