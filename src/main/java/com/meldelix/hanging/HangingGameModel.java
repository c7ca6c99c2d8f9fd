/*
 * Models one two-player word-hanging game on the client by replaying server moves (WFMove) into
 * client GameAction records. Those records drive each side's lives, the lifelines each side may
 * still use for free, a pair of win flags and the current GamePhase. addMoves rebuilds everything
 * from a freshly seeded MersenneTwister, and processMove checks each move against the previous one
 * and then either settles the end-of-game display state or calls advanceMode. advanceMode's
 * setMode resets the tile rack, the tray or the guess tray for the new phase. syncFromServerState
 * restores in-progress UI state saved through GameApp, and pushStateToServer writes that state
 * back, both keyed by the round number getMoveCount() - 1.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.util.Log;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fields such as game, moves, displayState, firstUser and secondUser, and the player and side
 * queries (canRematch, isWaitingForOpponent), are inherited from ActiveGameState. Most methods
 * here synchronize on the instance, so reads and move processing do not interleave.
 */
public class HangingGameModel extends ActiveGameState implements Game {

    private static final String logTag = HangingGameModel.class.getSimpleName();

    /**
     * Usually changed through setMode, which also prepares the phase's racks or guess word.
     * processMove's replay branch and finishReplay assign it directly instead.
     */
    private GamePhase mode;
    /**
     * Reset and drawn from by tileTray.fillRack each time the CreateWord phase starts.
     */
    private LetterBag tilePool;
    /**
     * Holds the word being built, the bonus tile, the Conjure and TuneUp use counts, and the
     * letters chosen for blank tiles.
     */
    private TileRack2 tileRack;
    /**
     * The tiles the creator can still place; Conjure adds blank tiles here with ids from
     * allocateBlankTileId.
     */
    private PlayerRack tileTray;
    // solve mode
    private GuessTray guessTray;
    /**
     * Seeded from the game's seed in addMoves and reseeded from x2 of every solve move, so
     * rebuilding from the same move list draws the same bonus tile and tray in each CreateWord
     * phase.
     */
    private MersenneTwister random;
    /**
     * Client-side actions kept alongside the inherited raw moves list; counts, rounds and
     * last-move lookups all use this list. Once the game is OutOfSync, new moves go only to moves,
     * so the two lists can differ in length.
     */
    private List<GameAction> moves2;

    /**
     * Both flags false means there is no winner: either the game is still running or it ended in a
     * draw.
     */
    private boolean playerOneWon;
    private boolean playerTwoWon;

    /**
     * Each side starts with 5 lives; an incorrect solve costs one, and reaching 0 ends the game in
     * processMove.
     */
    private int myLives;
    private int theirLives;
    /**
     * Lifelines a side may still use for free; getLifelineCost charges for any lifeline that is
     * missing from the set of the side whose turn it is.
     */
    private Set<LifeLine> myLifelines;
    private Set<LifeLine> theirLifelines;

    private boolean gameOver;

    /**
     * Set when Replay is entered from WaitingForSolve. The next advanceMode in Replay clears it
     * and stays in Replay; the one after that moves on to CreateWord. setMode also reads it to
     * pick TheirMove or YourMove.
     */
    private boolean replayFlag;

    // True if the user has viewed the last animation for the current round. False
    // otherwise.
    private boolean animated;

    /**
     * Shop items keyed by getLifelineKey. When a key is absent, getLifelineCost falls back to
     * HangingAppConfig.getLifelineCost().
     */
    final Map<String, ShopItem> lifelineCosts = new HashMap<String, ShopItem>();

    /**
     * Next id for a Conjure blank tile. Ids start at 100, and syncFromServerState raises the
     * counter past the largest restored tile number of 100 or more, so new blanks don't reuse a
     * saved id.
     */
    private int blankTileCounter = 100;

    /**
     * Kept in a field so the same listener instance is handed to loadBundles in the constructor.
     */
    private final ResultCallback4<List<ShopItem>> productsListener = new LifelineListListener(
            this);

    /**
     * Passes the game and both move lists to ActiveGameState, then asks the coin store to load its
     * bundles through productsListener.
     */
    public HangingGameModel(Context context, WFGame game, List<WFMove> moves, List<WFMove> pendingMoves) {
        super(context, game, moves, pendingMoves);
        CoinStoreManager csm = ((CoinStoreManager) ServiceLocator2.getCoinStore());
        csm.loadBundles(productsListener);

    }

    /**
     * Converts to our internal moves and adds them.
     *
     * @param moves
     */
    @Override
    protected void addMoves(List<WFMove> moves) {
        // A fresh generator from the game seed on every rebuild makes the replay of the move list
        // deterministic.
        random = new MersenneTwister(game.getRandomSeed());
        moves2 = new ArrayList<GameAction>();
        tilePool = new LetterBag();
        tileRack = new TileRack2();
        tileTray = new PlayerRack();
        guessTray = new GuessTray();
        animated = false;
        replayFlag = true;
        // refreshState labels the isWaitingForOpponent side "Player 1". That side starts by
        // creating a word and the other side starts waiting for one. In canRematch games the first
        // word is created on this device with YourMove.
        if (canRematch()) {
            setMode(GamePhase.CreateWord);
            displayState = WFGame.WFGameDisplayState.YourMove;
        } else if (isWaitingForOpponent()) {
            setMode(GamePhase.CreateWord);
        } else {
            setMode(GamePhase.WaitingForWord);
        }

        playerOneWon = false;
        playerTwoWon = false;
        gameOver = false;
        // Conjure and TuneUp are never put in these sets, so getLifelineCost always looks up a
        // price for them.
        myLives = 5;
        theirLives = 5;
        myLifelines = new HashSet<LifeLine>(3);
        myLifelines.add(LifeLine.Extinguish);
        myLifelines.add(LifeLine.Revive);
        myLifelines.add(LifeLine.Suspects);
        theirLifelines = new HashSet<LifeLine>(3);
        theirLifelines.add(LifeLine.Extinguish);
        theirLifelines.add(LifeLine.Revive);
        theirLifelines.add(LifeLine.Suspects);
        // Moves are replayed without syncing, and a single sync after the loop restores saved UI
        // state only for the final round.
        for (WFMove m : moves) {
            processMove(m, false);
        }
        syncFromServerState();
    }

