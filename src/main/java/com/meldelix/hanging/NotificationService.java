/*
 * Contract for showing notifications from an icon, title, message and tap intent, optionally with
 * vibration, a sound and auto-cancel, and for cancelling one or all of them.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public interface NotificationService {
    void showNotification(Context context, int resId, int icon, CharSequence title,
                          CharSequence message, Intent intent);
    void showNotification(Context context, int resId, int icon, CharSequence title,
                                     CharSequence message, Intent intent, boolean vibrate, Uri soundUri, boolean autoCancel);
    void cancelAll2(Context context);
    void cancelNotification(Context context, int id);
}
