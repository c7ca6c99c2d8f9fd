/*
 * Runs a background poll that fetches changed games from the server and reports progress to a
 * caller through a ResultReceiver. onHandleIntent runs on the IntentService worker thread. It
 * skips the poll when the interval stored for its poll type has not yet passed. Otherwise it reads
 * the newest game date, move id and chat id from the local database, stamps the poll time and
 * passes these to ServerConnection.getGames. Each reply is routed into SyncHandler, which reports
 * status, stores the poll intervals the server sends and, for background polls, posts a status-bar
 * notification. Both halves share the "hwf_prefs" preferences for the intervals and the last poll
 * time.
 */
package com.meldelix.hanging;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.Log;

import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.gwf.ServerConnection;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.menu.GameListActivity;
import com.meldelix.hanging.menu.WFUserPreferences;

public class SyncService extends IntentService implements Constants {
    /**
     * The status of the update operation.
     */
    public static final String EXTRA_STATUS_RECEIVER = "com.newtoyinc.wwf.extra.STATUS_RECEIVER";
    /**
     * Result codes sent to the ResultReceiver: RUNNING when a poll starts, DELAYED when the
     * interval has not passed, ERROR on a database or network failure, FINISHED with the reply
     * bundle, and UNAUTHORISED when the reply carries response code 401.
     */
    static public final int    STATUS_RUNNING        = 1;
    static public final int    STATUS_ERROR          = 2;
    static public final int    STATUS_FINISHED       = 3;
    static public final int    STATUS_DELAYED        = 4;
    static public final int    STATUS_UNAUTHORISED   = 5;

    static public final String LAST_SERVER_MOVE_ID      = "LastServerMoveId";
    static public final String LAST_CHAT_MESSAGE_ID     = "LastChatMessageId";
    static public final String LAST_APP_OPEN_DATE       = "LastAppOpenDate";
    static public final String LAST_GAME_UPDATED_DATE   = "LastGameUpdatedDate";
    static public final String CURRENT_REQUEST_TYPE     = "CurrentRequestType";

    /**
     * Poll type of the request whose reply is being handled. The reply handler in onHandleIntent
     * writes it just before SyncHandler runs, so it follows that request rather than whichever
     * intent is currently being handled.
     */
    public int mPollType;
    private ResultReceiver mReceiver;

    /**
     * When true, onHandleIntent polls on every intent regardless of last_update_time.
     */
    private static boolean FORCE_RUN_ALWAYS = false;
    private int    mCurrentGameServerId = -1;
    private static final String TAG = "wwfSync";

