/*
 * Reports on the main thread that a game could not be made current, passing CouldntMakeGameCurrent
 * and a message formatted with the game id.
 */
package com.meldelix.hanging;

class SetCurrentGameFailureTask implements Runnable {
    final SetCurrentGameTask task;

    SetCurrentGameFailureTask(SetCurrentGameTask setCurrentGameTask) {
        this.task = setCurrentGameTask;
    }

    @Override
    public void run() {
        this.task.callback.onError(ErrorCode.CouldntMakeGameCurrent, this.task.gameCenter.getContext().getString(StringResourceIds.txt_set_current_game_failed_1, new Object[]{Long.valueOf(this.task.gameId)}));
    }
}
