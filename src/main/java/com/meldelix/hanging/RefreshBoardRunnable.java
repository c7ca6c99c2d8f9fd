package com.meldelix.hanging;

class RefreshBoardRunnable implements Runnable {
  final GameScreen screen;

  RefreshBoardRunnable(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    // Defers screen.refreshBoard to the queue this runnable is posted on.
    screen.refreshBoard();
  }
}
