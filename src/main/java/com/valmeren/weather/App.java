/*
 * Runs once per process: stores the instance for getApp, builds Flurry with FLURRY_API_KEY, and
 * starts the quick access service when its switch is on. startHomeAccess and stopHomeAccess
 * address that one service by the same explicit intent.
 */
package com.valmeren.weather;

import android.app.Application;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.valmeren.weather.custom_quick_access.OnStartQuickAccess;
import com.valmeren.weather.custom_quick_access.QuickAccessService;

/**
 * The application. Flurry is set up here, before SplashActivity asks FlurryConfig for the ad
 * settings, and the quick access service starts when its switch is on.
 */
public class App extends Application {
    public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
    private static App app;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getApp is non-null for any code that the later steps reach.
        app = this;
        new FlurryAgent.Builder().build(this, FLURRY_API_KEY);
        if (OnStartQuickAccess.START.isOn()) {
            startHomeAccess();
        }
    }

    public void startHomeAccess() {
        // ContextCompat uses startForegroundService on API 26 and up, and startService below that.
        ContextCompat.startForegroundService(this, new Intent(this, QuickAccessService.class));
    }

    public void stopHomeAccess() {
        stopService(new Intent(this, QuickAccessService.class));
    }
}
