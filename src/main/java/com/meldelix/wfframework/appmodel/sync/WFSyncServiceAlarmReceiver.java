/*
 * Turns a sync alarm into a start of WFSyncService, passing on the poll reason, but only while the
 * session manager reports a current user.
 */
package com.meldelix.wfframework.appmodel.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldelix.hanging.PollIntentKeys;
import com.meldelix.hanging.PollReason;
import com.meldelix.hanging.ServiceLocator2;

public class WFSyncServiceAlarmReceiver extends BroadcastReceiver {
    private PollReason syncType;

    public void onReceive(Context context, Intent intent) {
        String pollType = intent.getStringExtra(PollIntentKeys.pollTypeKey);
        // No extra means Background; the enum name is sent on so that the service's valueOf gets
        // the same reason back.
        syncType = (pollType == null ? PollReason.Background : PollReason.valueOf(pollType));

        if (ServiceLocator2.getSessionManager().hasCurrentUser()) {
            // start the service
            Intent serviceIntent =
                    new Intent(android.content.Intent.ACTION_SYNC, null, context, WFSyncService.class);

            serviceIntent.putExtra(PollIntentKeys.pollTypeKey, syncType.toString());
            context.startService(serviceIntent);
        }

    }
}
