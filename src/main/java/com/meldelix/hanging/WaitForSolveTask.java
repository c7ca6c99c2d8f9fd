/*
 * Runnable that puts the screen's board view into the WAIT_FOR_SOLVE state.
 */
package com.meldelix.hanging;

class WaitForSolveTask implements Runnable {
    final GameScreen screen;

    WaitForSolveTask(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public void run() {
        this.screen.boardView.setState(GameState2.WAIT_FOR_SOLVE);
    }
}
