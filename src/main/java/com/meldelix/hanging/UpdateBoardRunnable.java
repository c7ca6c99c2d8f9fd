/*
 * Calls the screen's updateBoard when run, so that the update can be posted.
 */
package com.meldelix.hanging;

class UpdateBoardRunnable implements Runnable {
  final GameScreen screen;

  UpdateBoardRunnable(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    screen.updateBoard();
  }
}
