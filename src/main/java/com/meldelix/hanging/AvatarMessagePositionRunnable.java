/*
 * Copies the avatar message position that the screen's gameLoadedView reports onto the screen,
 * reaching the screen through the listener that created this runnable.
 */
package com.meldelix.hanging;

class AvatarMessagePositionRunnable implements Runnable {
  final AvatarMessageListener listener;

  AvatarMessagePositionRunnable(final AvatarMessageListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.screen.setAvatarMessagePosition(listener.screen.gameLoadedView.getAvatarMessagePosition());
  }
}
