package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

/**
 * Stand-in for Amazon Device Messaging's ADM (push messaging; not Amazon's code). There is no ADM
 * service on this host: getRegistrationId() answers null and startRegister() sends the app's
 * ADMMessageHandlerBase service the registration error "SERVICE_NOT_AVAILABLE", unless a test (in
 * this package) has made the service available with a registration id (availableRegistrationId);
 * then startRegister() registers the app under that id and sends it to the handler.
 */
public class ADM {

    static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_UNREGISTERED = "unregistered";

    /** Set only by tests in this package: the id the service gives when registering. */
    static String availableRegistrationId;

    private static String registrationId;

    private final Context context;

    public ADM(Context context) {
        this.context = context;
    }

    /** The id this app is registered under, or null when it is not registered. */
    public final String getRegistrationId() {
        return registrationId;
    }

    /** Starts registering; the outcome reaches the app's ADMMessageHandlerBase service. */
    public final void startRegister() {
        Intent result = new Intent(ACTION_REGISTRATION);
        if (availableRegistrationId != null) {
            registrationId = availableRegistrationId;
            result.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        } else {
            result.putExtra(EXTRA_ERROR, "SERVICE_NOT_AVAILABLE");
        }
        sendToHandler(result);
    }

    private void sendToHandler(Intent intent) {
        String packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    if (isHandler(service.name)) {
                        context.startService(new Intent(intent).setClassName(packageName, service.name));
                        return;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package: nobody to tell
        }
        Log.w("ADM", "No ADMMessageHandlerBase service declared in " + packageName);
    }

    private static boolean isHandler(String className) {
        try {
            return ADMMessageHandlerBase.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
