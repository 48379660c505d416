/*
 * Posts a persistent, ongoing notification that puts a given service in the foreground, and
 * removes it again later. On Android O and later it first registers a minimum-importance channel
 * with no sound and no badge, and the builder then posts to that same channel id. Both
 * startForeground and cancel use notification id 1, so onDestroyNotification removes what
 * onStartNotification posted. If the system notification manager is null, neither method does
 * anything.
 */
package com.valmeren.weather.custom_quick_access;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.valmeren.weather.R;

public class Notification {
    public static void onStartNotification(Service service) {
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent for request code 0 and replaces its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The channel and the builder must use the same id, because on Android O and later a
            // notification is shown only through an existing channel.
            String CHANNEL_ID = "345";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, service.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_MIN);
                notificationChannel.setSound(null, null);
                notificationChannel.setShowBadge(false);
                notificationChannel.setLightColor(ContextCompat.getColor(service, R.color.colorPrimary));
                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(service.getApplicationContext(), CHANNEL_ID);
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(false).setOngoing(true).setChannelId(CHANNEL_ID)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent);
            //Phiên bản cao start foreground cho ứng dụng một cách bình thường.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setContentTitle(service.getString(R.string.app_name) + " is running for Quick Access!");
            } else {
                builder.setContentText(service.getString(R.string.app_name) + " is running for Quick Access!");
                builder.setContentTitle(service.getString(R.string.app_name));
            }
            // Id 1 is the value onDestroyNotification cancels; startForeground rejects an id of 0.
            service.startForeground(1, builder.build());
        }
    }

    public static void onDestroyNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            // Must match the id passed to startForeground in onStartNotification.
            mNotificationManager.cancel(1);
        }
    }
}
