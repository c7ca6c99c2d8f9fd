/*
 * Starts the game state's balloon animation with the stored x, y and z, passing onAnimated when
 * animate is true and onStatic otherwise, so only one of the two callbacks reaches the animation.
 */
package com.meldelix.hanging;

class ShowBalloonsRunnable implements Runnable {
  final boolean animate;
  final int x;
  final int y;
  final int z;
  final Runnable onStatic;
  final Runnable onAnimated;
  final GameScreen screen;

  ShowBalloonsRunnable(final GameScreen screen, final boolean animate, final int x, final int y,
                       final int z, final Runnable onStatic, final Runnable onAnimated) {
    this.screen = screen;
    this.animate = animate;
    this.x = x;
    this.y = y;
    this.z = z;
    this.onStatic = onStatic;
    this.onAnimated = onAnimated;
  }

  @Override
  public void run() {
    screen.gameState.getAnimations().animate(animate, x, y, z, (animate) ? onAnimated : onStatic);
  }
}
