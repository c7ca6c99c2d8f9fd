package com.meldelix.hanging;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.meldelix.wfframework.datamodel.WFUserPreferences;

/**
 * Starts registration with the C2DM push service. Nothing is sent while a registration id is
 * stored, or before the retry time C2dmReceiver stores after a failed attempt. The id arrives later
 * in C2dmReceiver, which stores it.
 */
public class AdmInitializer {

    private AdmInitializer() {
    }

    public static void initialize(Context context) {
        WFUserPreferences prefs = ServiceLocator2.getDataStore().getUserPreferences();
        String registrationId = prefs.getC2dmRegistrationId();
        if (registrationId != null && registrationId.length() != 0) {
            return;
        }
        if (System.currentTimeMillis() < prefs.getC2dmRegistrationNextAttemptTime()) {
            return;
        }

        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTER");
        registration.setPackage("com.google.android.gsf");
        // The app extra identifies this application to the push service.
        registration.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        // Push is only available with an analytics key set, and that key names the sender.
        registration.putExtra("sender", GameApplication.getInstance().getAnalyticsKey());
        context.startService(registration);
    }
}
