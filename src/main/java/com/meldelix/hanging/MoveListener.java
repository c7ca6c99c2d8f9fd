/*
 * Listener contract for game-state changes: game sets that are added, removed, modified or
 * resynced, with their outcomes; moves received, sending, submitted and sent; opponent map
 * changes; and the start of a sync.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.Map;
import java.util.Set;

public interface MoveListener
{
    void onGameSetChanged(Set<Long> removed, Set<Long> added, Set<Long> modified, Set<Long> resynced, Map<Long, GameOutcome> outcomes, Set<Long> finishedGameIds, boolean fullRefresh);
    void onMoveReceived(WFMove move);
    void onMoveSent(ErrorCode error, String s);
    void onMoveSubmitted(WFMove move, ErrorCode error, String s);
    void onMoveSending(WFMove move);
    void onOpponentsChanged(Map<Long, Long> opponentMap);
    void onSyncStarted();

}
