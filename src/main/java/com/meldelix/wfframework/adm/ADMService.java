/*
 * Handles Amazon Device Messaging callbacks and keeps registration state in user preferences. A
 * new registration id is stored, and unregistering clears the id and zeroes the failure count.
 * Each registration error raises the failure count and sets a doubling wait before the next
 * attempt, which the registration manager checks before registering again. Each incoming message
 * logs an analytics event, then starts the sync service and schedules a background poll unless the
 * feature is disabled.
 */
package com.meldelix.wfframework.adm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.meldelix.hanging.GameApplication;
import com.meldelix.hanging.Logger;
import com.meldelix.hanging.PollReason;
import com.meldelix.hanging.PollScheduler;
import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;

/**
 * Base service class for the WFFramework ADM feature
 *
 */
public class ADMService extends ADMMessageHandlerBase {
    private static final String LOG_TAG = ADMService.class.getSimpleName();

    public ADMService() {
        super("AdmReceiver");
        Logger.info(LOG_TAG, "ADM Broadcast receiver created");
    }

    @Override
    protected void onRegistered(String registrationId) {
        // An empty id is ignored, leaving any previously stored id in place.
        if (!TextUtils.isEmpty(registrationId)) {
            setADMRegistrationId(registrationId);
        }
    }

    @Override
    protected void onUnregistered(String registrationId) {
        setADMRegistrationId(null);
        setADMRegistrationFailedAttempts(0);
    }

    @Override
    protected void onRegistrationError(String error) {
        // Negative stored counts are clamped to zero before incrementing, so the first failure
        // always records 1.
        int retryCount = Math.max(ServiceLocator2.getDataStore().getUserPreferences().getADMRegistrationFailedAttempts(), 0) + 1;
        setADMRegistrationFailedAttempts(retryCount);
        // The wait doubles per failure: count 1 waits one week, count 3 waits 1<<2 = four weeks
        // from now.
        setADMRegistrationNextAttemptTime((1 << (retryCount-1)) * DateUtils.WEEK_IN_MILLIS + System.currentTimeMillis());
    }

    @Override
    protected void onMessage(Intent intent) {
        // The application context is used rather than this service's own context.
        handleMessage(GameApplication.getInstance().getApplicationContext(), intent);
    }

    protected void handleMessage(Context context) {
        ServiceLocator.getAnalytics().logSessionEvent("notification_android", "c2dm", "received", null, null, null, null);

        // When the feature is disabled, only the analytics event above is recorded.
        if (!ServiceLocator2.isFeatureDisabled()) {

            Intent intent = new Intent(context, WFSyncService.class);
            intent.putExtra("PollType", PollReason.C2dm.toString());

            context.startService(intent);


            PollScheduler.getInstance().scheduleBackgroundPoll(context);
        }
    }

    private void handleMessage(Context context, Intent intent) {
        handleMessage(context);

        // The raw intent reaches the game manager only when every ADM support check passes.
        if(ADMAvailability.isADMSupported(context)){
            ServiceLocator2.getGameManager().handleIntent(intent);
        }
    }

    private static void setADMRegistrationId(String registrationId) {
        ServiceLocator2.getDataStore().getUserPreferences().setADMRegistrationId(registrationId);
    }

    private static void setADMRegistrationFailedAttempts(int retryCount) {
        ServiceLocator2.getDataStore().getUserPreferences().setADMRegistrationFailedAttempts(retryCount);
    }

    private static void setADMRegistrationNextAttemptTime(long nextAttemptTime) {
        ServiceLocator2.getDataStore().getUserPreferences().setADMRegistrationNextAttemptTime(nextAttemptTime);
    }
}
