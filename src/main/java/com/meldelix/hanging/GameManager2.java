package com.meldelix.hanging;

import android.content.Context;
import android.content.Intent;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGameInventoryItem;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUserData;

import java.util.List;

/**
 * Contract for the game list, per-game actions, polling and move listeners. Methods that return
 * void and take a ResultCallback4 hand back their result only through that callback.
 */
public interface GameManager2 {
    void setContext(Context context);
    GameSummary getSummary();
    WFGame getGame(long gameId);
    WFMove getMove(long messageId);
    List<WFGame> getGamesByStatus(int status);
    void handleNotification(Intent intent);
    void handleIntent(Intent intent);
    boolean isActive(WFGame game);
    void stopPolling();
    void startPolling();
    void forfeitGame(long gameId);
    void refresh();
    boolean isInitialized();
    void deleteGame(long gameId);
    void acceptInvite(long gameId);
    void declineGame(long gameId, ResultCallback4<WFGame> callback);
    void clearState();
    void setPollingEnabled(boolean toEnable, boolean stopImmediately);
    void removeMoveListener(MoveListener moveListener);
    void addMoveListener(MoveListener moveListener);

    void loadGame(long gameId, ResultCallback4<WFGame> gameCallback);
    /**
     * The created game comes back through gameCallback, not as a return value; creationType is
     * passed along with the opponent id.
     */
    void startGame(long opponentId, ResultCallback4<WFGame> gameCallback,
        WFGame.WFGameCreationType creationType);
    boolean isGameFinished(long gameId);
    boolean isGameWithOpponent(long gameId, long opponentId);

    long getCurrentGameId();

    void setStateListener(PollReason pollReason);


    void refreshGames(ResultCallback4<WFGame> gamesReadyCallback);


    boolean isReady();


    boolean isSyncing();


    void setGameHidden(long gameId, boolean isHidden);


    void setGameMuted(long gameId, boolean isMuted);


    /**
     * Players are given as two separate lists, userIds and fbIds, rather than one combined list.
     */
    void startGameWithUsers(List<String> userIds, List<String> fbIds, ResultCallback4<WFGame> callback);


    void fetchGamesForUser(String userId, ResultCallback4<WFGame> callback, boolean refresh);


    void fetchGames(ResultCallback4<WFGame> callback);


    void sendReminder(long gameId, ResultCallback4<Void> callback);


    void loadUserData(ResultCallback4<WFUserData> callback);


    void loadInventory(long gameId, ResultCallback4<List<WFGameInventoryItem>> callback);


    boolean isOpponentTurn(long gameId);


    void resignGame(long gameId);


    void clearCache();


    void markGameViewed(long gameId);


    boolean hasGame(long gameId);


    boolean hasPendingUpdates();


    /**
     * The summary for gameId arrives through the callback, unlike getSummary, which returns one
     * directly.
     */
    void loadSummary(long gameId, ResultCallback4<GameSummary> callback);


    boolean canRematch(WFGame game);

    void pause();

    void save();
}
