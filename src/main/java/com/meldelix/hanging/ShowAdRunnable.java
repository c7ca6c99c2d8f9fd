/*
 * Fetches for the screen's ad context with an AdDismissCallback, which issues a second fetch once
 * this one reports a result.
 */
package com.meldelix.hanging;

class ShowAdRunnable implements Runnable {
  final GameScreen screen;

  ShowAdRunnable(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    ServiceLocator2.getExperimentController().fetchWithCallback(screen.adContext,
            4, false, new AdDismissCallback(this));
  }
}
