/*
 * Sends a click on any view it is attached to into the screen's onButtonClicked, without passing
 * the view along.
 */
package com.meldelix.hanging;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
  final GameScreen screen;

  ButtonClickListener(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(final View view) {
    screen.onButtonClicked();
  }
}