    /**
     * Converts server (WFMove) moves to client moves (GameAction).
     *
     * @param move
     * @return
     */
    public GameAction toGameMove(WFMove move) {
        // By default a move is local when its author is the first player.
        boolean localMove = move.getUserId() == getFirstPlayer().getUserId();
        // The first player owns move 0 and every move whose (index + 1) % 4 is 0 or 3
        if (canRematch()) {
            if (move.getMoveIndex() == 0) {
                localMove = true;
            } else if (((move.getMoveIndex() + 1) % 4 == 0)
                    || ((move.getMoveIndex() + 1) % 4 == 3)) {
                localMove = true;
            } else {
                localMove = false;
            }
        }

        GameAction gameMove;
        // x1 selects the action type: 97 declines, 96 or 100 ends the game, 99 resigns, 103 solves
        // and 102 creates. Any other value throws, and processMove catches that and marks the game
        // OutOfSync.
        if (move.getX1() == 97) {
            gameMove = new GameAction(ActionType.DeclineInvite, localMove, move.getMoveIndex());
        } else if (move.getX1() == 96 || move.getX1() == 100) {
            gameMove = new GameAction(ActionType.GameOver, localMove, move.getMoveIndex());
        } else if (move.getX1() == 99) {
            gameMove = new GameAction(ActionType.Resign, localMove, move.getMoveIndex());
        } else if (move.getX1() == 103) {
            // Solve text has the form word||letters; for example "CAT||AXT" gives the word "CAT"
            // and the guesses A, X and T. Text without "||" makes substring(0, -1) throw, which
            // also ends in OutOfSync.
            String word = move.getText().substring(0, move.getText().indexOf("||"));
            String guessedLetters = move.getText().substring(move.getText().indexOf("||") + 2,
                    move.getText().length());
            Character[] lettersArr = new Character[guessedLetters.length()];
            for (int j = 0; j < guessedLetters.length(); j++) {
                lettersArr[j] = guessedLetters.charAt(j);
            }
            // y2 holds the LifeLine ordinal, with -1 meaning none. A non-zero y1 marks the solve
            // as correct, and x2 is passed through (processMove also reseeds random from it).
            LifeLine lifeLine = (move.getY2() == -1) ? null : LifeLine.values()[move.getY2()];
            gameMove = new GameAction(word, lettersArr, lifeLine, localMove,
                    move.getY1() != 0 ? true : false,
                    move.getMoveIndex(), move.getX2());
        } else if (move.getX1() == 102) {
            String word = move.getText();
            List<Tile> tiles = new ArrayList<Tile>();
            for (int j = 0; j < word.length(); j++) {
                Letter letter = Letter.fromChar(word.charAt(j));
                tiles.add(new Tile(j, letter));
            }
            // x2 packs two bytes: the low byte is the TileBonus ordinal and the next byte is the
            // second Word argument. For example, 0x0302 gives ordinal 2 and value 3. Each tile's
            // position is its character index in the text.
            gameMove = new GameAction(new Word(tiles,
                    TileBonus.values()[move.getX2() & 0xFF],
                    (move.getX2() >> 8) & 0xFF), localMove,
                    move.getMoveIndex());
        } else {
            throw new IllegalArgumentException("Unknown move type: " + move.getX1());
        }

        return gameMove;
    }

    /**
     * Converts a server side move to our client side and processes it.
     *
     * @param move server side WFMove
     */
    @Override
    protected synchronized void addMove(WFMove move) {
        // Live moves sync from the saved server state afterwards, unlike the bulk replay in
        // addMoves.
        processMove(move, true);
    }

    /**
     * Applies a server side move to the game state.
     *
     * @param move
     * @param syncState whether to sync from the saved server state afterwards
     */

