/*
 * With no resume pending, places the avatar message and marks the game loaded; otherwise leaves
 * the work to restoreAfterResume.
 */
package com.meldelix.hanging;

class LoadGameRunnable implements Runnable {
  final GameScreen screen;

  LoadGameRunnable(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    if (!screen.resumePending) {
      screen.setAvatarMessagePosition(screen.gameLoadedView.getAvatarMessagePosition());
      screen.gameLoadedView.setGameLoaded(true);
    } else {
      screen.restoreAfterResume();
    }
  }
}
