/*
 * Defers a balloon tray animation: when run, it moves the screen's balloonTray to the stored x and
 * y and hands over the callback, which this class does not call itself.
 */
package com.meldelix.hanging;

class BalloonAnimationRunnable implements Runnable {
  final int y;
  final int x;
  final Runnable callback;
  final GameScreen screen;

  BalloonAnimationRunnable(final GameScreen screen, final int x, final int y, final Runnable callback) {
    this.screen = screen;
    this.x = x;
    this.y = y;
    this.callback = callback;
  }

  @Override
  public void run() {
    screen.balloonTray.animateTo(x, y, callback);
  }
}