    protected synchronized void processMove(WFMove move, boolean syncState) {
        // Once out of sync, incoming moves are only recorded raw; no game state or display state
        // changes.
        if (displayState == WFGame.WFGameDisplayState.OutOfSync) {
            Log.w(logTag, "Adding move to game that is out of sync.");
            moves.add(move);
        } else {
            try {
                GameAction gameMove = toGameMove(move);
                boolean firstMove = false;
                // Read before the new action is appended, so this is the previous move used by the
                // ordering checks below.
                GameAction lastMove2 = getLastMove2();
                moves2.add(gameMove);
                moves.add(move);
                if (gameMove.getType() == ActionType.CreateWord) {
                    // A create word move must be the first move or follow a solve; a solve must
                    // directly follow a create. A violation throws and is caught below as
                    // OutOfSync.
                    if (lastMove2 != null && lastMove2.getType() != ActionType.SolveWord) {
                        throw new IllegalStateException(
                                "Received multiple create word moves in a row.");
                    }
                } else if (gameMove.getType() == ActionType.SolveWord) {
                    if (lastMove2 == null || lastMove2.getType() != ActionType.CreateWord) {
                        throw new IllegalStateException(
                                "Received solve word move with no corresponding create word move.");
                    }
                    // Reseeding here makes the next CreateWord rack depend on this solve's x2
                    // value.
                    random.setSeed(move.getX2());

                    if (!gameMove.isCorrect()) {
                        // myLives and theirLives follow the first (isWaitingForOpponent) side and
                        // the other side, not the local user. A failed solve by the first side
                        // costs myLives whichever device is replaying it; for example, on the
                        // second side's device, the opponent's failed solve lowers myLives.
                        if (gameMove.isMadeByUs() && isWaitingForOpponent()
                                || (!isWaitingForOpponent() && !gameMove.isMadeByUs())) {
                            myLives = myLives - 1;
                            if (gameMove.getLifeLine() != null) {
                                myLifelines.remove(gameMove.getLifeLine());
                            }
                        } else {
                            theirLives = theirLives - 1;
                            if (gameMove.getLifeLine() != null) {
                                theirLifelines.remove(gameMove.getLifeLine());
                            }
                        }
                    }
                    // Independently of correctness, the move's lifeline is also removed from the
                    // set of the side isMyTurn points to; a null lifeline removes nothing from a
                    // HashSet.
                    if (isMyTurn()) {
                        myLifelines.remove(gameMove.getLifeLine());
                    } else {
                        theirLifelines.remove(gameMove.getLifeLine());
                    }
                } else if (gameMove.getType() == ActionType.DeclineInvite) {
                    // A declined invite ends the game as a first-side win, with lives set to 5 and
                    // 0.
                    gameOver = true;
                    playerOneWon = true;
                    playerTwoWon = false;
                    myLives = 5;
                    theirLives = 0;

                } else if (gameMove.getType() == ActionType.Resign) {
                    gameOver = true;
                    // The first-side and second-side win flags are set from who resigned, seen
                    // from this device's side. The loser's lives are then zeroed so the score
                    // shows the result.
                    boolean firstPlayerResigned = getFirstPlayer().getUserId() == move.getUserId() ? true
                            : false;
                    if (isWaitingForOpponent()) {
                        playerTwoWon = firstPlayerResigned;
                        playerOneWon = playerTwoWon ? false : true;
                    } else {
                        playerOneWon = firstPlayerResigned;
                        playerTwoWon = playerOneWon ? false : true;
                    }
                    if (playerOneWon) {
                        theirLives = 0;
                    } else if (playerTwoWon) {
                        myLives = 0;
                    }

                } else if (gameMove.getType() == ActionType.GameOver) {
                    // Only the first GameOver is applied; both x1 96 and 100 map here. x2 holds
                    // the winner's user id: the opponent makes the second side win, the current
                    // player makes the first side win, and anything else is a draw.
                    if (!gameOver) {
                        gameOver = true;

                        if (move.getX2() == getOpponent().getUserId()) {
                            playerTwoWon = true;
                            myLives = 0;
                        } else if (move.getX2() == getCurrentPlayer().getUserId()) {
                            playerOneWon = true;
                            theirLives = 0;
                        } else {
                            playerOneWon = false;
                            playerTwoWon = false;
                        }
                        // Marks that this GameOver actually ended the game, so the display state
                        // below is set only once.
                        firstMove = true;
                    }
                }

                // Lives reaching zero end the game only when an explicit move hasn't already done
                // so.
                if (!gameOver) {
                    if (myLives == 0) {
                        playerTwoWon = true;
                        gameOver = true;
                    } else if (theirLives == 0) {
                        playerOneWon = true;
                        gameOver = true;
                    }
                }

                if (gameOver) {
                    if (gameMove.getType() == ActionType.DeclineInvite) {
                        displayState = WFGame.WFGameDisplayState.DeclinedInvite;
                    } else if (gameMove.getType() == ActionType.Resign
                            || gameMove.getType() == ActionType.CreateWord
                            || gameMove.getType() == ActionType.SolveWord
                            || gameMove.getType() == ActionType.GameOver) {
                        // Set game state to correctly display end of game
                        // state.
                        //
                        // A solve made by the opponent (when rematch isn't
                        // possible) goes to replay first; otherwise the
                        // win/loss state is displayed.
                        //
                        if (canRematch() || gameMove.isMadeByUs()
                                || gameMove.getType() != ActionType.SolveWord) {
                            // A repeated GameOver leaves the already chosen display state
                            // untouched.
                            if (gameMove.getType() != ActionType.GameOver || firstMove) {
                                if (gameMove.getType() == ActionType.Resign) {
                                    // YouResigned when the first player is the one who resigned,
                                    // TheyResigned otherwise.
                                    boolean im1 = getFirstPlayer().getUserId() == move.getUserId();
                                    if (im1) {
                                        displayState = WFGame.WFGameDisplayState.YouResigned;
                                    } else {
                                        displayState = WFGame.WFGameDisplayState.TheyResigned;
                                    }
                                } else if (playerOneWon) {
                                    // playerOneWon is a win for the device only on the first side;
                                    // the second side sees it as a loss.
                                    if (isWaitingForOpponent()) {
                                        displayState = WFGame.WFGameDisplayState.YouWon;
                                    } else {
                                        displayState = WFGame.WFGameDisplayState.TheyWon;
                                    }
                                } else if (playerTwoWon) {
                                    if (isWaitingForOpponent()) {
                                        displayState = WFGame.WFGameDisplayState.TheyWon;
                                    } else {
                                        displayState = WFGame.WFGameDisplayState.YouWon;
                                    }
                                } else {
                                    displayState = WFGame.WFGameDisplayState.Draw;
                                }
                            }

                        } else {
                            // Shows the opponent's final solve before the result: Replay with
                            // YourMove, and finishReplay later picks YouWon or TheyWon.
                            displayState = WFGame.WFGameDisplayState.YourMove;
                            mode = GamePhase.Replay;
                        }
                    }
                } else {
                    // The game continues: move to the next phase, then for live moves restore any
                    // saved progress for the new round.
                    advanceMode();
                    if (syncState) {
                        syncFromServerState();
                    }
                }
            } catch (Throwable t) {
                // Catches anything thrown above, including the ordering checks. If toGameMove
                // failed, neither list got the move; if a later check failed, both did.
                Log.w(logTag, "Could not handle incoming move : " + t.getLocalizedMessage(), t);
                displayState = WFGame.WFGameDisplayState.OutOfSync;
                String message = "Game " + move.getGameId() + " went out of sync while applying move. Reason:  " + t.getLocalizedMessage();
                ServiceLocator.getAnalytics().logEventWithParams("state_info: active_games: oos", new String[] { "Description", "Game went out of sync:" + message });
            }
        }
    }

    /**
     * Returns the opponent's name when the first side won, the current player's name when the
     * second side won, and null when there is no winner.
     */
    @Override
    public synchronized String getCurrentPlayerName() {
        String name = null;
        if (playerOneWon) {
            name = getOpponent().getDisplayName();
        } else {
            if (playerTwoWon) {
                name = getCurrentPlayer().getDisplayName();
            }
        }
        return name;
    }

    @Override
    public GamePhase getMode() {
        return mode;
    }

