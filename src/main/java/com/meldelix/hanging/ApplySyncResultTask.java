/*
 * Writes one server sync result into the local data store and fills the sets and map it is given
 * with what changed. Games are stored or updated first. Then moves are sorted and applied to the
 * game center one game at a time, and unseen chat messages are saved. Last, the user id and the
 * sync watermarks are persisted. SyncResultCallback.applyResult creates the collections empty,
 * runs this task in a transaction and reads them once the transaction returns.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ApplySyncResultTask implements Runnable {
    final SyncResultCallback owner;
    final WFRemoteServiceSyncResult result;
    /**
     * Opponents seen so far in this run; an opponent's name is synced only the first time that
     * opponent appears.
     */
    final Set opponentIds;
    final Set changedGameIds;
    final Set matchedGameIds;
    final Set nudgedGameIds;
    /**
     * Maps a game id to the outcome applyMoves returned, only for games whose outcome was
     * non-null.
     */
    final Map outcomes;
    final Set newMoveIds;
    final Set newChatMessageIds;
    /**
     * Games that gained a new chat message but had no game or move change in this run.
     */
    final Set chatOnlyGameIds;

    ApplySyncResultTask(SyncResultCallback syncResultCallback, WFRemoteServiceSyncResult syncResult, Set opponentIds, Set changedGameIds, Set matchedGameIds, Set nudgedGameIds, Map outcomes, Set newMoveIds, Set newChatMessageIds, Set chatOnlyGameIds) {
        this.owner = syncResultCallback;
        this.result = syncResult;
        this.opponentIds = opponentIds;
        this.changedGameIds = changedGameIds;
        this.matchedGameIds = matchedGameIds;
        this.nudgedGameIds = nudgedGameIds;
        this.outcomes = outcomes;
        this.newMoveIds = newMoveIds;
        this.newChatMessageIds = newChatMessageIds;
        this.chatOnlyGameIds = chatOnlyGameIds;
    }

    @Override
    public void run() {
        // The newest game creation time is tracked starting from the request date, which may be
        // null.
        Date date = this.owner.requestDate;
        // Both watermarks start at the values the request was sent with and only move upward.
        long lastChatMessageId = this.owner.syncLastChatMessageId;
        long lastMoveId = this.owner.syncLastMoveId;
        for (WFGame game : this.result.getGames()) {
            if (!this.opponentIds.contains(game.getOpponentId())) {
                this.owner.gameCenter.syncOpponentName(game);
            }
            this.opponentIds.add(game.getOpponentId());
            WFGame storedGame = ServiceLocator2.getDataStore().getGame(game.getGameId());
            if (storedGame == null) {
                ServiceLocator2.getDataStore().saveGame(game);
                this.changedGameIds.add(game.getGameId());
            } else {
                // A locally matchmaking game that the server no longer reports as matchmaking has
                // its state rewritten and is recorded as changed and matched: TheirMove when the
                // creator is the opponent, otherwise YourMove.
                if (storedGame.getDisplayState() == WFGame.WFGameDisplayState.Matchmaking && !game.isMatchMaking()) {
                    ServiceLocator2.getDataStore().saveGameState(game.getGameId(), game.getCreatedByUserId(), game.getCreatedByUserId() == game.getOpponentId() ? WFGame.WFGameDisplayState.TheirMove : WFGame.WFGameDisplayState.YourMove, null, game.getOpponentId(), game.getOpponentName(), game.getGameData());
                    this.changedGameIds.add(game.getGameId());
                    this.matchedGameIds.add(game.getGameId());
                }
                // Game data is refreshed for every game already stored, whether or not it was just
                // matched.
                ServiceLocator2.getDataStore().updateGameData(game.getGameId(), game.getGameData());
            }
            // The turn check uses the stored copy when one exists, so it reflects local state
            // before this sync's moves are applied.
            WFGame currentGame = storedGame == null ? game : storedGame;
            if (this.owner.gameCenter.isNudgeNew(game, storedGame) && currentGame.isYourTurn()) {
                this.nudgedGameIds.add(game.getGameId());
                this.changedGameIds.add(game.getGameId());
                // The unviewed count rises by one from the stored value, or from zero for a new
                // game; e.g. 2 stored gives 3.
                int unviewedNudges = storedGame == null ? 0 : storedGame.getNumUnviewedNudges();
                ServiceLocator2.getGameDao().updateUnviewedNudge(game.getGameId(), unviewedNudges + 1);
            }
            if (date == null || date.before(game.getCreatedAt())) {
                date = game.getCreatedAt();
            }
        }
        // Sorting makes each game's moves contiguous and in index order, which the grouping loop
        // below relies on.
        Collections.sort(this.result.getMoves(), WFMove.GAME_ID_THEN_MOVE_INDEX_ASCENDING_COMPARATOR);
        List<WFMove> gameMoves = new ArrayList<>();
        // -1 marks that no group has started yet.
        long currentGameId = -1;
        for (WFMove move : this.result.getMoves()) {
            if (currentGameId == -1) {
                gameMoves.add(move);
                currentGameId = move.getGameId();
            } else if (currentGameId != move.getGameId()) {
                GameOutcome outcome = this.owner.gameCenter.applyMoves(gameMoves, false);
                if (outcome != null) {
                    this.outcomes.put(gameMoves.get(0).getGameId(), outcome);
                }
                // A game that received more than one move in this sync is dropped from the matched
                // set.
                if (gameMoves.size() > 1) {
                    this.matchedGameIds.remove(gameMoves.get(0).getGameId());
                }
                gameMoves.clear();
                gameMoves.add(move);
                currentGameId = move.getGameId();
            } else {
                gameMoves.add(move);
            }
            // Every move counts as new and marks its game changed, even before its group is
            // applied.
            this.newMoveIds.add(move.getMoveId());
            this.changedGameIds.add(move.getGameId());
            if (lastMoveId < move.getMoveId()) {
                lastMoveId = move.getMoveId();
            }
        }
        Set<Long> chatGameIds = new HashSet<>();
        for (WFChatMessage message : this.result.getChatMessages()) {
            if (ServiceLocator2.getDataStore().findChatMessage(message.getChatMessageId()) == null) {
                ServiceLocator2.getDataStore().saveChatMessage(message, false);
                this.newChatMessageIds.add(message.getChatMessageId());
                // add returns true only when no game or move change already marked the game, so
                // only such games count as chat-only.
                if (this.changedGameIds.add(message.getGameId())) {
                    this.chatOnlyGameIds.add(message.getGameId());
                }
                chatGameIds.add(message.getGameId());
            }
            // The watermark advances over all messages, including ones already stored.
            if (lastChatMessageId < message.getChatMessageId()) {
                lastChatMessageId = message.getChatMessageId();
            }
        }
        // Applies the final group, which the loop never closes.
        if (gameMoves.size() > 0) {
            GameOutcome outcome = this.owner.gameCenter.applyMoves(gameMoves, false);
            if (outcome != null) {
                this.outcomes.put(gameMoves.get(0).getGameId(), outcome);
            }
            if (gameMoves.size() > 1) {
                this.matchedGameIds.remove(gameMoves.get(0).getGameId());
            }
        }
        ServiceLocator2.getDataStore().setCurrentUserId(this.result.getCurrentUser().getUserId());
        // Only games that received new chat in this sync are passed to setGamesViewed.
        ServiceLocator2.getDataStore().setGamesViewed(chatGameIds);
        // Persists the latest creation date and the highest chat and move ids seen, for the next
        // sync.
        ServiceLocator2.getDataStore().saveUserTimestamps(date, lastChatMessageId, lastMoveId);
    }
}
