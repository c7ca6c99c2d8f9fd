/*
 * Reacts to each change by posting an AvatarMessagePositionRunnable to the screen, so the avatar
 * message is moved later instead of inside the callback.
 */
package com.meldelix.hanging;

class AvatarMessageListener implements ChangeListener {
  final GameScreen screen;

  AvatarMessageListener(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onChanged() {
    screen.post(new AvatarMessagePositionRunnable(this));
  }
}