    /**
     * Did the 1st player win the game.
     *
     * @return {@code true} if the player in WFPlayer1 is considered to have won the game, there is no
     * winner - false, or the winner is WFPlayer2.
     */
    @Override
    public synchronized boolean isPlayerOneWon() {
        return playerOneWon;
    }

    /**
     * Returns gameOver, so getStatusText's first branch handles finished games.
     */
    @Override
    public synchronized boolean isYourTurn() {
        return gameOver;
    }

    /**
     * Has the game had at least one move.
     *
     * @return true if there is at least one move, false otherwise.
     */
    public synchronized boolean hasMoves() {
        return moves2.size() > 0;
    }

    /**
     * Is it your turn.
     *
     * @return true if it is your turn, false otherwise.
     */
    @Override
    public synchronized boolean isMyTurn() {
        // True when the first (isWaitingForOpponent) side is to move: YourMove seen from that
        // side, TheirMove seen from the other. Lifeline bookkeeping therefore keys off the first
        // side, as the lives do.
        boolean result = false;
        if ((isWaitingForOpponent() && displayState == WFGame.WFGameDisplayState.YourMove)
                || (!isWaitingForOpponent() && displayState == WFGame.WFGameDisplayState.TheirMove)) {
            result = true;
        }
        return result;
    }

    /**
     * Get the number of moves made in the game.
     *
     * @return
     */
    @Override
    public synchronized int getMoveCount() {
        return moves2.size();
    }

    @Override
    public synchronized int getMyLives() {
        return myLives;
    }

    @Override
    public synchronized int getTheirLives() {
        return theirLives;
    }

    @Override
    public synchronized List<GameAction> getSolveMoves() {
        // Returns a new list of solve actions in move order; changing it does not touch moves2.
        List<GameAction> actions = new ArrayList<GameAction>();
        for (GameAction move : moves2) {
            if (move.getType() == ActionType.SolveWord) {
                actions.add(move);
            }
        }
        return actions;
    }

    @Override
    public synchronized GameAction findLastMoveOfType(ActionType moveType) {
        GameAction result = null;
        // Scans from the newest move backwards and returns null when no move has the type.
        for (int i = moves2.size() - 1; i >= 0; --i) {
            if (moves2.get(i).getType() == moveType) {
                result = moves2.get(i);
                break;
            }
        }
        return result;
    }

    @Override
    public synchronized GameAction getLastMove2() {
        GameAction result = null;
        // Returns null for a game with no actions yet.
        if (hasMoves()) {
            result = moves2.get(moves2.size() - 1);
        }
        return result;
    }

    // status text
    @Override
    public synchronized String getStatusText(Context context) {
        String statusText = null;
        // For finished games, text is chosen only for the display states listed; any other state,
        // such as a resignation, leaves the result null.
        if (isYourTurn()) {
            if (getDisplayState() == WFGame.WFGameDisplayState.DeclinedInvite) {
                statusText = getContext().getString(R.string.txt_status_declined_invite);
            } else if (getDisplayState() == WFGame.WFGameDisplayState.YouWon) {
                statusText = getContext().getString(R.string.txt_status_you_won);
            } else if (getDisplayState() == WFGame.WFGameDisplayState.TheyWon) {
                statusText = getContext().getString(R.string.txt_status_you_lost);
            } else if (getDisplayState() == WFGame.WFGameDisplayState.Draw) {
                statusText = getContext().getString(R.string.txt_status_draw);
            } else if (getDisplayState() == WFGame.WFGameDisplayState.YourMove) {
                statusText = getContext().getString(R.string.txt_status_your_move);
            }
        } else {
            // A running game that isResigned() still shows the "your move" text.
            if (isResigned()) {
                statusText = getContext().getString(R.string.txt_status_your_move);
            } else {
                statusText = getContext().getString(R.string.txt_status_their_move);
            }
        }

        return statusText;
    }

    @Override
    public synchronized void refreshState() {
        // Builds a multi-line dump of the game, side, display state, mode-specific racks, score
        // and raw moves, and logs it at info level; no state changes.
        StringBuilder builder = new StringBuilder();

        builder.append(game.toString()).append("\n");
        builder.append("I am ").append(isWaitingForOpponent() ? "Player 1" : "Player 2").append(
                "\n");
        builder.append("Game Over: ").append(gameOver).append("\n");
        builder.append("Display State: ").append(displayState.name()).append("\n");

        if (mode == GamePhase.CreateWord) {
            builder.append("Mode:  Create Word\n");
            builder.append("TileRack: ").append(tileRack).append("\n");
            builder.append("TileTray: ").append(tileTray).append("\n");
            builder.append("Animated: ").append(animated).append("\n");

        } else if (mode == GamePhase.SolveWord) {
            builder.append("Mode:  Solve Word\n");
            builder.append("Guess Tray:  ").append(guessTray).append("\n");
        } else if (mode == GamePhase.Replay) {
            builder.append("Mode:  Replay\n");
            builder.append("Replay Round:  ").append(findUnplayedSolve()).append("\n");
        } else if (mode == GamePhase.WaitingForSolve) {
            builder.append("Mode:  Waiting For Solve\n");
        } else if (mode == GamePhase.WaitingForWord) {
            builder.append("Mode:  Waiting For Word To Solve\n");
        }

        builder.append("Score: ").append(myLives).append("-").append(theirLives).append("\n");
        builder.append("# of Moves: ").append(moves.size()).append("\n");
        builder.append("Moves: ").append(moves.toString()).append("\n");

        Log.i(logTag, "Game State: " + builder.toString());
    }

