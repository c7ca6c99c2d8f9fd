/*
 * Posted with a 500 ms delay by MissionsListDialog.animateCellIfDone; when it runs, it calls
 * skipIfDone on the cell only if the cell's mission is still completed.
 */
package com.meldelix.hanging;

import com.meldelix.hanging.ui.game.MissionCellView;

/** Refreshes the cell when it's done */
class CellRefreshRunnable implements Runnable {
    final MissionsListDialog dialog;
    final MissionCellView cell;

    CellRefreshRunnable(MissionsListDialog dialog, MissionCellView cell) {
        this.dialog = dialog;
        this.cell = cell;
    }

    @Override
    public void run() {
        if (cell.getMission().isCompleted()) {
            cell.skipIfDone();
        }
    }
}
