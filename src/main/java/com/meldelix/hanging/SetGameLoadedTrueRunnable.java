/*
 * Sets the screen's game-loaded flag when run; GameLoadedView posts it to the main thread after a
 * resume refresh.
 */
package com.meldelix.hanging;

class SetGameLoadedTrueRunnable implements Runnable {
  final GameLoadedView view;

  SetGameLoadedTrueRunnable(final GameLoadedView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.screen.gameLoadedView.setGameLoaded(true);
  }
}