    /**
     * Syncs state from the saved server state held in {@link GameApp}. This updates
     * the state of the user interface so that the correct number of tiles and guesses
     * are displayed.
     * <p/>
     * <ul>
     * <li>If you are creating a word the tile rack and tile tray will be updated to reflect
     * the saved state.
     * <li>If you are solving a word the guess tray will show the correct number of guesses.
     * <li>If you are in replay mode all moves will be solved.
     * </ul>
     */
    public synchronized void syncFromServerState() {
        // Saved per-game state is applied only while the game runs, or while a finished game is in
        // Replay.
        TileRack tileRackState = GameApp.getInstance().getTileRack(getGameId());
        if (tileRackState != null
                && (!gameOver
                || mode == GamePhase.Replay)) {
            if (mode == GamePhase.CreateWord) {
                // Only a save for the current round is restored, and older saves are ignored. For
                // example, with 3 actions the expected round is 2.
                if (tileRackState.getRound() == getMoveCount() - 1) {
                    tileRack.clearBlankLetters();
                    // If we were created with a life line in the tile rack
                    // state turn it back on
                    LifeLine lifeline = tileRackState.getLine();
                    // A single active lifeline was saved. Conjure puts its first label back under
                    // key -1, and TuneUp is active only when no labels were saved.
                    if (lifeline != null) {
                        tileRack.restorePowerUp(lifeline);
                        if (lifeline == LifeLine.Conjure && tileRackState.getTileLabels() != null
                                && tileRackState.getTileLabels().length > 0) {
                            Map<Integer, Character> blankLetters = new HashMap<Integer, Character>();
                            blankLetters.put(-1, tileRackState.getTileLabels()[0].charAt(0));
                            tileRack.setBlankLetters(blankLetters);
                        }
                        if (lifeline == LifeLine.TuneUp) {
                            if (tileRackState.getTileLabels() != null
                                    && tileRackState.getTileLabels().length != 0) {
                                tileRack.setTuneUpActive(false);
                            } else {
                                tileRack.setTuneUpActive(true);
                            }
                        }
                    } else {
                        // Without an active lifeline, use counts are restored and blank letters
                        // rebuilt as a map from the saved number to the first label character. For
                        // example, labels ["Q", null] with numbers [101, 102] give {101: 'Q'}.
                        // Mismatched array lengths skip this step.
                        int conjureCount = tileRackState.getLineCount(LifeLine.Conjure);
                        int tuneupCount = tileRackState.getLineCount(LifeLine.TuneUp);
                        tileRack.setConjureCount(conjureCount);
                        tileRack.setTuneUpCount(tuneupCount);
                        String[] labels = tileRackState.getTileLabels();
                        int[] tileScores = tileRackState.getScores();
                        if (labels != null && tileScores != null && labels.length == tileScores.length) {
                            Map<Integer, Character> blankLetters = new HashMap<Integer, Character>(labels.length);
                            for (int i = 0; i < labels.length; ++i) {
                                if (labels[i] != null && labels[i].length() > 0) {
                                    blankLetters.put(tileScores[i], labels[i].charAt(0));
                                }
                            }
                            tileRack.setBlankLetters(blankLetters);
                        }
                    }
                    // The tray and shared bag are cleared before the saved tile numbers are added,
                    // so tiles are not doubled.
                    tileTray.removeAllTiles();
                    LetterBag.SHARED.reset();
                    int[] rack = tileRackState.getTileRack();
                    int[] tray = tileRackState.getTileTray();

                    // Finds the largest saved tile number. For example, if it is 104 the counter
                    // becomes 105; if it is below 100 the counter restarts at 100.
                    int max = 0;
                    for (int tile : rack) {
                        max = tile > max ? tile : max;
                    }
                    for (int tile : tray) {
                        max = tile > max ? tile : max;
                    }
                    if (max >= 100) {
                        blankTileCounter = max + 1;
                    } else {
                        blankTileCounter = 100;
                    }

                    Log.w(logTag, "Initialized blank tile counter at " + blankTileCounter);

                    tileRack.addTilesByNumber(rack);
                    tileTray.addTilesByNumber(tray);
                    tileRack.setBonusTile(tileRackState.getBonusIndex(), tileRackState.getBonus());
                    // Restores whether the round's animation had already been viewed.
                    animated = tileRackState.isCompleted();
                }
            }

            if (mode == GamePhase.Replay) {
                // If the saved guess round has reached the current round, the replay was already
                // watched, so it is finished straight away.
                if (tileRackState.getGuessRound() >= getMoveCount() - 1) {
                    finishReplay();
                }
            }

            if (mode == GamePhase.SolveWord) {
                // Only the first character of each saved guess is used, and null entries are
                // skipped.
                if (tileRackState.getGuessRound() == getMoveCount() - 1) {
                    List<Character> letters = new ArrayList<Character>(tileRackState.getGuesses().length);

                    for (String s : tileRackState.getGuesses()) {
                        // stored guesses may contain gaps
                        if (s != null) {
                            letters.add(Character.valueOf(s.charAt(0)));
                        }
                    }
                    guessTray.addGuessedLetters(letters);
                    LifeLine lifeLine = tileRackState.getLine();
                    guessTray.restoreLifeLine(lifeLine);
                    // Only Suspects and Extinguish have their letters saved, matching what
                    // pushStateToServer writes.
                    if (lifeLine == LifeLine.Suspects || lifeLine == LifeLine.Extinguish) {
                        guessTray.addLifeLineLetters(tileRackState.getTileLabels());
                    }
                }
            }
        }
    }

    @Override
    public synchronized void resetTray() {
        if (tileTray != null) {
            tileTray.resetRack();
        }
    }

    /**
     * CreateWord Mode Access to tile tray.
     *
     * @return the tile tray
     */
    @Override
    public synchronized PlayerRack getTileTray() {
        return tileTray;
    }

    /**
     * CreateWord Mode Access to the tile rack.
     *
     * @return the tile rack
     */
    @Override
    public synchronized TileRack2 getTileRack() {
        return tileRack;
    }

    public synchronized int allocateBlankTileId() {
        Log.w(logTag, "Allocated blank tile Id: " + blankTileCounter);
        // Returns the current value and then increments it, so successive Conjures get 100, 101
        // and so on after a fresh start.
        return blankTileCounter++;
    }

    /**
     * CreateWord Mode get the current state of the board (as recognized by client).
     *
     * @return the state of the board
     */
    @Override
    public synchronized WordCheckResult getBoardState() {
        return tileRack.getWordValidity();
    }

