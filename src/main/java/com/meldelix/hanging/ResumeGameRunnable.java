/*
 * Acts only while the fragment's game is running: it resumes an offline game, and for any other
 * game it stops the game manager's polling.
 */
package com.meldelix.hanging;

class ResumeGameRunnable implements Runnable {
  final GameFragment fragment;

  ResumeGameRunnable(final GameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (fragment.isGameRunning()) {
      if (ServiceLocator2.getGameManager().getGame(fragment.getCurrentGameId()).isOfflineGame()) {
        fragment.resumeGame();
      } else {
        GameFragment.getGameManager().stopPolling();
      }
    }
  }
}
