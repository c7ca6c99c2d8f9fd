package com.meldelix.wfframework.adm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.meldelix.hanging.AppStore;
import com.meldelix.hanging.GameApplication;

import java.util.List;

/**
 * This class provides a common place for feature/compatibility checks for ADM support in the framework and integrated titles.
 *
 */
public class ADMAvailability {
    private static final String LOG_TAG = ADMAvailability.class.getSimpleName();

    /**
     * Checks for ADM support and returns true, if all conditions are satisfied otherwise returns false.
     *
     * @param context The current context
     * @return boolean Whether ADM is supported
     */
    public static boolean isADMSupported(Context context) {
        // All four checks must pass. Short-circuiting means the receiver query and class lookup
        // run only on API 15+ Amazon Appstore builds.
        return Build.VERSION.SDK_INT >= 15
                && GameApplication.getStoreVariantFor(context).getStore() == AppStore.AmazonAppstore
                && isReceiverRegistered(context)
                && isADMLibraryAvailable();
    }

    /**
     * The class is looked up by name, so a missing ADM library yields false instead of a runtime
     * failure.
     */
    private static boolean isADMLibraryAvailable() {
        boolean admAvailable = false;

        try {
            Class.forName("com.amazon.device.messaging.ADM");
            admAvailable = true;
        } catch (ClassNotFoundException e) { }

        return admAvailable;
    }

    /**
     * Both the RECEIVE and REGISTRATION receivers must resolve for this package's category. If
     * either is missing, the result is false.
     */
    private static boolean isReceiverRegistered(Context context) {
        String packagename = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        Intent receiver = new Intent("com.amazon.device.messaging.intent.RECEIVE");
        receiver.addCategory(packagename);

        Intent registrar = new Intent("com.amazon.device.messaging.intent.REGISTRATION");
        registrar.addCategory(packagename);

        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(receiver, 0);
        List<ResolveInfo> registrars = pm.queryBroadcastReceivers(registrar, 0);

        return !receivers.isEmpty() && !registrars.isEmpty();
    }
}