    /**
     * Replay Mode Once we are done replaying guesses call this method.
     */
    @Override
    public synchronized void finishReplay() {
        if (gameOver) {
            // XOR maps the first-side flag onto this device. For example, playerOneWon on the
            // second side is true ^ false, giving TheyWon; playerOneWon on the first side gives
            // YouWon.
            if (playerOneWon ^ isWaitingForOpponent()) {
                displayState = WFGame.WFGameDisplayState.TheyWon;
            } else {
                displayState = WFGame.WFGameDisplayState.YouWon;
            }
            mode = GamePhase.WaitingForWord;
        } else {
            // A running game takes its next phase from the last action rather than from
            // advanceMode.
            advanceAfterMove();
        }
    }

    @Override
    public synchronized GameAction findUnplayedSolve() {
        // Returns the newest solve made by the other side, or null if there is none. It throws
        // when there are no actions at all.
        GameAction result = null;
        int nMoves = moves2.size();
        if (nMoves > 0) {
            for (int i = nMoves - 1; i >= 0; --i) {
                GameAction move = moves2.get(i);
                if (move.getType() == ActionType.SolveWord && !move.isMadeByUs()) {
                    result = move;
                    break;
                }
            }
        } else {
            throw new IllegalStateException("No moves.");
        }
        return result;
    }

    @Override
    public synchronized boolean guessLetter(Character letter) {
        // Once the guess tray reports it is done, the guesses are submitted with the number of
        // strikes still left.
        boolean result = guessTray.guessLetter(letter);
        if (hasPendingSync()) {
            int guessCount = getGuessLimit() - getGuessesUsed();
            GameApp
                    .getInstance()
                    .submitGuesses(guessTray.getWord(), guessTray.getGuessedLetters(), guessCount, guessTray.getLifeLine(), true);
        }
        return result;
    }

    @Override
    public synchronized void useLifeline(LifeLine lifeLine, String key, int cost, ResultCallback4<Void> responseCallback) {
        // Remaining strikes, used only for the analytics events below.
        int guessCount = getGuessLimit() - getGuessesUsed();
        String analyticsName = "";
        switch (lifeLine) {
            case Suspects:
                guessTray.useLifeLine(lifeLine);
                analyticsName = "lifeline_suspects";
                break;

            case Extinguish:
                guessTray.useLifeLine(lifeLine);
                analyticsName = "lifeline_extinguish";
                break;

            case Revive:
                guessTray.useLifeLine(lifeLine);
                analyticsName = "lifeline_revive";
                break;

            // Conjure also puts a new blank tile with a fresh id in the tray. A repeated use adds
            // the count to the event name, for example "lifeline_conjure_2".
            case Conjure:
                tileRack.applyPowerUp(lifeLine);
                tileTray.addBlankTile(allocateBlankTileId());
                analyticsName = "lifeline_conjure";
                if (tileRack.getConjureCount() > 1) {
                    analyticsName += ("_" + tileRack.getConjureCount());
                }
                break;

            case TuneUp:
                tileRack.applyPowerUp(lifeLine);
                analyticsName = "lifeline_tuneup";
                if (tileRack.getTuneUpCount() > 1) {
                    analyticsName += ("_" + tileRack.getTuneUpCount());
                }
                break;
            default:
                break;
        }

        // A paid lifeline goes through sendLifelinePurchase, which receives responseCallback. A
        // free one completes the callback at once with null.
        if (cost > 0) {
            sendLifelinePurchase(key, cost, responseCallback);
            // Purchased
            ServiceLocator.getAnalytics().logSessionEventFlagged(
                    "game_actions",
                    "lifeline",
                    analyticsName,
                    "used_coins",
                    "strikes_remaining",
                    String.valueOf(guessCount),
                    String.valueOf(getGameId()),
                    false);
        } else {
            // Free
            ServiceLocator.getAnalytics().logSessionEventFlagged(
                    "game_actions",
                    "lifeline",
                    analyticsName,
                    "free",
                    "strikes_remaining",
                    String.valueOf(guessCount),
                    String.valueOf(getGameId()),
                    false);
            if (responseCallback != null) {
                responseCallback.onComplete(null);
            }
        }
        // Whether paid or free, the lifeline leaves the free set of the side whose turn it is, so
        // a later use costs coins.
        if (isMyTurn()) {
            myLifelines.remove(lifeLine);
        } else {
            theirLifelines.remove(lifeLine);
        }
    }

    public void sendLifelinePurchase(String key, int cost,
                                     ResultCallback4<Void> responseCallback) {
        // The purchase passes the second player's user id and this game's id, and wraps the
        // callback in a BuyCoinListener.
        GameApp.getInstance().purchaseLifeline(key, cost, getSecondPlayer().getUserId(),
                getGameId(), new BuyCoinListener(this, responseCallback));
    }

    @Override
    public synchronized boolean canGuess() {
        // Guessing is blocked once the guess tray records a used lifeline.
        return !guessTray.isLifeLineUsed();
    }

