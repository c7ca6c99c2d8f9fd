/*
 * Runs background syncs as a started service. Alarm receivers and push handlers start it with a
 * poll-type extra, and processIntent turns that extra into a PollReason and a minimum interval. A
 * sync thread starts only if enough time has passed since the LastSync time kept in the shared
 * config store, or if the reason is Force. markSynced is the only shown writer of LastSync, so the
 * throttle only advances when it is called.
 */
package com.meldelix.wfframework.appmodel.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meldelix.hanging.PollIntentKeys;
import com.meldelix.hanging.PollReason;
import com.meldelix.hanging.PollScheduler;
import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.SyncRunnable;

public class WFSyncService extends Service {
    private static final String logTag = WFSyncService.class.getSimpleName();
    private PollReason syncType;
    private long requestTime;

    /**
     * Returns the reason stored by the latest processIntent call; it is null until an intent has
     * been processed.
     */
    public static PollReason getSyncType(WFSyncService wfSyncService) {
        return wfSyncService.syncType;
    }

    public static void markSynced() {
        recordLastSync();
    }

    public void onCreate() {
        super.onCreate();
    }

    public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
        if (paramIntent == null) {
            // restarted by the system without an intent; reschedule the background poll
            PollScheduler.getInstance().scheduleBackgroundPoll(this);
        } else {
            processIntent(paramIntent);
        }
        return START_STICKY; // always make sure we keep running if possible
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public IBinder onBind(Intent paramIntent) {
        return null;
    }

    private static long getShortPollTimer() {
        return ServiceLocator.getConfigStore().getLong("ShortPollTimer", 60);
    }

    private static long getBackgroundInterval() {
        return ServiceLocator2.getSessionManager().getPreferences().getBackgroundNotificationInterval();
    }

    private static long getLongPollTimer() {
        return ServiceLocator.getConfigStore().getLong("LongPollTimer", 120);
    }

    private static long getLastSync() {
        return ServiceLocator.getConfigStore().getLong("LastSync", 0);
    }

    private static void recordLastSync() {
        ServiceLocator.getConfigStore().putLong("LastSync", System.currentTimeMillis());
    }

    protected void processIntent(Intent intent) {
        String pollType = intent.getStringExtra(PollIntentKeys.pollTypeKey);
        // A missing extra means Short; an unknown name makes valueOf throw
        // IllegalArgumentException.
        syncType = (pollType == null ? PollReason.Short : PollReason.valueOf(pollType));
        requestTime = intent.getLongExtra(PollIntentKeys.gameIdKey, 0);

        // determine polling interval; (timers are in seconds; convert to ms)
        long interval =
                (syncType == PollReason.Short ? WFSyncService.getShortPollTimer() :
                        syncType == PollReason.Long ? WFSyncService.getLongPollTimer() :
                                (syncType == PollReason.Background || syncType == PollReason.C2dmFail) ? getBackgroundInterval() / 1000 :
                                        syncType == PollReason.C2dm ? 0 :
                                                0) * 1000;

        // if not enough time has expired since last sync, then quit; will try again next poll
        long mustEnd = WFSyncService.getLastSync() + interval;
        // With Short and the default 60 s, the interval is 60000 ms: a request 56 s after LastSync
        // runs, since 56000 + 5000 >= 60000, and one at 50 s does not. The Background value is cut
        // to whole seconds by the /1000, and C2dm and Force get 0 ms.
        long currentTime = System.currentTimeMillis();
        if ((currentTime + 5000) >= mustEnd || syncType == PollReason.Force) {

            // do the sync
            Thread t = new Thread(new SyncRunnable(this));
            // Running the sync on its own thread keeps onStartCommand, which runs on the main
            // thread, from blocking.
            t.setName("WFSync");
            t.start();
        }
    }
}
