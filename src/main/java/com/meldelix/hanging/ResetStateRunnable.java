/*
 * Does the same replay reset as ResetAndUpdateRunnable but does not update the view.
 */
package com.meldelix.hanging;

class ResetStateRunnable implements Runnable {
  final GameScreen screen;

  ResetStateRunnable(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    screen.replayFinished = true;
    screen.replayPlaying = false;
    screen.replayPaused = false;
    if (screen.getDelegate() != null) {
      // This always passes false, since replayFinished was set to true just above.
      screen.getDelegate().setReplayEnabled(!screen.replayFinished);
    }
  }
}
