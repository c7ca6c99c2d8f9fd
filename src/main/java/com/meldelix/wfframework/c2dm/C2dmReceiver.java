package com.meldelix.wfframework.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldelix.hanging.AssignmentErrorCode;
import com.meldelix.hanging.PollReason;
import com.meldelix.hanging.PollScheduler;
import com.meldelix.hanging.PushAvailability;
import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Receiver to register with for C2DM notifications.
 */
public class C2dmReceiver extends BroadcastReceiver {
    private static final String logTag = C2dmReceiver.class.getSimpleName();


    // ///////////////////////////////////////////////////////////////////////
    // Broadcast Overrides
    // ///////////////////////////////////////////////////////////////////////
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            handleRegistration(intent);
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            handleReceive(context, intent);
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // Implementation
    // ///////////////////////////////////////////////////////////////////////
    /**
     * Handles a registration intent response, saving the id or failed
     * attempts and scheduling the next try if necessary.
     * 
     * @param intent Intent received from the registration, assumed to
     *            have come from my application.
     */
    protected void handleRegistration(Intent intent) {
        String registrationId = intent.getStringExtra("registration_id");
        String errorId = intent.getStringExtra("error");

        // An error takes precedence over a registration id in the same intent.
        if (errorId != null) {
            // Error codes fromCode does not recognise are dropped without counting a failure or
            // scheduling a retry.
            AssignmentErrorCode errorCode = AssignmentErrorCode.fromCode(errorId);
            // Known error code: count the failure and schedule the next attempt
            if (errorCode != null) {
                // A negative stored count is clamped to 0 before incrementing.
                int failedAttempts = Math.max(ServiceLocator2.getDataStore().getUserPreferences().getC2dmRegistrationFailedAttempts(), 0);
                failedAttempts += 1;
                saveFailedAttempts(failedAttempts);

                int retryMultiplier = 1;
                // 1 << 31 is Integer.MIN_VALUE and shift counts wrap at 32, so from the 32nd
                // failure the multiplier stops doubling.
                if (errorCode.isRetryable()) {
                    // Calculate the retry multiplier:
                    // Number of failed attempts so far
                    // 1 == 1
                    // 2 == 2
                    // 3 == 4
                    // 4 == 8
                    retryMultiplier = 1 << (failedAttempts - 1);
                }

                // Example: a retryable code on the third failure with a 30000 ms delay retries
                // 120000 ms from now; non-retryable codes always wait exactly one delay.
                saveNextAttemptTime(System.currentTimeMillis() + (errorCode.getRetryDelayMillis() * retryMultiplier));
            }
        } else if (intent.getStringExtra("unregistered") != null) {
            // Unregistered, reset registration ID and failed attempts
            saveRegistrationId(null);
            saveFailedAttempts(0);
        } else if (registrationId != null) {
            // Successful registration, save id and reset failed attempts
            saveRegistrationId(registrationId);
            saveFailedAttempts(0);
        }
    }

    /**
     * Handles a message, logs it and polls for changes.
     * 
     * @param context Registration context.
     */
    protected void onMessageReceived(Context context) {
        // Log the c2dm notification
        ServiceLocator.getAnalytics().logSessionEvent("notification_android", "c2dm", "received", null, null, null, null);

        // When the feature is disabled the push is still logged, but no poll runs and no
        // background poll is scheduled.
        if (!ServiceLocator2.isFeatureDisabled()) {
            // C2DM - no matter what we poll
            Intent serviceIntent = new Intent(context, WFSyncService.class);
            // The C2dm poll type gives a zero interval in WFSyncService, so the sync starts
            // regardless of the last sync time.
            serviceIntent.putExtra("PollType", PollReason.C2dm.toString());
            context.startService(serviceIntent);

            // Schedule the background poll
            PollScheduler.getInstance().scheduleBackgroundPoll(context);
        }

    }

    /**
     * Handles a pushed message, dropping it if it is addressed to another user.
     * 
     * @param context Receiving context.
     * @param intent Intent carrying the message.
     */
    private void handleReceive(Context context, Intent intent) {
        // Missing extras or a non-numeric user_id throw here and fall through, so the message is
        // still tracked.
        try {
            String zTrack = intent.getExtras().getString("ztrack_key");
            // Nudges skip the recipient check entirely.
            if (!"nudge".equals(zTrack)) {
                // get user id from message
                String strUserId = intent.getExtras().getString("user_id");
                // -1 marks a message without user_id; such messages, like those arriving with no
                // signed-in user, are never discarded.
                long userId = (strUserId == null ? -1 : Long.parseLong(strUserId));

                // get current sessioned user id
                WFUser curUser = ServiceLocator2.getSessionManager().getCurrentUser();

                // verify that a user id is in the c2dm message and that the user id is different from the current one
                if (userId != -1 && curUser != null) {
                    if (userId != curUser.getUserId()) {
                        // discard notification; it's not for this user
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // track anyway
        }

        // track this notification
        onMessageReceived(context);

        // Only send the message if we are accessible to the user; c2dm is
        // the fallback for users to receive notifications.
        if (PushAvailability.isPushAvailable(context)) {
            // Tracking and polling above happen either way; only the hand-off to the network
            // manager depends on push availability.
            ServiceLocator2.getGameManager().handleIntent(intent);
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // PersistentSharedPreference helpers
    // ///////////////////////////////////////////////////////////////////////
    /**
     * Saves the C2DM registration ID for later use by the component.
     * 
     * @param id 'null' Or newly assigned C2DM identifier.
     */
    private static void saveRegistrationId(String id) {
        // null clears the stored id on unregistration.
        ServiceLocator2.getDataStore().getUserPreferences().setC2dmRegistrationId(id);
    }

    /**
     * Stores the most recent number of failed registration attempts.
     * 
     * @param count Failed attempts since last successful registration.
     */
    private static void saveFailedAttempts(int count) {
        ServiceLocator2.getDataStore().getUserPreferences().setC2dmRegistrationFailedAttempts(count);
    }

    /**
     * Saves the next time the app should attempt a registration.
     * 
     * @param time Time that the app should try to register with C2DM again.
     */
    private static void saveNextAttemptTime(long time) {
        ServiceLocator2.getDataStore().getUserPreferences().setC2dmRegistrationNextAttemptTime(time);
    }
}
