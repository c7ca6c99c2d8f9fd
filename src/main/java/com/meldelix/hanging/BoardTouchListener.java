/*
 * Forwards every board touch to the screen's handleBoardTouch and ignores the detector and the
 * coordinates.
 */
package com.meldelix.hanging;

class BoardTouchListener implements BoardTouchEvent {
  final GameScreen screen;

  BoardTouchListener(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onEvent(final TouchDetector detector, final float x, final float y) {
    screen.handleBoardTouch();
  }
}
