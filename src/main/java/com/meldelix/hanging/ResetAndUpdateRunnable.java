/*
 * Marks the replay finished, not playing and not paused, updates the delegate if one exists, then
 * updates the view.
 */
package com.meldelix.hanging;

class ResetAndUpdateRunnable implements Runnable {
  final GameScreen screen;

  ResetAndUpdateRunnable(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    screen.replayFinished = true;
    screen.replayPlaying = false;
    screen.replayPaused = false;
    if (screen.getDelegate() != null) {
      // replayFinished was just set to true, so this always passes false.
      screen.getDelegate().setReplayEnabled(!screen.replayFinished);
    }
    screen.updateView();
  }
}
