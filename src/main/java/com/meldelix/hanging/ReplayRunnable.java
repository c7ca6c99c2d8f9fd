package com.meldelix.hanging;

class ReplayRunnable implements Runnable {
  final GameScreen screen;

  ReplayRunnable(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    screen.gameState.setState(GameState2.REPLAY_SKIP);
    // An unsolved replay shows one less in the mover's slot: the solved count for a remote player,
    // otherwise the remaining count.
    if (!screen.replayMove.isSolved()) {
      if (screen.getDataSource().isRemotePlayer()) {
        screen.scoreView.setScore(1, screen.getDataSource().getSolvedCount() - 1);
      } else {
        screen.scoreView.setScore(0, screen.getDataSource().getRemainingCount() - 1);
      }
    }
    // Animations jump to the end before the delegate hears the replay finished.
    screen.gameState.getAnimations().skipToEnd();
    screen.getDelegate().onReplayFinished(true, screen.replayMove.isSolved());
    // balloonTray may be null here.
    if (screen.balloonTray != null) {
      screen.balloonTray.showWord(screen.replayMove, screen.getDataSource().isRemotePlayer());
    }
  }
}
