/*
 * Builds and shows a two-button AlertDialog for the activity passed in; only the positive button
 * does anything beyond closing.
 */
package com.valmeren.weather.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.valmeren.weather.R;

/**
 * Asks for the overlay permission that the quick access screen needs, and opens the system's
 * screen for it.
 */
public class GivePermissionDialog {
    private final Activity activity;

    public GivePermissionDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // The "package:" URI opens this app's own overlay setting instead of the list of apps.
        // Nothing reports back whether the permission was granted, so callers must check again
        // when they return.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_message)
                .setPositiveButton(R.string.permission_allow, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()))))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
