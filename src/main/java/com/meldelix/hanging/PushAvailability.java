package com.meldelix.hanging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

/**
 * Tests the availability of push.
 *
 */
public class PushAvailability {
    /**
     * Tag for log output from this class.
     */
    private static final String TAG = PushAvailability.class.getSimpleName();

    /**
     * Tests the availability of push, by the following rules:
     * <li> SDK must be > 7
     * <li> Store must be Play Store.
     * <li> App must have the C2DM permissions and receivers.
     * <li> The analytics key must be set.
     *
     * @return true if it's available
     */
    public static boolean isPushAvailable(Context context) {
        // All five conditions must hold. The checks short-circuit, so package queries run only on
        // SDK 8 or later with the Play Store variant, and the analytics key is read last.
        boolean isPushAvailable = Build.VERSION.SDK_INT >= 8 &&
                GameApplication.getStoreVariantFor(context).getStore() ==
                AppStore.GooglePlayStore &&
                hasC2dmPermissions(context) &&
                hasC2dmReceivers(context) &&
                !TextUtils.isEmpty(GameApplication.getInstance().getAnalyticsKey());

        return isPushAvailable;
    }

    /**
     * Tests to verify that the app has the right permissions.
     *
     * @param context the context being asserted upon
     */
    private static boolean hasC2dmPermissions(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();

        // The app must be granted both the shared C2DM receive permission and its own
        // package-scoped message permission.
        int receiveMessages = packageManager.checkPermission(
                "com.google.android.c2dm.permission.RECEIVE", packageName);
        int c2dmBroadcast = packageManager.checkPermission(packageName + ".permission.C2D_MESSAGE",
                packageName);

        // Either permission being missing, not just both, makes push unavailable.
        if (receiveMessages != PackageManager.PERMISSION_GRANTED ||
                c2dmBroadcast != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    /**
     * Tests to verify that the app has receivers for the push and registration intents.
     *
     * @param context the context being asserted upon
     */
    private static boolean hasC2dmReceivers(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();

        // Both intents carry the package name as a category, so only receivers declared for this
        // package match.
        Intent pushIntent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        pushIntent.addCategory(packageName);
        Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        registrationIntent.addCategory(packageName);

        List<ResolveInfo> pushReceivers = packageManager.queryBroadcastReceivers(pushIntent, 0);
        List<ResolveInfo> registrationReceivers =
                packageManager.queryBroadcastReceivers(registrationIntent, 0);

        // A receiver is needed for both message delivery and registration; one alone is not
        // enough.
        boolean pushIntentReceived = !pushReceivers.isEmpty() && !registrationReceivers.isEmpty();
        if (!pushIntentReceived) {
            return false;
        }
        return true;
    }
}
