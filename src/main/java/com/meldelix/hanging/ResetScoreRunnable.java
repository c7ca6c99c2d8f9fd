/*
 * Sets score slot 0 to the page count and slot 1 to the word count, the values ReplayRunnable sets
 * one lower after an incorrect move, then refreshes the view.
 */
package com.meldelix.hanging;

class ResetScoreRunnable implements Runnable {
  final GameScreen screen;

  ResetScoreRunnable(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    screen.scoreView.setScore(0, screen.getDataSource().getPageCount());
    screen.scoreView.setScore(1, screen.getDataSource().getWordCount());
    screen.gameLoadedView.refresh();
  }
}
