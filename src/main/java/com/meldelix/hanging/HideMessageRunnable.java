/*
 * Hides the screen's balloon tray when run, so that the hide can be posted and done later.
 */
package com.meldelix.hanging;

class HideMessageRunnable implements Runnable {
  final GameScreen screen;

  HideMessageRunnable(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    screen.balloonTray.hide();
  }
}
