/*
 * Resets the shared game screen state once the ad started by ShowAdRunnable reports a result, then
 * issues a second fetch for the same ad context with no callback.
 */
package com.meldelix.hanging;

class AdDismissCallback implements IntResultCallback {
  final ShowAdRunnable runnable;

  AdDismissCallback(final ShowAdRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onResult(final int status) {
    GameScreen.resetShared();
    ServiceLocator2.getExperimentController().fetchWithCallback(runnable.screen.adContext, 6, false, null);
  }
}
