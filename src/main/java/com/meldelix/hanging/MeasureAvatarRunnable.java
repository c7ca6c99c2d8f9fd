/*
 * Stores the avatar view's height in a 480-wide reference space, then hides the view.
 */
package com.meldelix.hanging;

import android.view.View;

class MeasureAvatarRunnable implements Runnable {
  final GameScreen screen;

  MeasureAvatarRunnable(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    // A 960-pixel-wide screen gives a scale of 2, so a 300-pixel avatar is stored as 150.
    float screenScale = (float) (screen.getWidth()) / (float) (480);
    screen.avatarHeight = ((float) (screen.avatarView.getHeight())) / (float) (screenScale);
    screen.avatarView.setVisibility(View.GONE);
  }
}
