/*
 * Contract for managing games. It offers init with a Context; lookups of games, moves and
 * summaries by id; creation, invites, rematches, declines, resignations and forfeits; polling and
 * sync control; and registration of move listeners. Many calls return void and pass their result
 * to a ResultCallback4.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.content.Intent;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGameInventoryItem;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUserData;

import java.util.List;

public interface GameManager2 {
    void init(Context context);
    GameSummary getCurrentGame();
    WFGame getGame(long gameId);
    WFMove getMove(long messageId);
    List<WFGame> getGamesByStatus(int status);
    void handleIntent(Intent intent);
    boolean isGameOver(WFGame game);
    /**
     * stopPolling and startPolling form the pair that turns polling off and on.
     */
    void stopPolling();
    void startPolling();
    void forfeitGame(long gameId);
    void onAppResumed();
    boolean hasActiveGames();
    void sendInvite(long gameId);
    void acceptInvite(long gameId);
    /**
     * Overloaded by declineGame(long, boolean), which takes a mute flag instead of a result
     * callback.
     */
    void declineGame(long gameId, ResultCallback4<WFGame> callback);
    void clearState();
    void scheduleDay1Alarm(boolean enableNotif, boolean cancel);
    void removeMoveListener(MoveListener moveListener);
    void addMoveListener(MoveListener moveListener);

    void createRematch(long gameId, ResultCallback4<WFGame> gameCallback);
    /**
     * Creates a game against one opponent id with a creation type; an overload below takes lists
     * of user ids and Facebook ids instead.
     */
    void createGame(long opponentId, ResultCallback4<WFGame> gameCallback,
        WFGame.WFGameCreationType creationType);
    boolean isGameFinished(long gameId);
    boolean isCurrentPlayer(long gameId, long opponentId);

    long getCurrentGameId();

    void sync(PollReason pollReason);


    /**
     * Creates a pass-and-play game; the created game comes back through the callback.
     */
    void createPnpGame(ResultCallback4<WFGame> callback);


    boolean isReady();


    boolean isSyncing();


    void resignGame(long gameId, boolean isHidden);


    void declineGame(long gameId, boolean isMuted);


    void createGame(List<String> userIds, List<String> fbIds, ResultCallback4<WFGame> callback);


    void fetchGamesForUser(String userId, ResultCallback4<WFGame> callback, boolean refresh);


    void createRandomGame(ResultCallback4<WFGame> callback);


    void sendNudge(long gameId, ResultCallback4<Void> callback);


    void loadUserData(ResultCallback4<WFUserData> callback);


    void syncInventory(long gameId, ResultCallback4<List<WFGameInventoryItem>> callback);


    boolean isOpponentTurn(long gameId);


    void sendPendingMove(long gameId);


    void clearCache();


    void acceptGame(long gameId);


    /**
     * hasPendingMove asks about one game id, while hasPendingUpdates takes no game argument.
     */
    boolean hasPendingMove(long gameId);


    boolean hasPendingUpdates();


    /**
     * The summary for gameId arrives through the callback, unlike getCurrentGame, which returns one
     * directly.
     */
    void loadSummary(long gameId, ResultCallback4<GameSummary> callback);


    boolean canRematch(WFGame game);

    void pause();

    void save();

    void handleAlarm(Intent intent);
}
