/*
 * Adapts the game manager's move-listener callbacks for GameApplication, which registers one
 * instance during onCreate. Only a change in the game set does anything: it asks the application
 * to refresh its ads. The sync and move callbacks are left empty.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.Map;
import java.util.Set;

class GameListenerAdapter implements MoveListener {

    final GameApplication app;

    GameListenerAdapter(GameApplication app) {
        this.app = app;
    }

    @Override
    public void onSyncStarted() {
    }

    @Override
    public void onGameSetChanged(final Set<Long> activeGamesList, final Set<Long> gamesAdded,
                                 final Set<Long> gamesRemoved, final Set<Long> gamesNeedingServerRefreshMarkers,
                                 final Map<Long, GameOutcome> completedGamesOutcome, final Set<Long> abandondedGamesOutcome,
                                 final boolean forced) {
        // Refreshes on every change, whichever sets are empty and whether or not the change was
        // forced.
        app.refreshAds();
    }



    @Override
    public void onMoveSent(ErrorCode statusCode, String message) {
    }

    @Override
    public void onMoveReceived(WFMove move) {

    }

    @Override
    public void onMoveSending(WFMove move) {
    }

    @Override
    public void onMoveSubmitted(WFMove move, ErrorCode statusCode, String message) {

    }

    @Override
    public void onOpponentsChanged(Map<Long, Long> opponents) {

    }
}
