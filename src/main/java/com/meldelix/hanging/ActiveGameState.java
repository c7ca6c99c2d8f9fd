/*
 * Holds an in-memory model of one game: the server's game record, the confirmed moves in index
 * order, local moves awaiting server confirmation, and a display state derived from them. The
 * constructor seeds the display state from the game record, then replays the server moves through
 * addMove. addMove recomputes the state from each move and switches it to OutOfSync when indices
 * do not run consecutively from zero. getTurnState is the entry point for later moves: it detects
 * duplicates, replaces conflicting history and replays it, or appends or queues new moves. The
 * query methods read the display state, the last move and lazily cached players, and several of
 * them lock on the instance.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Contains the client model game state.
 * This is a live view of the current game state, based on initialization parameters and updates that have come after.
 */
public class ActiveGameState implements GameSummary {
    private static final String tag = ActiveGameState.class.getSimpleName();

    /**
     * Game record whose creator and opponent ids drive the turn, player and state decisions below.
     */
    protected WFGame game;
    /**
     * Confirmed moves; while in sync, a move's position equals its move index, which getTurnState
     * relies on when it looks up an existing move.
     */
    protected List<WFMove> moves;
    /**
     * Local moves held back until a server move with the same index arrives.
     */
    protected List<WFMove> pendingMoves;
    protected WFGameDisplayState displayState = WFGameDisplayState.Unknown;
    /**
     * Filled lazily by getOpponent and getCurrentPlayer respectively; resign clears one of them so
     * the next call fetches it again from the session manager.
     */
    protected WFUser firstUser, secondUser;
    protected Context context;
    /**
     * Taken from the game record; decline() sets it to true, and isDraw requires it to be false.
     */
    protected boolean acceptedInvite = false;

    /**
     * Constructor that attaches to a game that is currently being tracked by the server.
     * @param context      Application to access language files from (required).
     * @param game         Game information from the server (required).
     * @param moves        List of moves that belong to the game (required).
     * @param pendingMoves Local moves not yet confirmed by the server (required).
     */
    public ActiveGameState(Context context, WFGame game, List<WFMove> moves, List<WFMove> pendingMoves)
    {
        // Keeps the application context rather than the one passed in, so this long-lived object
        // does not retain a shorter-lived context; getStatusText reads its strings from it.
        this.context = context.getApplicationContext();

        // Set the game
        this.game = game;

        // Add the move list(s)
        this.moves = new ArrayList<WFMove>();
        this.pendingMoves = new ArrayList<WFMove>();

        this.acceptedInvite = game.isAcceptedInvite();
        // Must run before addMoves: with an empty move list its result is the final state, and
        // otherwise it is the starting point that the first move overwrites.
        this.updateDisplayState();

        // Apply server moves to new model
        this.addMoves(moves);
        // Pending moves are copied as given, without the duplicate-index check that addPendingMove
        // applies.
        this.pendingMoves.addAll(pendingMoves);
    }

    /**
     * Determine the initial turn state of a new in-memory representation from server data.
     */

    protected synchronized void updateDisplayState() {

        // An opponent id of 0 is treated like matchmaking. When the opponent created the game
        // (e.g. created-by 42, opponent 42), the state starts as TheirMove.
        if(this.game.isMatchMaking() || this.game.getOpponentId() == 0L) {
            this.displayState = WFGameDisplayState.Matchmaking;
        } else if(this.game.getCreatedByUserId() == this.game.getOpponentId()) {
            this.displayState = WFGameDisplayState.TheirMove;
        } else {
            this.displayState = WFGameDisplayState.YourMove;
        }

    }

    /**
     * Applies the moves in list order, so the display state ends up reflecting the last move
     * applied.
     */
    protected void addMoves(List<WFMove> moves) {
        Iterator iterator = moves.iterator();

        while(iterator.hasNext()) {
            WFMove move = (WFMove)iterator.next();
            this.addMove(move);
        }
    }

