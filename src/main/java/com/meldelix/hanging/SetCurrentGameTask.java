/*
 * Makes a game the game center's current game and reports the result through the callback on the
 * main looper. Polling is stopped first when the center is ready, then the game is loaded and its
 * session built. Each step is recorded under the setCurrentGame key in the state store, and the
 * key is removed at the end.
 */
package com.meldelix.hanging;

import android.os.Handler;
import android.os.Looper;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;

class SetCurrentGameTask implements Runnable {
    final ResultCallback4 callback;
    final DefaultGameCenter gameCenter;
    final long gameId;

    SetCurrentGameTask(DefaultGameCenter defaultGameCenter, long gameId, ResultCallback4 resultCallback) {
        this.gameCenter = defaultGameCenter;
        this.gameId = gameId;
        this.callback = resultCallback;
    }

    @Override
    public void run() {
        // Polling is stopped only when the center is ready, and this task does not restart it.
        if (this.gameCenter.isReady()) {
            this.gameCenter.stopPolling();
        }
        ServiceLocator.getStateStore().update("setCurrentGame", "after hasCurrentGame");
        WFGame game = this.gameCenter.getGame(this.gameId);
        ServiceLocator.getStateStore().update("setCurrentGame", "Loaded game");
        // The inventory is loaded on this thread, by the game's server id, only when updates are
        // pending and the game was found.
        if (ServiceLocator2.getGameManager().hasPendingUpdates() && game != null) {
            this.gameCenter.loadGameInventory(Long.valueOf(game.getServerId()), null, ThreadMode2.CurrentThread);
            ServiceLocator.getStateStore().update("setCurrentGame", "Loaded game inventory");
        }
        GameSummary gameSummary = null;
        try {
            // The game id is cast to int to serve as the notification id.
            ServiceLocator.getNotificationService().cancelNotification(this.gameCenter.getContext(), (int) this.gameId);
            ServiceLocator.getStateStore().update("setCurrentGame", "Cleared local notifications");
            gameSummary = this.gameCenter.loadGameSession(this.gameId);
            ServiceLocator.getStateStore().update("setCurrentGame", "Constructed game manager");
            // Extra data is fetched only for a verified session.
            if (ServiceLocator2.getSessionManager().isVerified()) {
                this.gameCenter.onCurrentGameChanged(gameSummary);
                ServiceLocator.getStateStore().update("setCurrentGame", "Executed extra data acquisition");
            }
            if (DefaultGameCenter.isTestMode() && gameSummary != null) {
                Logger.info("WFDefaultGameCenter", "Current Game Is Now Set \n");
                gameSummary.refreshState();
                ServiceLocator.getStateStore().update("setCurrentGame", "Printed state");
            }
        } catch (Throwable e) {
            // A throw marks the game OutOfSync and records an analytics event. gameSummary is
            // cleared so the game is not made current.
            gameSummary = null;
            Logger.error("WFDefaultGameCenter", "Failed to construct game manager: " + e.getLocalizedMessage());
            ServiceLocator2.getDataStore().saveGameState(this.gameId, -1, WFGame.WFGameDisplayState.OutOfSync, null, -1, null, null);
            String description = "Game " + this.gameId + " went out of sync while making current. Reason " + e.getLocalizedMessage();
            ServiceLocator.getAnalytics().logEventWithParams("state_info: active_games: oos", new String[]{"Description", "Game went out of sync:" + description});
        }
        // Assigned even on failure, so a failed attempt leaves no current game.
        this.gameCenter.currentGame = gameSummary;
        // The game is marked active only when a callback was given; without one, nothing is marked
        // or reported.
        if (this.callback != null) {
            if (gameSummary != null) {
                ServiceLocator2.getDataStore().setGameActive(this.gameId, true);
                // Both outcomes are posted to the main looper, so the callback runs on the main
                // thread.
                new Handler(Looper.getMainLooper()).post(new SetCurrentGameSuccessTask(this));
            } else {
                new Handler(Looper.getMainLooper()).post(new SetCurrentGameFailureTask(this));
            }
        }
        ServiceLocator.getStateStore().remove("setCurrentGame");
    }
}
