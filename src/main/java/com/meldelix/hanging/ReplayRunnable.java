/*
 * Skips a replay to its end: sets the state to REPLAY_SKIP, jumps the animations to their end,
 * then shows the result and the replayed word in the tray.
 */
package com.meldelix.hanging;

class ReplayRunnable implements Runnable {
  final GameScreen screen;

  ReplayRunnable(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    screen.gameState.setState(GameState2.REPLAY_SKIP);
    // After an incorrect move, slot 1 is set to the word count minus one on my turn, or slot 0 to
    // the page count minus one otherwise.
    if (!screen.replayMove.isCorrect()) {
      if (screen.getDataSource().isMyTurn()) {
        screen.scoreView.setScore(1, screen.getDataSource().getWordCount() - 1);
      } else {
        screen.scoreView.setScore(0, screen.getDataSource().getPageCount() - 1);
      }
    }
    screen.gameState.getAnimations().skipToEnd();
    screen.getDelegate().showResult(true, screen.replayMove.isCorrect());
    if (screen.balloonTray != null) {
      screen.balloonTray.showWord(screen.replayMove, screen.getDataSource().isMyTurn());
    }
  }
}
