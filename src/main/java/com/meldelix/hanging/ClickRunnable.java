/*
 * A click listener despite its name: a click opens the balloon tray, but only while the screen's
 * trayEnabled flag is set.
 */
package com.meldelix.hanging;

import android.view.View;

class ClickRunnable implements View.OnClickListener {
  final GameScreen screen;

  ClickRunnable(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(final View view) {
    if (screen.trayEnabled) {
      screen.balloonTray.open();
    }
  }
}
