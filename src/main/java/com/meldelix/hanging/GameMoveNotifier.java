/*
 * Runnable that applies one server-confirmed move to the game center; MoveCallback runs it inside
 * a data-store transaction.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;
import java.util.List;

class GameMoveNotifier implements Runnable {
    final MoveCallback owner;
    final WFMove move;

    GameMoveNotifier(MoveCallback owner, WFMove move) {
        this.owner = owner;
        this.move = move;
    }

    @Override
    public void run() {
        List<WFMove> serverMoves = new ArrayList<WFMove>(1);
        serverMoves.add(this.move);
        // applyMoves takes a list, so the single move is wrapped in a one-element list.
        owner.gameCenter.applyMoves(serverMoves, false);
    }
}
