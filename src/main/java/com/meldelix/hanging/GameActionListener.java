/*
 * Callbacks for game events on a holder, each given the docks it involves.
 */
package com.meldelix.hanging;

public interface GameActionListener {
    public void onInit(final ChildViewHolder holder);
    /**
     * Reports a piece moving from the source dock to the target dock.
     */
    public void onPieceMoved(final ChildViewHolder holder, final ItemValue sourceDock, final ItemValue targetDock);
    public void onPieceCaptured(final ChildViewHolder holder, final ItemValue capturedDock, final ItemValue markerDock);
    /**
     * Reports a turn change with the dock just played and the current one.
     */
    public void onTurnChanged(final ChildViewHolder holder, final ItemValue playedDock, final ItemValue currentDock);
}
