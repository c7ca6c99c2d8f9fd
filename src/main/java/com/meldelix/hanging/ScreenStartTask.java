/*
 * Runnable that starts the screen and only afterwards sets its started flag to true.
 */
package com.meldelix.hanging;

class ScreenStartTask implements Runnable {
    final GameScreen screen;

    ScreenStartTask(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public void run() {
        this.screen.startScreen();
        this.screen.started = true;
    }
}
