/*
 * Clears the screen's game-loaded flag when run; GameLoadedView posts it to the main thread on
 * pause.
 */
package com.meldelix.hanging;

class SetGameLoadedFalseRunnable implements Runnable {
  final GameLoadedView view;

  SetGameLoadedFalseRunnable(final GameLoadedView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.screen.gameLoadedView.setGameLoaded(false);
  }
}