    @Override
    public synchronized boolean isLifelineAvailable(LifeLine lifeline) {
        // Only Conjure and TuneUp are capped, by the configured per-word counts; the other
        // lifelines are always reported available here.
        boolean result = true;
        switch (lifeline) {
            case Conjure:
                if (tileRack.getConjureCount() >= HangingAppConfig.getConjureLifelineCount()) {
                    result = false;
                }
                break;

            case TuneUp:
                if (tileRack.getTuneUpCount() >= HangingAppConfig.getTuneupLifelineCount()) {
                    result = false;
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public synchronized GuessTray getGuessTray() {
        return guessTray;
    }

    @Override
    public synchronized int getGuessLimit() {
        return guessTray.getStrikesAllowed();
    }

    @Override
    public synchronized int getGuessesUsed() {
        return guessTray.getStrikes();
    }

    @Override
    public synchronized boolean hasPendingSync() {
        // True once the guess tray is done guessing; guessLetter uses this to decide when to
        // submit.
        return guessTray.isDoneGuessing();
    }

    /**
     * When canRematch() holds, the phase toggles between CreateWord and SolveWord. Otherwise the
     * cycle is CreateWord, WaitingForSolve, Replay, Replay again, CreateWord; WaitingForWord leads
     * to SolveWord and then to CreateWord. Any other combination throws, which processMove turns
     * into OutOfSync.
     */
    private synchronized void advanceMode() {
        if (canRematch()) {
            if (mode == GamePhase.CreateWord) {
                setMode(GamePhase.SolveWord);
            } else if (mode == GamePhase.SolveWord) {
                setMode(GamePhase.CreateWord);
            } else {
                throw new IllegalStateException(
                        "Pass and play games can only be in create or solve mode");
            }
        } else {
            if (mode == GamePhase.CreateWord) {
                setMode(GamePhase.WaitingForSolve);
            } else {
                if (mode == GamePhase.WaitingForSolve) {
                    replayFlag = true;
                    setMode(GamePhase.Replay);
                } else {
                    if (mode == GamePhase.Replay) {
                        if (moves2.size() == 0) {
                            throw new IllegalStateException(
                                    "There no moves! why were we in replay?");
                        }
                        if (replayFlag) {
                            replayFlag = false;
                            setMode(GamePhase.Replay);
                        } else {
                            setMode(GamePhase.CreateWord);
                        }
                    } else {
                        if (mode == GamePhase.WaitingForWord) {
                            setMode(GamePhase.SolveWord);
                        } else {
                            if (mode == GamePhase.SolveWord) {
                                setMode(GamePhase.CreateWord);
                            } else {
                                throw new IllegalStateException("Unknown mode: " + mode);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses the phase from the last action: our create waits for a solve, their create must be
     * solved, our solve leads to creating a word, and their solve waits for a word. It expects at
     * least one action and does nothing for canRematch or finished games.
     */
    private void advanceAfterMove() {
        if (!canRematch() && !gameOver) {
            GameAction lastMove = getLastMove2();
            if (lastMove.getType() == ActionType.CreateWord) {
                if (lastMove.isMadeByUs()) {
                    this.setMode(GamePhase.WaitingForSolve);
                } else {
                    this.setMode(GamePhase.SolveWord);
                }
            } else {
                if (lastMove.getType() == ActionType.SolveWord) {
                    if (lastMove.isMadeByUs()) {
                        this.setMode(GamePhase.CreateWord);
                    } else {
                        this.setMode(GamePhase.WaitingForWord);
                    }
                }
            }
        }
    }

    private synchronized void setGuessWord(String word) {
        guessTray.setWord(word);
    }

    @Override
    public void markAnimated() {
        animated = true;
    }

    @Override
    public boolean isAnimated() {
        return animated;
    }

    private synchronized void setMode(GamePhase phase) {
        mode = phase;
        // Order matters: the bonus tile is drawn before the tray is filled, and both consume
        // random, so swapping them changes the generated rack.
        if (mode == GamePhase.CreateWord) {
            tilePool.reset();
            tileRack.reset();
            tileTray.resetRack();
            animated = false;
            tileRack.randomizeBonusTile(random);
            tileTray.fillRack(tilePool, random);
            updateDisplayState2();
        } else if (mode == GamePhase.SolveWord) {
            // The solver's guess word comes from the latest created word.
            GameAction createMove = findLastMoveOfType(ActionType.CreateWord);
            setGuessWord(createMove.getCreatedWord().getText());
            updateDisplayState2();
        } else if (mode == GamePhase.Replay) {
            // Replay shows the opponent's latest solve; the first pass displays TheirMove and the
            // second displays YourMove.
            GameAction solveMove = findUnplayedSolve();
            setGuessWord(solveMove.getWordToSolve());
            if (replayFlag) {
                displayState = WFGame.WFGameDisplayState.TheirMove;
            } else {
                displayState = WFGame.WFGameDisplayState.YourMove;
            }
        } else if (mode == GamePhase.WaitingForSolve) {
            // The creator waiting for a solve also gets the guess word, from its own latest
            // created word.
            GameAction createMove = findLastMoveOfType(ActionType.CreateWord);
            setGuessWord(createMove.getCreatedWord().getText());
            displayState = WFGame.WFGameDisplayState.TheirMove;
        } else if (mode == GamePhase.WaitingForWord) {
            displayState = WFGame.WFGameDisplayState.TheirMove;
        }
    }

    private void updateDisplayState2() {
        // In canRematch games the turn comes from the action count: 0, 3, 4, 7 and 8 give
        // YourMove, while 1, 2, 5 and 6 give TheirMove. Other games always show YourMove when this
        // runs.
        if (canRematch()) {
            int nMoves = moves2.size();
            if (nMoves % 4 == 0 || nMoves % 4 == 3) {
                displayState = WFGame.WFGameDisplayState.YourMove;
            } else {
                displayState = WFGame.WFGameDisplayState.TheirMove;
            }
        } else {
            displayState = WFGame.WFGameDisplayState.YourMove;
        }
    }

    @Override
    public String getLifelineKey(LifeLine lifeline) {
        String lifelineType;
        String key;
        // Guess-side lifelines map to fixed keys, for example Revive to "LIFELINE_REVIVE". Conjure
        // and TuneUp first ask the config for a name based on how often they were used, and fall
        // back to the generic key when it returns null.
        switch (lifeline) {
            case Suspects:
                lifelineType = "SUSPECTS";
                break;
            case Extinguish:
                lifelineType = "EXTINGUISH";
                break;
            case Revive:
                lifelineType = "REVIVE";
                break;
            case Conjure:
                key = HangingAppConfig.getConjureLifelineName(tileRack.getConjureCount());
                if (key != null) {
                    return key;
                } else {
                    lifelineType = "CONJURE";
                }
                break;
            case TuneUp:
                key = HangingAppConfig.getTuneupLifelineName(tileRack.getTuneUpCount());
                if (key != null) {
                    return key;
                } else {
                    lifelineType = "TUNEUP";
                }
                break;
            default:
                lifelineType = "SUSPECTS";
                break;
        }
        key = "LIFELINE_" + lifelineType;

        return key;
    }

    @Override
    public int getLifelineCost(LifeLine lifeline) {
        int cost = 0;
        // Costs 0 while the lifeline is still in the free set of the side whose turn it is.
        // Otherwise the shop price is used, or the configured default when no shop item matches
        // the key.
        if (isMyTurn() ? !myLifelines.contains(lifeline) : !theirLifelines.contains(lifeline)) {
            ShopItem item = lifelineCosts.get(getLifelineKey(lifeline));
            if (item != null) {
                cost = item.getCost();
            } else {
                cost = HangingAppConfig.getLifelineCost();
            }
        }
        return cost;
    }

    @Override
    public void pushStateToServer() {
        // Saves progress for the round getMoveCount() - 1, the same round syncFromServerState
        // checks. Phases other than the three below save nothing.
        if (getMode() == GamePhase.CreateWord) {
            String[] blankLabels;
            int[] blankScores;
            // Blank labels and numbers are filled in one pass over the map, so index i of each
            // array belongs to the same blank tile.
            if (tileRack.getConjureCount() > 0 || tileRack.getTuneUpCount() > 0) {
                Map<Integer, Character> blankLetters = tileRack.getBlankLetters();
                Set<Integer> scores = blankLetters.keySet();
                int index = 0;
                blankScores = new int[scores.size()];
                blankLabels = new String[scores.size()];
                for (int score : scores) {
                    blankScores[index] = score;
                    blankLabels[index] = blankLetters.get(score).toString();
                    index++;
                }
            } else {
                blankLabels = new String[0];
                blankScores = new int[0];
            }
            GameApp.getInstance().saveCreateWord(getGameId(), getMoveCount() - 1, tileTray.getTileNumbers(), tileRack.getTileNumbers(), tileRack.getBonusTileIndex(), tileRack.getBonusTileType(), animated, tileRack.getConjureCount(), tileRack.getTuneUpCount(), blankLabels, blankScores);
        } else if (getMode() == GamePhase.SolveWord) {
            // Each guessed letter is saved as a one-character string.
            Set<Character> guesses = guessTray.getGuessedLetters();
            String[] guessValues = new String[guesses.size()];
            int index = 0;
            for (Character guess : guesses) {
                guessValues[index] = new StringBuilder(1).append(guess).toString();
                ++index;
            }
            LifeLine lifeLine = guessTray.getLifeLine();
            String[] lifeLineLabels;
            // Only Suspects and Extinguish carry a letter set to save; other lifelines save an
            // empty array.
            if (lifeLine == LifeLine.Suspects || lifeLine == LifeLine.Extinguish) {
                Set<Character> lifeLineLetters = guessTray.getLifeLineLetters();
                index = 0;
                lifeLineLabels = new String[lifeLineLetters.size()];
                for (Character letter : lifeLineLetters) {
                    lifeLineLabels[index] = new StringBuilder(1).append(letter).toString();
                    ++index;
                }
            } else {
                lifeLineLabels = new String[0];
            }

            // Solve
            GameApp.getInstance().saveSolveWord(getGameId(), getMoveCount() - 1, guessValues, lifeLine, lifeLineLabels);
        } else if (getMode() == GamePhase.WaitingForWord) {
            // Only the round is saved while waiting for a word.
            GameApp.getInstance().saveWaitingForWord(getGameId(), getMoveCount() - 1);
        }
    }

    @Override
    public MersenneTwister getRandom() {
        return random;
    }

    @Override
    public String getFirstPlayerAvatarId() {
        // Reads the opponent's custom data and falls back to "bob" when no AvatarId is set.
        Map<String, String> result;
        String avatarId = "bob";
        result = this.getOpponent().getCustomData();
        if (result != null && result.containsKey("AvatarId")) {
            avatarId = result.get("AvatarId");
        }
        return avatarId;
    }

    @Override
    public String getSecondPlayerAvatarId() {
        Map<String, String> result;
        String avatarId = "bob";
        // Reads the current player's custom data and falls back to "bob" when no AvatarId is set.
        result = this.getCurrentPlayer().getCustomData();
        if (result != null && result.containsKey("AvatarId")) {
            avatarId = result.get("AvatarId");
        }
        return avatarId;
    }

    @Override
    public String getFirstPlayerBalloonId() {
        Map<String, String> result;
        String balloonId = "default";
        // Reads the opponent's custom data and falls back to "default" when no BalloonId is set.
        result = this.getOpponent().getCustomData();
        if (result != null && result.containsKey("BalloonId")) {
            balloonId = result.get("BalloonId");
        }
        return balloonId;
    }

    @Override
    public String getSecondPlayerBalloonId() {
        Map<String, String> result;
        String balloonId = "default";
        // Reads the current player's custom data and falls back to "default" when no BalloonId is
        // set.
        result = this.getCurrentPlayer().getCustomData();
        if (result != null && result.containsKey("BalloonId")) {
            balloonId = result.get("BalloonId");
        }
        return balloonId;
    }

    @Override
    public String getBackgroundId() {
        Map<String, String> result;
        String backgroundId = "default";
        // The background comes from the first player's custom data, defaulting to "default".
        result = this.getFirstPlayer().getCustomData();
        if (result != null && result.containsKey("BackgroundId")) {
            backgroundId = result.get("BackgroundId");
        }
        return backgroundId;
    }

    @Override
    public void clearOpponentCache() {
        // Clears whichever cached user is the opponent: secondUser when the game's creator is the
        // opponent, otherwise firstUser.
        if (game.getCreatedByUserId() == game.getOpponentId()) {
            this.secondUser = null;
        } else {
            this.firstUser = null;
        }
    }

    @Override
    public boolean isPlayerTwo() {
        // The second side is the one that isn't isWaitingForOpponent.
        return !isWaitingForOpponent();
    }

    @Override
    public boolean isFinished() {
        // Only end-of-game display states count; YourMove, TheirMove and OutOfSync return false.
        return getDisplayState() == WFGame.WFGameDisplayState.DeclinedInvite
                || getDisplayState() == WFGame.WFGameDisplayState.YouWon
                || getDisplayState() == WFGame.WFGameDisplayState.TheyWon
                || getDisplayState() == WFGame.WFGameDisplayState.Draw
                || getDisplayState() == WFGame.WFGameDisplayState.YouResigned
                || getDisplayState() == WFGame.WFGameDisplayState.TheyResigned;
    }
}
