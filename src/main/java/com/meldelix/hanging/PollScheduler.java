/*
 * Schedules polls of the sync service in two ways: AlarmManager broadcasts to
 * WFSyncServiceAlarmReceiver for background polling, and java.util.Timer tasks that start
 * WFSyncService directly while the app is in use. Every poll intent carries a PollReason name
 * under the PollType extra, plus the game id for per-game polls. Timer intervals come from the
 * config store in seconds and are multiplied by 1000 for the Timer. Callers keep each returned
 * Timer so they can cancel it.
 */
package com.meldelix.hanging;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.meldelix.wfframework.adm.ADMAvailability;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.appmodel.sync.WFSyncServiceAlarmReceiver;

import java.util.Timer;

public class PollScheduler {


    private static final PollScheduler instance = new PollScheduler();

    static public PollScheduler getInstance() {
        return instance;
    }

    private PollScheduler() {

    }

    /**
     * Falls back to 60 seconds, and the long interval below to 120 seconds, when the config store
     * has no value.
     */
    private static long getShortPollIntervalSeconds() {
        return ServiceLocator.getConfigStore().getLong("ShortPollTimer", 60L);
    }

    private static long getLongPollIntervalSeconds() {
        return ServiceLocator.getConfigStore().getLong("LongPollTimer", 120L);
    }

    /**
     * With no push service, the user's interval drives an inexact repeating alarm and -1 cancels
     * it; with push, a daily exact C2dmFail alarm takes over. With neither push nor a session
     * user, any existing alarm is left unchanged.
     */
    public void scheduleBackgroundPoll(Context context) {
        boolean pushAvailable = PushAvailability.isPushAvailable(context) || ADMAvailability.isADMSupported(context);
        if (!pushAvailable) {
            if (ServiceLocator2.getSessionManager().hasCurrentUser()) {
                long interval = ServiceLocator2.getSessionManager().getPreferences().getBackgroundNotificationInterval();
                if (interval == -1) {
                    cancelAlarm(context);
                } else {
                    Intent intent = new Intent(context, WFSyncServiceAlarmReceiver.class);
                    intent.putExtra(PollIntentKeys.pollTypeKey, PollReason.Background.name());
                    // The preference value is used directly as a millisecond offset and period, so
                    // the first poll comes one interval after now.
                    setAlarm(context, intent, false, SystemClock.elapsedRealtime() + interval, interval);
                }
            }
        } else {
            // Push is available: only schedule a daily fallback poll
            cancelAlarm(context);
            Intent intent = new Intent(context, WFSyncServiceAlarmReceiver.class);
            intent.putExtra(PollIntentKeys.pollTypeKey, PollReason.C2dmFail.name());
            // AlarmManager.INTERVAL_DAY is 86,400,000 ms, so the fallback first fires a day from
            // now and then daily.
            setAlarm(context, intent, true, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY);
        }
    }


    private static void setAlarm(Context context, Intent intent, boolean exactTiming, long startTime, long interval) {
        // PendingIntents are matched by Intent.filterEquals, which ignores extras, so both alarm
        // kinds share this request-code-0 PendingIntent; FLAG_UPDATE_CURRENT replaces its extras
        // and a new repeating alarm replaces the old one.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (exactTiming) {
            alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, startTime, interval, operation);
        } else {
            alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, startTime, interval, operation);
        }
    }

    public void cancelAlarm(Context context) {
        Intent intent = new Intent(context, WFSyncServiceAlarmReceiver.class);
        // The extras are left out because matching ignores them; this cancels the alarm whichever
        // poll reason it carries.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(operation);
    }

    public void requestPoll(Context context, PollReason reason) {
        Intent intent = new Intent(Intent.ACTION_SYNC, null, context, WFSyncService.class);
        intent.putExtra(PollIntentKeys.pollTypeKey, reason.name());
        context.startService(intent);
    }

    public Timer startIdlePolling(Context context) {
        Timer timer = new Timer();
        // With the default 120 seconds, the first Long poll comes after 120,000 ms and then every
        // 120,000 ms.
        timer.schedule(
                new LongPollTask(this, context),
                getLongPollIntervalSeconds() * 1000,
                getLongPollIntervalSeconds() * 1000);
        return timer;
    }

    public Timer startActivePolling(Context context) {
        Timer timer = new Timer();
        // The first delay uses the long interval: with defaults, the first Short poll waits
        // 120,000 ms, then repeats every 60,000 ms.
        timer.schedule(
                new ShortPollTask(this, context),
                getLongPollIntervalSeconds() * 1000,
                getShortPollIntervalSeconds() * 1000);
        return timer;
    }

    public void requestPollForGame(Context context, long gameId) {

        // A null context skips the poll without error instead of failing inside the Timer thread.
        if(context == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SYNC, null, context, WFSyncService.class);
        intent.putExtra(PollIntentKeys.pollTypeKey, PollReason.Short.name());
        intent.putExtra(PollIntentKeys.gameIdKey, gameId);
        context.startService(intent);

    }

    public Timer startGamePollTimer(Context context, long gameId) {
        Timer timer = new Timer();
        timer.schedule(
                new GamePollTask(this, context, gameId),
                getShortPollIntervalSeconds() * 1000,
                getShortPollIntervalSeconds() * 1000);
        return timer;
    }

}
