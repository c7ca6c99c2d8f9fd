/*
 * Read-only view of one game's state that the screen pulls from: the current phase and word, the
 * word history, sets of guessed, revealed, hidden and solved letters, hints keyed by slot, tile
 * lists, turn and outcome flags, score, points, bank and avatar data. Callers in this document
 * check isLoaded before drawing the board, and check isActive before each replayed guess.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFChatMessage;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface GameDataSource extends RowDataSource {
    GamePhase getAction();

    GameAction getCurrentWord();

    String getAvatarUrl();

    int getBankAmount();

    TileBonus getBoard();

    List<GameAction> getWords();

    WFChatMessage getChatMessage();

    String getCurrencyName();

    Collection<Character> getGuessedLetters();

    TileRack2 getKeyboard();

    PlayerRack getLayout();

    List<Tile> getLetterTiles();

    LifeLine getMode();

    GameAction getWordFor(ActionType mySolve);

    String getOpponentName();

    int getPageCount();

    int getScoreBonus();

    String getSecretName();

    /**
     * Keys are tile slot indexes; the create-state refresh reads this only for tiles numbered 100
     * or more.
     */
    Map<Integer, Character> getHints();

    Set<Character> getHiddenLetters();

    Collection<Character> getRevealedLetters();

    Set<Character> getSolvedLetters();

    int getTimer();

    int getWordCount();

    boolean isActive();

    boolean isFinished();

    boolean isHardMode();

    boolean isLastGuess();

    boolean isLocked();

    boolean isMyTurn();

    boolean isReplayable();

    boolean isRevivable();

    boolean isWon();

    String getDisplayName();

    int getFirstPosition();

    int getMistakeLimit();

    int getPoints();

    String getSolution();

    int getSecondPosition();

    int getScore();

    String getTitle();

    List<Tile> getTileList();

    boolean isModeAvailable(LifeLine lifeLine);

    boolean isLoaded();

    /**
     * Names of the figures the board draws for the player and the opponent.
     */
    String getPlayerAvatarId();

    String getOpponentAvatarId();
}
