/*
 * Polls for the games of a watched set of game ids and keeps the latest map from opponent id to
 * game id. watchGame fills the id list. startPolling posts a message to PollHandler, which
 * reschedules itself every pollIntervalSeconds and sends a request whose PollCallback stores the
 * map and notifies opponentListener. Package-private fields are shared with PollHandler and
 * PollCallback. Polling starts only while the "observer" feature is enabled, and onFeatureChanged
 * stops it when that feature turns off.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.os.Handler;

import com.meldelix.wfframework.datamodel.WFGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tracks active opponent games and returns IDs to listeners when the list is updated.
 */
public class GameWatcher implements FeatureListener {
    Context appContext;
    /**
     * Null until a poll succeeds, so the lookups below return false before then.
     */
    Map<Long, Long> opponentGames;
    /**
     * Set by PollHandler before a request and cleared by PollCallback on success or failure, so
     * only one request is in flight at a time.
     */
    boolean polling;
    Handler pollHandler;
    List<Long> watchedGameIds;

    /**
     * Read from config key GamewatcherPollTimer with a default of 10; PollHandler multiplies it by
     * 1000, giving a 10000 ms delay.
     */
    long pollIntervalSeconds;

    OpponentGamesListener opponentListener;

    private boolean observerEnabled;

    /**
     * Creates a Gamewatcher.
     * @param c The context.
     */
    public GameWatcher(Context c) {
        ServiceLocator.getFeatureStore().addListener(this);
        observerEnabled = ServiceLocator.getFeatureStore().isFeatureEnabled("observer");
        watchedGameIds = new ArrayList<Long>();
        appContext = c.getApplicationContext();
        polling = false;
        pollIntervalSeconds = ServiceLocator.getConfigStore().getLong("GamewatcherPollTimer", 10L);
        pollHandler = new PollHandler(this);
    }

    /**
     * Creates a Gamewatcher.
     * @param c  The context.
     * @param l  The Map<Long, Long> listener that should receive the response from the Gamewatcher.
     */
    public GameWatcher(Context c, OpponentGamesListener l) {
        this(c);
        opponentListener = l;
    }

    public synchronized void watchGame(long id) {
        // Skips negative ids, id 4 and ids already watched, so each id appears at most once.
        if (id >= 0 && id != 4L && !watchedGameIds.contains(id)) {
            watchedGameIds.add(id);
        }
    }

    public synchronized void clearWatchedGames() {
        watchedGameIds.clear();
    }

    /**
     * Starts polling the Gamewatcher endpoint.
     */
    public synchronized void startPolling() {
        if (pollHandler != null && !polling && observerEnabled) {
            // Removing any pending message first keeps a single timer chain, and the first poll is
            // handled right away.
            pollHandler.removeMessages(PollHandler.cGAMEWATCHER_POLL);
            pollHandler.sendEmptyMessage(PollHandler.cGAMEWATCHER_POLL);
        }
    }

    /**
     * Stops polling the Gamewatcher endpoint.
     */
    public synchronized void stopPolling() {
        if (pollHandler != null) {
            // Only the timer is cancelled; a request already sent still reaches PollCallback.
            pollHandler.removeMessages(PollHandler.cGAMEWATCHER_POLL);
        }
    }

    public synchronized boolean isCurrentGame(WFGame game) {
        if (game != null && opponentGames != null) {
            Long id = opponentGames.get(game.getOpponentId());
            return (id != null && id.longValue() == game.getGameId());
        }
        return false;
    }

    public synchronized boolean isGameOf(long opponentId, long gameId) {
        boolean isEqual = false;
        if (opponentGames != null) {
            Long id = opponentGames.get(opponentId);
            isEqual = (id != null && id == gameId);
        }
        return isEqual;
    }

    public synchronized boolean containsOpponent(long opponentId) {
        return (opponentGames == null) ? false : opponentGames.containsKey(opponentId);
    }

    @Override
    public void onFeatureChanged(String featureId) {
        synchronized (this) {
            // Re-reads the flag on any feature change, not only on a change to the observer
            // feature.
            observerEnabled = ServiceLocator.getFeatureStore().isFeatureEnabled("observer");
            if (!observerEnabled) {
                stopPolling();
            }
        }
    }
}
