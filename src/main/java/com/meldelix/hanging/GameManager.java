/*
 * Extends GameManager2 with the calls that screens and worker threads use to record game moves,
 * look up the current game and its tile rack, and submit or remove games. Purchases and avatar
 * saves report back through typed callbacks instead of return values. Move-recording calls take a
 * client timestamp from the caller.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;

import java.util.Collection;

public interface GameManager extends GameManager2 {
    public void saveWaitingForWord(long gameId, int status);
    
    public TileRack getTileRack(long gameId);

    /**
     * Takes tile coordinates, tile ids, words and scores as separate arrays in one call.
     */
    public void saveCreateWord(long gameId, int clientTimestamp, int[] tileCoords, int[] tileIds,
            int centering, TileBonus bonusZone, boolean bingo, int afs, int timeout,
            String[] words, int[] scores);

    public void saveSolveWord(long gameId, int clientTimestamp, String[] guesses, LifeLine type,
            String[] args);

    /**
     * Replaces the manager's stored view of the given game.
     */
    public void updateGame(Game activeGameId);

    public void sendMove(Word move, boolean sendGameRefresh);

    public Game getCurrentGame();

    /**
     * The listener receives the coin purchase result for the lifeline bought under the given key
     * and amount.
     */
    public void purchaseLifeline(String lifelineKey, int lifelineAmount, long itemCost, long userId,
            ResultCallback4<WFBuyCoinProductResult> listener);

    public void saveAvatarData(String avatarId, String balloonId, String bgId,
            ResultCallback4<Void> buyAvatarListener);

    /**
     * When informUser is false, the caller expects no user-facing notification of the result.
     */
    public void submitGuesses(String targetWord, Collection<Character> myGuesses, int clientTimestamp,
            LifeLine requestedLifeLine, boolean informUser);

    public void removeGame(Game _game);

    public void showGameStatus(GameSummary outerClass);

}
