/*
 * Declares what one in-progress game exposes to the rest of the app, extending the game summary.
 * It covers letter guessing, lifeline availability, cost and use, board and life counts, guess
 * limits, turn and phase state, lookups into the move history, replay and animation flags, the
 * tray and rack, and each player's avatar and balloon identifiers. The callers and the
 * implementation decide the order of calls; this interface does not enforce one.
 */
package com.meldelix.hanging;

import java.util.List;

public interface Game extends GameSummary {

    public void resetTray();
    
    public void finishReplay();

    public boolean isFinished();

    public boolean hasPendingSync();

    public int getMoveCount();

    public boolean isPlayerOneWon();

    public boolean guessLetter(Character aLetter);

    public boolean isLifelineAvailable(LifeLine aLifeline);

    /**
     * The outcome is reported through the callback rather than a return value. The key and count
     * are supplied by the caller.
     */
    public void useLifeline(LifeLine lifelineType, String lifelineKey, int useCount, ResultCallback4<Void> callback);

    public String getLifelineKey(LifeLine lifelineType);

    public int getLifelineCost(LifeLine aLifeline);

    public WordCheckResult getBoardState();

    public int getMyLives();

    public int getTheirLives();

    public int getGuessesUsed();

    public int getGuessLimit();

    public void markAnimated();

    public boolean isAnimated();

    public GuessTray getGuessTray();

    public void pushStateToServer();

    public GamePhase getMode();

    public boolean isMyTurn();

    public GameAction getLastMove2();

    public GameAction findLastMoveOfType(ActionType type);

    public GameAction findUnplayedSolve();

    public boolean isPlayerTwo();

    public TileRack2 getTileRack();

    /**
     * Exposes the game's random generator. SubmitGuessesThread draws a value from it for each
     * guess move it records.
     */
    public MersenneTwister getRandom();

    public List<GameAction> getSolveMoves();

    public PlayerRack getTileTray();

    public boolean canGuess();

    public String getBackgroundId();

    public String getFirstPlayerAvatarId();

    public String getFirstPlayerBalloonId();

    public String getCurrentPlayerName();

    public String getSecondPlayerAvatarId();

    public String getSecondPlayerBalloonId();
    
    public void clearOpponentCache();

}
