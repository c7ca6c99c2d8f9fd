/*
 * Lifeline listener that offers a revive through the reward ad dialog instead of a purchase. onBuy
 * does nothing; onUse stores the lifeline on the fragment, shows the revive dialog and logs
 * tracking events.
 */
package com.meldelix.hanging;

class ReviveAdCallback implements LifelineListener {
  final String source;
  final GameFragment fragment;

  ReviveAdCallback(final GameFragment fragment, final String source) {
    this.fragment = fragment;
    this.source = source;
  }

  @Override
  public void onBuy() {
  }

  @Override
  public void onUse(final LifeLineRecord lifeLine) {
    // The reviveInProgress check lets only one use through while it is set.
    if (!fragment.reviveInProgress) {
      fragment.reviveInProgress = true;
      fragment.pendingLifeline = lifeLine;
      fragment.reviveStartTime = System.currentTimeMillis();
      ServiceLocator.getAnalytics().logSessionEvent("w2e", "click", "revive_dialog", fragment.reviveAdDialog
              .reward().getValue(), null, null, null);
      fragment.reviveAdDialog.show();
      ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "w2eAttempt", HangingAppConfig.getZadeName(),
              fragment.adSlot, AuthManager.getInstance().getAccountId(), source, null,
              HangingAppConfig.getVersionName(), true);
      // The lifeline dialog is closed only after the revive dialog is shown, and dialogShowing is
      // cleared here as well as in onDismissed.
      fragment.lifelineDialog.dismiss();
      fragment.dialogShowing = false;
    }
  }

  @Override
  public void onDismissed() {
    fragment.dialogShowing = false;
  }
}
