/*
 * Applies one move through the game center's list-based applyMoves by wrapping it in a
 * single-element list; any outcome applyMoves returns is dropped.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;
import java.util.List;

class ApplySingleMoveTask implements Runnable {
    final DefaultGameCenter gameCenter;
    final WFMove move;

    ApplySingleMoveTask(DefaultGameCenter defaultGameCenter, WFMove move) {
        this.gameCenter = defaultGameCenter;
        this.move = move;
    }

    @Override
    public void run() {
        List<WFMove> moves = new ArrayList<>(1);
        moves.add(this.move);
        this.gameCenter.applyMoves(moves, false);
    }
}
