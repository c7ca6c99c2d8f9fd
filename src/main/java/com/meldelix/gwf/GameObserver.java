/*
 * Periodically asks the server which games a set of users are observing and hands the user-to-game
 * map to a listener. Requests go out only while enabled. That needs the caller's switch to be on,
 * plus a system state refreshed from the "observer" feature flag and from whether any network is
 * connected or connecting. beginRequestingObservers schedules requestObservers on a background
 * scheduler every mPollInterval seconds, starting at once. mRequestActive keeps one getObservers
 * call outstanding until GetObserverHandler clears it. Feature.init must have run before
 * construction, because the constructor already reads the feature flag.
 */
package com.meldelix.gwf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meldelix.hanging.game.WordGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class GameObserver {

    public interface GameObserversListener {
        public void onObserversReceived(final HashMap<Long, Long> observers);
    }

    /**
     * One thread, so scheduled polls run one at a time off the caller's thread.
     */
    private final ScheduledExecutorService mScheduler = Executors.newScheduledThreadPool(1);
    private ScheduledFuture mScheduledAction;
    
    private Context mContext;
    private boolean mEnabled;
    /**
     * Recomputed only while mEnabled is true, so after setEnabled(false) it keeps its last value.
     */
    private boolean mSystemEnabled;
    /**
     * True from sending a getObservers request until its reply is handled, or until polling is
     * stopped.
     */
    private boolean mRequestActive;
    
    private ArrayList<Long> mUserList;
    public long mPollInterval;
    
    public GameObserver(Context initContext) {
        SharedPreferences prefs = initContext.getSharedPreferences("hwf_prefs", Context.MODE_PRIVATE);
        // Defaults to 10 seconds when no value is stored.
        mPollInterval = prefs.getLong("observer_poll_timer", 10);     // polling interval in seconds, from stored settings
        mUserList = new ArrayList<Long>();
        mContext = initContext;
        mEnabled = true;
        mSystemEnabled = true;
        mRequestActive = false;
        mScheduledAction = null;

        checkEnabledStatus();
    }

    public GameObserversListener mObserverListener;
    
    /**
     * Refreshes the flag and network state on every call, so the answer can change between calls.
     */
    public boolean isEnabled() {
        checkEnabledStatus();
        return (mEnabled && mSystemEnabled);
    }
    
    public void setEnabled(boolean enable) {
        mEnabled = enable;
    }
    
    public void setObserverListener(GameObserversListener listener) {
        mObserverListener = listener;
    }
    
    public synchronized void startObserving(WordGame game) {
        if (isEnabled()) {
            // no observers needed for players in pass-and-play games
            if (game.isPassAndPlay()) {
                return;
            }
            
            ServerConnection sc = new ServerConnection();
            sc.startObservingGame(game, ObserveGameHandler);
        }
    }
    
    public synchronized void stopObserving() {
        if (isEnabled()) {
            ServerConnection sc = new ServerConnection();
            sc.stopObserving(StopObservingGameHandler);
        }
    }

    /**
     * Duplicates are skipped and id 4 is never added.
     */
    public synchronized void interestedIn(long userId) {
        Long uid = new Long(userId);
        // user id 4 is never tracked
        if (userId != 4L && !mUserList.contains(uid)) {
            mUserList.add(uid);
        }
    }

    public synchronized void clearInterests() {
        mUserList.clear();
    }
    
    /**
     * The interval must be positive; scheduleAtFixedRate rejects zero or negative periods.
     */
    public synchronized void beginRequestingObservers(long desiredPollInterval) {
        mPollInterval = desiredPollInterval;
        beginRequestingObservers();
    }
    
    public synchronized void beginRequestingObservers() {
        // Cancelling first keeps a single schedule running; it also resets mRequestActive so a
        // reply still pending does not block the new polls.
        stopRequestingObservers();

        final Runnable observerRequest = new Runnable() {
            public void run() { 
                requestObservers();
            }
        };

        mScheduledAction = mScheduler.scheduleAtFixedRate(observerRequest, 0, mPollInterval, TimeUnit.SECONDS);
    }
    
    public synchronized void stopRequestingObservers() {
        if (mScheduledAction != null) {
            // Passing true interrupts a poll that is already running.
            mScheduledAction.cancel(true);
            mScheduledAction = null;
        }

        mRequestActive = false;
    }
    
    public synchronized void requestObservers() {
        // Nothing is sent when disabled, when no users are of interest, or while a previous
        // request is pending.
        if (isEnabled() && mUserList.size() > 0) {
            if (!mRequestActive) {
                mRequestActive = true;
                ServerConnection sc = new ServerConnection();
                sc.getObservers(mUserList, GetObserverHandler);
            }
        }
    }

    private synchronized void checkEnabledStatus() {
        if (mEnabled) {
            // update feature flag status
            boolean featureDisabled = !Feature.getInstance().active("observer");

            // check network connectivity status
            ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] netInfos = connectivityManager.getAllNetworkInfo();

            boolean networkUnavailable = true;

            // Any single network that is connected or connecting is enough.
            for (int i = 0; i < netInfos.length; i++) {
                NetworkInfo netInfo = netInfos[i];

                if (netInfo.isConnectedOrConnecting()) {
                    networkUnavailable = false;
                    break;
                }
            }

            mSystemEnabled = !featureDisabled && !networkUnavailable;
        }
    }
    
    /**
     * Created with no explicit Looper, so it binds to the thread that constructs this object and
     * runs there.
     */
    public final Handler GetObserverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            int code = data.getInt("ResponseCode");

            // A non-200 reply skips the listener but still clears the pending flag below.
            if (code == 200) {
                // new observer data received; hand it to the listener
                @SuppressWarnings("unchecked")
                final HashMap<Long, Long> usersToGames = (HashMap<Long, Long>)data.getSerializable("ResponseData");
                
                if (mObserverListener != null) {
                    mObserverListener.onObserversReceived(usersToGames);
                }
            }
            
            // Locks the outer object because requestObservers reads the flag from the scheduler
            // thread.
            synchronized (GameObserver.this) {
                mRequestActive = false;
            }
        }
    };
    
    /**
     * Replies to start and stop requests are received and ignored.
     */
    public final Handler ObserveGameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // no-op
        }
    };

    public final Handler StopObservingGameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // no-op
        }
    };

}//gameObserver
