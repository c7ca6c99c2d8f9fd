/*
 * Shared singleton that builds, posts and cancels status-bar notifications. Both showNotification
 * overloads fill in defaults and end in showNotificationWithBitmap, which sets up a
 * NotificationCompat builder and a tap intent, then hands the result to postNotification. The
 * feature store's "unique_notifications" flag decides how ids are used: when it is off, all
 * notifications are cleared and the new one is posted under id 0, so at most one stays visible,
 * and cancelling any id clears them all.
 */
package com.meldelix.hanging;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper implements NotificationService {
    private static NotificationHelper instance = new NotificationHelper();

    public static NotificationHelper getInstance() { return instance; }
    private NotificationHelper() { }

    @Override
    public void showNotification(Context context, int resId, int icon, CharSequence title,
                                 CharSequence message, Intent intent) {
        // Defaults: no vibration, no custom sound, not auto-cancelled.
        showNotification(context, resId, icon, title, message, intent, false, null, false);
    }

    @Override
    public void showNotification(Context context, int resId, int icon, CharSequence title,
                                            CharSequence message, Intent intent, boolean vibrate, Uri soundUri, boolean autoCancel) {
        showNotificationWithBitmap(context, resId,  icon, null, title, message, intent, vibrate, soundUri, autoCancel);
    }

    public void showNotificationWithBitmap(Context context, int resId, int smallIcon,
                                           Bitmap largeIcon, CharSequence title,
                                           CharSequence message, Intent intent,
                                           boolean vibrate, Uri soundUri, boolean autoCancel) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(smallIcon);
        mBuilder.setLargeIcon(largeIcon);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setWhen(System.currentTimeMillis());
        // Passing 0 when vibrate is false turns off all platform defaults, so no default sound or
        // lights are added either.
        mBuilder.setDefaults(vibrate ? NotificationCompat.DEFAULT_VIBRATE : 0);
        if (soundUri != null) {
            mBuilder.setSound(soundUri);
        }
        mBuilder.setAutoCancel(autoCancel);

        // Request code 0 with FLAG_UPDATE_CURRENT means a later notification whose intent matches
        // replaces the earlier intent's extras; FLAG_ONE_SHOT lets the intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(pendingIntent);

        postNotification(context, resId, mBuilder.getNotification());
    }

    public void postNotification(Context context, int id, Notification notification) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // For example, with the flag off, posting id 5 then id 7 cancels everything each time and
        // sends both as id 0, so only the second shows.
        boolean allowMultiple = ServiceLocator.getFeatureStore().isFeatureEnabled("unique_notifications");
        if (!allowMultiple)
            cancelAll2(context);
        mNotificationManager.notify(allowMultiple ? id : 0, notification);
    }

    @Override
    public void cancelAll2(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    @Override
    public void cancelNotification(Context context, int id) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the flag off, the visible notification sits under id 0 rather than the given id, so
        // clearing all is how it gets removed.
        if (!ServiceLocator.getFeatureStore().isFeatureEnabled("unique_notifications"))
            cancelAll2(context);
        else
            mNotificationManager.cancel(id);
    }
}
