/*
 * Sends each scene touch to the score board and to both touch handlers, in that order, and
 * consumes it.
 */
package com.meldelix.hanging;

class WordAnimationListener implements SceneEventListener {
  final GameScreen screen;

  WordAnimationListener(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public boolean onSceneEvent(final Scene pScene, final TouchEvent sceneEvent) {
    // Action 0 presses the score board and action 1 releases it; other actions go only to the
    // handlers.
    if (sceneEvent.getAction() == 0) {
      screen.scoreBoard.press();
    } else if (sceneEvent.getAction() == 1) {
      screen.scoreBoard.release();
    }
    screen.primaryTouchHandler.onTouch(sceneEvent);
    screen.secondaryTouchHandler.onTouch(sceneEvent);
    // The board is refreshed only on action 1, and only while the game is running.
    if (screen.isGameRunning && sceneEvent.getAction() == 1) {
      screen.refreshBoard();
    }
    return true;
  }
}
