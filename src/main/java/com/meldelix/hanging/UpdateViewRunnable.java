/*
 * Calls the screen's updateView when run, so that the update can be posted.
 */
package com.meldelix.hanging;

class UpdateViewRunnable implements Runnable {
  final GameScreen screen;

  UpdateViewRunnable(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    screen.updateView();
  }
}