    public SyncService() {
        super("wwfSync");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Reads the latest known game, move and chat ids from the local database
     * and asks the server for the games changed since then, unless the poll
     * interval for the requested poll type has not yet passed.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Receiver, poll type and server id are final locals so the anonymous reply handler can
        // capture them. They shadow the fields of the same names, which are only filled in when a
        // reply arrives.
        final ResultReceiver mReceiver = intent.getParcelableExtra(EXTRA_STATUS_RECEIVER);
        final int mPollType = intent.getIntExtra("PollTimerType", 1);
        final int mCurrentGameServerId = intent.getIntExtra("ServerId", -1);

        SharedPreferences mPrefs = getSharedPreferences("hwf_prefs", Context.MODE_PRIVATE);
        // Stays 0 for any poll type other than 1, 2 or 3, so such a poll is never delayed.
        long timeDelay = 0;

        // 1 = short poll, 2 = long poll, 3 = background poll; delays are in seconds
        if(mPollType == 1) {
          timeDelay = mPrefs.getLong("short_poll_timer", 60L);
        }
        else if (mPollType == 2 ) {
            timeDelay = mPrefs.getLong("long_poll_timer", 120L);
        }
        else if(mPollType == 3) {
            timeDelay = mPrefs.getLong("background_poll_timer", 300L);
        }

        // Stored intervals are in seconds, so they are converted to milliseconds to compare with
        // currentTimeMillis. Example: a long poll with the default 120 gives 120000, so if
        // last_update_time is 1000000, a poll at 1100000 is delayed until 1120000.
        timeDelay *= 1000;
        long lastUpdateTime = mPrefs.getLong("last_update_time", 0);
        long currentTime = System.currentTimeMillis();

        if(FORCE_RUN_ALWAYS || currentTime >= lastUpdateTime + timeDelay) {
            if (mReceiver != null) {
    			// Tell the activity(UI) that we have started fetching games info.
    			mReceiver.send(STATUS_RUNNING, Bundle.EMPTY);
    		}
        }
        else {
            if (mReceiver != null) {
                // not time yet to poll new data, return
                mReceiver.send(STATUS_DELAYED, Bundle.EMPTY);
            }
    		return;
        }

        // The zero defaults stay in place when a table is empty or a MAX query returns NULL.
        long lastGameUpdatedDate = 0;
        long lastServerMoveId    = 0;
        int lastChatMessageId    = 0;
        boolean queryError       = false;

        // acquire and release use the same tag and wrap the open, and the close in the finally
        // block runs even when a query throws, so the helper is always released.
        DatabaseHelper dbHelper = DatabaseHelper.acquire("SyncService - onHandleIntent");

        try {
            DatabaseHelper.openDatabase();

            // The newest game timestamp is read as text and parsed with Long.valueOf, so a
            // non-numeric value throws and is handled as a query error.
            Cursor c = DatabaseHelper.getSqlQuery("SELECT MAX(lastMoveDate2) from Game");
            if (c != null) {
                if (c.moveToFirst()) {
                    String stringDate = c.getString(0);
                    if (stringDate != null) {
                        lastGameUpdatedDate = Long.valueOf(stringDate);
                    }
                }
                c.close();
            }

            // Parses each row's id and keeps the numerically largest, skipping rows whose id is
            // NULL.
            c = DatabaseHelper.getSqlQuery("SELECT lastServerMoveID from Game");
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        String stringID = c.getString(0);
                        if (stringID != null) {
                            long tempID = Long.valueOf(stringID);
                            if (tempID > lastServerMoveId) {
                                lastServerMoveId = tempID;
                            }
                        }
                    } while (c.moveToNext());
                }
                c.close();
            }

            c = DatabaseHelper.getSqlQuery("SELECT MAX(serverID) from ChatMessage");
            if (c != null) {
                if (c.moveToFirst()) {
                    lastChatMessageId = c.getInt(0);
                }
                c.close();
            }

        } catch (Exception ex) {
            // Any failure, including a parse error, reports STATUS_ERROR and ends the poll before
            // last_update_time is written, so the next intent is not held back by the interval.
            queryError = true;
            Log.e(TAG, "onHandleIntent exception: " + ex);
            if (mReceiver != null) {
                // Tell the activity(UI) that we got a sql error.
                mReceiver.send(STATUS_ERROR, Bundle.EMPTY);
            }
        } finally {
            dbHelper.closeDatabase();
            DatabaseHelper.release("SyncService - onHandleIntent");
        }

        if (queryError) {
            // The db query failed to get info for us to process the games, just return
            return;
        }

        // Poll types 0, 1 and 2 send request type 2; type 3 and any other value send 0.
        boolean bIsLongPoll = (mPollType == 0 || mPollType == 1 || mPollType == 2);
        int requestType = bIsLongPoll ? 2 : 0;

        // The poll time is stamped before the request goes out, so a poll that later fails on the
        // network still delays the next one for the full interval.
        mPrefs.edit().putLong("last_update_time", currentTime).commit();

        // Send the server request to get the games
        ServerConnection scgs = new ServerConnection();
        // The reply handler runs on SyncHandler's looper, not on the IntentService worker thread.
        scgs.getGames("HangGame", lastGameUpdatedDate, lastServerMoveId, lastChatMessageId, requestType, new Handler(SyncHandler.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copies this request's receiver, poll type and server id into the fields
                // SyncHandler reads, then delegates; each reply overwrites whatever the previous
                // one left there.
                SyncService.this.mReceiver = mReceiver;
                SyncService.this.mPollType = mPollType;
                SyncService.this.mCurrentGameServerId = mCurrentGameServerId;
                SyncHandler.handleMessage(msg);
            }
        });
    }

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * creates the service instance. The reply handler above calls handleMessage directly, after
     * setting the fields it reads.
     */
    public final Handler SyncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	Bundle packet = msg.getData();
            int responseCode = packet.getInt("ResponseCode");
            // Response code 401 is checked before msg.what. If a receiver is attached, the UI is
            // told; if not, the alarm matched in cancelAlarm is cancelled.
            if(responseCode == 401) {
                // Tell the activity(UI) that we are unauthorised.
                if(mReceiver != null) {
                    mReceiver.send(STATUS_UNAUTHORISED, Bundle.EMPTY);
                }else{
                    cancelAlarm();
                }
                return;
            }
            switch (msg.what) {
              case 102: // games fetched
                SharedPreferences mPrefs = getSharedPreferences("hwf_prefs", Context.MODE_PRIVATE);
                if (mReceiver != null) {
                    Bundle data = msg.getData();
                    if(data == null) {
                        data = new Bundle();
                    }

                    // The reply bundle itself is forwarded with ServerId added, so the receiver
                    // gets the server's data plus the id from the original intent.
                    data.putInt("ServerId", mCurrentGameServerId);

                    // Tell the activity(UI) that we have (re)fetched all the games we own.
					mReceiver.send(STATUS_FINISHED, data);
                }
                // The timers are parsed in order. A missing or non-numeric value makes
                // Long.parseLong throw; the exception is logged, that timer and every later one
                // stay unchanged, and the earlier ones stay saved.
                try {
                    packet = msg.getData();
                    // Check to see if db will be reseted.
                    int forceDbReset = packet.getInt("ForceDbReset");
                    int forceGameDbReset = packet.getInt("ForceGameDbReset");
                    // This only ever sets ForceDbReset to true; a reply with both flags 0 leaves
                    // an earlier true in place.
                    if(forceDbReset == 1 || forceGameDbReset == 1){
                        mPrefs.edit().putBoolean("ForceDbReset", true).commit();
                    }

                    String serverCommands = packet.getString("background_poll_timer");
                    long backgroundPollTimeSeconds = Long.parseLong(serverCommands);
                    mPrefs.edit().putLong("background_poll_timer", backgroundPollTimeSeconds).commit();

                    serverCommands = packet.getString("long_poll_timer");
                    long longPollTimeSeconds = Long.parseLong(serverCommands);
                    // The long poll is clamped to at least 60 seconds, so a server value of 30 is
                    // stored as 60. The other timers are stored exactly as sent.
                    if(longPollTimeSeconds < 60){ // minimum timer set to 1minute
                        longPollTimeSeconds = 60;
                    }
                    mPrefs.edit().putLong("long_poll_timer", longPollTimeSeconds).commit();

                    serverCommands = packet.getString("short_poll_timer");
                    long shortPollTimeSeconds = Long.parseLong(serverCommands);
                    mPrefs.edit().putLong("short_poll_timer", shortPollTimeSeconds).commit();

                    serverCommands = packet.getString("observer_poll_timer");
                    long observerPollTimeSeconds = Long.parseLong(serverCommands);
                    mPrefs.edit().putLong("observer_poll_timer", observerPollTimeSeconds).commit();

                } catch (Exception e) {
                    Log.e(TAG, "updating poll timer exception: " + e);
                }
                break;
              case 101: // fetching games failed
                if (mReceiver != null) {
                    // Tell the activity(UI) that we got a network error.
                    mReceiver.send(STATUS_ERROR, Bundle.EMPTY);
                }
                break;
              case 104: // a game needs a notification
                    // Notifications are raised only for background polls, which are type 3.
                    if (mPollType == 3) {
                        packet = msg.getData();
                        showNotification(packet.getInt("GamePrimaryKey"), packet.getString("OpponentName"), packet.getString("GameStatusLabel"));
                    }
                break;
            }
        }
    };

    /**
     * Posts one notification for a game unless it is suppressed. That happens when background
     * notifications are off, no user is set, or the label is null. It also happens when the label
     * contains either form of the current user's display name or "Their Move", or when the
     * opponent name starts with "Player 2". An empty label falls back to a generic move text.
     */
    public void showNotification(int gamePK, String oppName, String gameStatusLabel ) {
        String text;
        SharedPreferences mPrefs = getSharedPreferences("hwf_prefs", Context.MODE_PRIVATE);
        long backgroundPollInterval = WFUserPreferences.getBackgroundNotificationInterval(mPrefs.getInt("background_notification", 0));
        // A negative interval for the stored setting means background notifications are switched
        // off.
        boolean bIsSettingsOn = (backgroundPollInterval < 0) ? false : true;

        if(bIsSettingsOn && CurrentUser.mCurrentUser != null && gameStatusLabel != null && !gameStatusLabel.contains(CurrentUser.mCurrentUser.getDisplayName(true)) && !gameStatusLabel.contains(CurrentUser.mCurrentUser.getDisplayName(false))
           && !oppName.startsWith("Player 2") && !gameStatusLabel.contains("Their Move") ) {
            if (!gameStatusLabel.equals("")) {
                text = gameStatusLabel;
            } else {
                text = oppName + " made a move, open to play!";
            }
            
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // All of the app's earlier notifications are cleared first, so each new one replaces
            // any shown before.
            notificationManager.cancelAll();

            // Set icon
            Notification notification = new Notification(R.drawable.icon, text,
                    System.currentTimeMillis());
            // Vibration is on unless the preference has been set to false.
            if(mPrefs != null && mPrefs.getBoolean("enable_vibration", true)) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
            // The PendingIntent to launch our activity if the user selects this notification
            Intent intent = new Intent(this, GameListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 

            intent.putExtra("GamePrimaryKey", gamePK);
            
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so the GamePrimaryKey it carries is that of the latest notification.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,                                  intent, PendingIntent.FLAG_UPDATE_CURRENT);
            
            // Set the info for the views that show in the notification panel.
            notification.setLatestEventInfo(this, "Hanging With Friends", text,
                    contentIntent);

            // Send the notification to the status bar
            notificationManager.notify(gamePK, notification);
        }
    }

    /**
     * Builds a PendingIntent matching the OnAlarmReceiver broadcast with action "3" and cancels
     * it. AlarmManager matches on action and component, so this only stops an alarm that was set
     * with the same action.
     */
    public void cancelAlarm() {
        Intent i = new Intent(this, OnAlarmReceiver.class);
        i.setAction(Integer.toString(3));
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.cancel(pi);
    }
}