    protected void addMove(WFMove move) {
        // Once the state is OutOfSync it is frozen: later moves are still appended but no longer
        // change it.
        if(this.displayState != WFGameDisplayState.OutOfSync) {
            // The first move must have index 0. A resign records who resigned; otherwise the turn
            // goes to whoever did not make the move.
            if (this.moves.size() == 0) {
                if (move.getMoveIndex() != 0) {
                    this.displayState = WFGameDisplayState.OutOfSync;
                    final String note = "Game " + move.getGameId() + " went out of sync while applying move. Reason:  First move index non-zero";
                    ServiceLocator.getAnalytics().logEventWithParams("state_info: active_games: oos", new String[]{"Description", "Game went out of sync:" + note});
                } else if (move.isResignMove()) {
                    if (move.getUserId() == this.game.getOpponentId()) {
                        this.displayState = WFGameDisplayState.TheyResigned;
                    } else {
                        this.displayState = WFGameDisplayState.YouResigned;
                    }
                } else if (move.getUserId() == this.game.getOpponentId()) {
                    this.displayState = WFGameDisplayState.YourMove;
                } else {
                    this.displayState = WFGameDisplayState.TheirMove;
                }
            } else {
                // Compares with the last stored move, and indices must rise by exactly one: after
                // index 3 only 4 is accepted, while 5 or a repeated 3 marks the game OutOfSync.
                WFMove lastMove = moves.get(moves.size() - 1);
                if (move.getMoveIndex() != lastMove.getMoveIndex() + 1) {
                    this.displayState = WFGameDisplayState.OutOfSync;
                    final String note = "Game " + move.getGameId() + " went out of sync while applying move. Reason:  Moves out of order";
                    ServiceLocator.getAnalytics().logEventWithParams("state_info: active_games: oos", new String[]{"Description", "Game went out of sync:" + note});
                } else if (move.isGameOverMove()) {
                    // The x2 value of a game-over move is compared with the opponent id: equal
                    // gives TheyWon, anything else gives YouWon.
                    if (move.getX2() == this.game.getOpponentId()) {
                        this.displayState = WFGameDisplayState.TheyWon;
                    } else {
                        this.displayState = WFGameDisplayState.YouWon;
                    }
                } else if (move.isResignMove()) {
                    if (move.getUserId() == this.game.getOpponentId()) {
                        this.displayState = WFGameDisplayState.TheyResigned;
                    } else {
                        this.displayState = WFGameDisplayState.YouResigned;
                    }
                } else if (move.isDrawMove()) {
                    this.displayState = WFGameDisplayState.Draw;
                } else if (move.isDeclineInviteMove()) {
                    this.displayState = WFGameDisplayState.DeclinedInvite;
                } else if (move.getUserId() == this.game.getOpponentId()) {
                    this.displayState = WFGameDisplayState.YourMove;
                } else {
                    this.displayState = WFGameDisplayState.TheirMove;
                }
            }
        }

        // The move is appended even when it caused OutOfSync, so list positions may then stop
        // matching move indices.
        this.moves.add(move);
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public long getGameId() {
        // Returns -1 when there is no game record.
        return this.game != null?this.game.getGameId():-1L;
    }

    /**
     * Ignores a move whose index is already queued, so repeating a local submission does not queue
     * it twice.
     */
    private synchronized void addPendingMove(WFMove move) {
        Iterator iterator = this.pendingMoves.iterator();

        while (iterator.hasNext()) {
            WFMove pending = (WFMove) iterator.next();
            if (move.getMoveIndex() == pending.getMoveIndex()) {
                return;
            }
        }

        this.pendingMoves.add(move);
    }

    /**
     * Removes the first pending move that shares the incoming move's index; returns false when
     * none matches.
     */
    private synchronized boolean removePendingMove(WFMove move) {
        Iterator iterator = this.pendingMoves.iterator();
        WFMove removal = null;

        while(iterator.hasNext()) {
            WFMove pending = (WFMove)iterator.next();
            if(move.getMoveIndex() == pending.getMoveIndex()) {
                removal = pending;
                break;
            }
        }

        return removal != null?this.pendingMoves.remove(removal):false;
    }

    @Override
    public synchronized MoveOutcome getTurnState(WFMove move, boolean applyImmediately) {
        // Looks up the stored move at the incoming index, relying on position equalling index:
        // with 4 stored moves, index 2 finds a candidate and index 4 does not.
        WFMove existingMove = this.moves.size() > move.getMoveIndex()?(WFMove)this.moves.get(move.getMoveIndex()):null;
        if(existingMove != null) {
            // Moves count as equal only when the server id, both coordinate pairs, the promotion
            // flag and the text all match; the stored move's text must not be null.
            boolean comp = existingMove.getServerId() == move.getServerId() && existingMove.getX1() == move.getX1() && existingMove.getX2() == move.getX2() && existingMove.getY1() == move.getY1() && existingMove.getY2() == move.getY2() && existingMove.getPromoted() == move.getPromoted() && existingMove.getText().equals(move.getText());
            if (comp) {
                return MoveOutcome.DuplicateMove;
            } else if (move.isLocal()) {
                Logger.warn(tag, "Move from client duplicates a move we already have - ignore the move.");
                Logger.warn(tag, existingMove.toString());
                Logger.warn(tag, move.toString());
                return MoveOutcome.DuplicateMove;
            } else {
                Logger.warn(tag, "Move from server differs from our move - clear state and start over.");
                Logger.warn(tag, existingMove.toString());
                Logger.warn(tag, move.toString());
                // The server's move takes the place of ours at its index (our own move comes back
                // with its server id this way), pending moves are discarded and all are replayed.
                List<WFMove> c = new ArrayList<WFMove>(this.getMoves());
                c.set(move.getMoveIndex(), move);
                this.moves.clear();
                this.pendingMoves.clear();
                this.updateDisplayState();
                this.addMoves(c);
                return MoveOutcome.ReplacesExistingMoves;
            }
        } else {
            // A new local move is either applied at once or queued until the server confirms it; a
            // new server move is applied and then removes any pending move with the same index.
            if(move.isLocal()) {
                if(applyImmediately) {
                    this.addMove(move);
                } else {
                    this.addPendingMove(move);
                }
            } else {
                this.addMove(move);
                this.removePendingMove(move);
            }

            return MoveOutcome.NewMove;
        }
    }

    @Override
    public WFUser getOpponent() {
        // Cached after the first lookup. When the opponent created the game this returns the
        // opponent's user record; otherwise it returns the current user from the session manager.
        if(this.firstUser == null) {
            if(this.game.getCreatedByUserId() == this.game.getOpponentId()) {
                this.firstUser = ServiceLocator2.getSessionManager().getUserById(this.game.getOpponentId());
            } else {
                this.firstUser = ServiceLocator2.getSessionManager().getCurrentUser();
            }
        }

        return this.firstUser;
    }

    @Override
    public WFUser getCurrentPlayer() {
        if(this.secondUser == null) {
            // Mirror of getOpponent: the current user when the opponent created the game,
            // otherwise the opponent's record.
            if(this.game.getCreatedByUserId() == this.game.getOpponentId()) {
                this.secondUser = ServiceLocator2.getSessionManager().getCurrentUser();
            } else {
                this.secondUser = ServiceLocator2.getSessionManager().getUserById(this.game.getOpponentId());
            }
        }

        return this.secondUser;
    }

    @Override
    public void resign() {
        // Compares by reference and clears the cached user for whichever branch applies, forcing a
        // fresh lookup on the next call.
        if(this.getSecondPlayer() == this.getOpponent()) {
            this.firstUser = null;
        } else {
            this.secondUser = null;
        }

    }

    @Override
    public boolean canRematch() {
        // Rematch is offered only for pass-and-play games.
        return this.game.isPassAndPlay();
    }

    @Override
    public WFUser getFirstPlayer() {
        // When the creator id equals the opponent id this returns getCurrentPlayer; otherwise it
        // returns getOpponent. getSecondPlayer returns the other one.
        return this.game.getCreatedByUserId() == this.game.getOpponentId()?this.getCurrentPlayer():this.getOpponent();
    }

    @Override
    public WFUser getSecondPlayer() {
        return this.game.getCreatedByUserId() == this.game.getOpponentId()?this.getOpponent():this.getCurrentPlayer();
    }

    @Override
    public synchronized boolean isYourTurn() {
        // True for any of the seven listed end or hidden states; getStatusText uses it to choose a
        // finished-game message.
        return this.getDisplayState() == WFGameDisplayState.DeclinedInvite || this.getDisplayState() == WFGameDisplayState.Hidden
                || this.getDisplayState() == WFGameDisplayState.Draw || this.getDisplayState() == WFGameDisplayState.YouWon
                || this.getDisplayState() == WFGameDisplayState.TheyWon || this.getDisplayState() == WFGameDisplayState.YouResigned
                || this.getDisplayState() == WFGameDisplayState.TheyResigned;
    }

    @Override
    public synchronized boolean isResigned() {
        // True exactly when the display state is YourMove; getStatusText uses it to choose the
        // your-move text.
        return this.getDisplayState() == WFGameDisplayState.YourMove;
    }

    @Override
    public synchronized boolean isDeclined() {
        WFMove move = this.getLastMove();
        // With no moves, the game counts as not declined.
        return move != null && move.isDeclineInviteMove();
    }

    public synchronized WFMove getLastMove() {
        // Null when the list is missing or empty.
        return this.moves != null && this.moves.size() > 0?(WFMove)this.moves.get(this.moves.size() - 1):null;
    }

    @Override
    public synchronized Date getLastUpdated() {
        WFMove move = this.getLastMove();
        // Null when there are no moves.
        return move != null?move.getCreatedAt():null;
    }

    @Override
    public synchronized boolean isDraw() {
        // Every condition must hold, including exactly one stored move and an empty pending queue;
        // the state checks need isYourTurn false and a YourMove display state.
        return !this.canRematch() && !this.isYourTurn() && this.isResigned() && !this.acceptedInvite && !this.game.wasMatchMaking() && !this.hasPendingMoves() && this.moves.size() == 1;
    }

    @Override
    public boolean isWaitingForOpponent() {
        // Compares the user ids of getOpponent and getFirstPlayer; getOutcome uses the result to
        // tell who declined.
        return this.getOpponent().getUserId() == this.getFirstPlayer().getUserId();
    }

    @Override
    public synchronized WFGameDisplayState getDisplayState() {
        return this.displayState;
    }

    @Override
    public synchronized void refreshState() {
        StringBuilder sb = new StringBuilder();
        // Only logs the game record and display state; nothing is recomputed.
        sb.append("Game: ").append(this.game.toString());
        sb.append("Display State: ").append(this.displayState);
        Logger.info(tag, "Game State: " + sb.toString());
    }

    @Override
    public synchronized GameOutcome getOutcome() {
        // Maps seven display states to outcomes, with DeclinedInvite split by
        // isWaitingForOpponent; any other state, such as YourMove or Matchmaking, gives null.
        return this.displayState == WFGameDisplayState.DeclinedInvite?(this.isWaitingForOpponent()?GameOutcome.TheyDeclined:GameOutcome.YouDeclined):(this.displayState == WFGameDisplayState.TheyWon?GameOutcome.TheyWon:(this.displayState == WFGameDisplayState.YouWon?GameOutcome.YouWon:(this.displayState == WFGameDisplayState.TheyResigned?GameOutcome.TheyResigned:(this.displayState == WFGameDisplayState.YouResigned?GameOutcome.YouResigned:(this.displayState == WFGameDisplayState.Draw?GameOutcome.Draw:(this.displayState == WFGameDisplayState.OutOfSync?GameOutcome.OutOfSync:null))))));
    }

    public synchronized boolean hasPendingMoves() {
        return this.pendingMoves.size() > 0;
    }

    @Override
    public synchronized void decline() {
        // Only sets the invite flag; the moves and display state are untouched.
        this.acceptedInvite = true;
    }

    private synchronized List<WFMove> getMoves() {
        // Returns the live list, not a copy.
        return this.moves;
    }

    @Override
    public String getStatusText(Context context) {
        // Strings come from the context stored at construction, not from the parameter. A Hidden
        // state passes isYourTurn but matches no inner branch, so null is returned.
        String status = null;
        if(this.isYourTurn()) {
            if(this.getDisplayState() == WFGameDisplayState.DeclinedInvite) {
                status = this.getContext().getString(StringResourceIds.txt_status_declined_invite);
            } else if(this.getDisplayState() == WFGameDisplayState.YouWon || this.getDisplayState() == WFGameDisplayState.TheyResigned) {
                status = this.getContext().getString(StringResourceIds.txt_status_you_won);
            } else if(this.getDisplayState() == WFGameDisplayState.TheyWon || this.getDisplayState() == WFGameDisplayState.YouResigned) {
                status = this.getContext().getString(StringResourceIds.txt_status_you_lost);
            } else if(this.getDisplayState() == WFGameDisplayState.Draw) {
                status = this.getContext().getString(StringResourceIds.txt_status_draw);
            }
        } else if(this.isResigned()) {
            status = this.getContext().getString(StringResourceIds.txt_status_your_move);
        } else{
            status = this.getContext().getString(StringResourceIds.txt_status_their_move);
        }

        return status;
    }

    @Override
    public String getTitle(boolean isPractice) {
        // Always returns null here.
        return null;
    }

    @Override
    public boolean isOutOfSync() {
        return this.getDisplayState() == WFGameDisplayState.OutOfSync;
    }
}
