/*
 * The constructor registers this listener with every enabled provider and seeds location from the
 * first last-known fix; onLocationChanged then overwrites it with each new fix. The getters read
 * that one field and return 0 until a fix exists. Subclasses supply onCancel, which runs when the
 * settings dialog is cancelled, and callers must call stopUsingGPS to end the updates.
 */
package com.valmeren.weather.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * Listens to the device's location providers, starting from their last known location. The
 * location permission must already be granted.
 */
public abstract class GPSHelper implements LocationListener {
    /** SplashActivity.onActivityResult handles the location settings screen by this code. */
    public static final int REQUEST_LOCATION_SETTINGS = 10;
    /**
     * Order matters: GPS is asked first, so its last-known fix wins when both providers have one.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final Activity activity;
    private final LocationManager locationManager;
    private Location location;

    @SuppressLint("MissingPermission")
    public GPSHelper(Activity activity) {
        this.activity = activity;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : PROVIDERS) {
            // A provider that is off now is never registered, even if it is turned on later.
            if (locationManager.isProviderEnabled(provider)) {
                // At most one update a second from this provider, with no minimum distance.
                locationManager.requestLocationUpdates(provider, 1000, 0, this);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        }
    }

    public abstract void onCancel();

    /** true while a location provider is on. */
    public boolean canGetLocation() {
        // Checked live on each call, not taken from the constructor's state.
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }

    public double getLatitude() {
        // A real fix at 0 and no fix at all look the same.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    /** The latitude as text, "0" until a fix comes. */
    public String getLat() {
        return location == null ? "0" : String.valueOf(location.getLatitude());
    }

    public String getLng() {
        return location == null ? "0" : String.valueOf(location.getLongitude());
    }

    public void showSettingsAlert() {
        // Cancel and back both cancel the dialog, which runs onCancel; Settings does not, and its
        // result returns to the activity with REQUEST_LOCATION_SETTINGS.
        new AlertDialog.Builder(activity)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", (dialog, which) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> onCancel())
                .show();
    }

    public void stopUsingGPS() {
        // Removes this listener from all providers at once; until then the manager keeps it, along
        // with the activity it holds.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix replaces the last one, whatever its provider or accuracy.
        this.location = location;
    }

    // Abstract before API 30, so they are written out for older devices.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
