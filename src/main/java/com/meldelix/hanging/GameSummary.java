/*
 * Read-side view of one game: its id, players, turn and outcome state, and display text.
 * refreshState and the forceRefresh flag of getTurnState update it, and resign and decline act on
 * the game.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Date;

public interface GameSummary {
    long getGameId();
    MoveOutcome getTurnState(WFMove newMove, boolean forceRefresh);
    GameOutcome getOutcome();
    WFGame.WFGameDisplayState getDisplayState();
    WFUser getOpponent();
    String getStatusText(Context context);
    String getTitle(boolean isNewMove);
    Date getLastUpdated();
    void refreshState();
    WFUser getCurrentPlayer();

    boolean isYourTurn();

    WFUser getFirstPlayer();
    WFUser getSecondPlayer();
    void resign();
    void decline();
    boolean canRematch();
    boolean isResigned();
    boolean isDeclined();
    boolean isDraw();
    boolean isWaitingForOpponent();

    public boolean isOutOfSync();
}
