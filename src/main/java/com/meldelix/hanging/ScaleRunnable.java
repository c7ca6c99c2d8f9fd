/*
 * Sets the game state's aspect and scale from the sizes of views that have been measured.
 */
package com.meldelix.hanging;

class ScaleRunnable implements Runnable {
  final GameScreen screen;
  final float scale;

  ScaleRunnable(final GameScreen screen, final float scale) {
    this.screen = screen;
    this.scale = scale;
  }

  @Override
  public void run() {
    // The aspect compares width over height with 480 by 702, so a 960-wide screen and a 1404-high
    // background give 960*702/(1404*480) = 1.0.
    screen.gameState.setAspect(
        (float) (screen.getWidth() * 702) / (float) (screen.backgroundView.getHeight() * 480));
    screen.gameState.setScale(scale);
  }
}
