/*
 * Starts when App calls startHomeAccess and stops on stopHomeAccess. onCreate shows the
 * notification and then registers the screen-off receiver; onDestroy undoes both in reverse order.
 */
package com.valmeren.weather.custom_quick_access;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.valmeren.weather.custom_quick_access.receivers.QuickAccessReceiver;

/**
 * Keeps quick access running in the foreground. ACTION_SCREEN_OFF reaches only a receiver
 * registered at run time, so the receiver lives as long as this service.
 */
public class QuickAccessService extends Service {
    private final QuickAccessReceiver quickAccessReceiver = new QuickAccessReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.onStartNotification(this);
        registerReceiver(quickAccessReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pair with the registration in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(quickAccessReceiver);
        Notification.onDestroyNotification(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is only ever started.
        return null;
    }
}
