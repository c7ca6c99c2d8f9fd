/*
 * Handles the buy, use and dismiss events of the fragment's lifeline dialog. Buying opens the
 * customize activity on its coin tab, but only when a network is available and the coin store is
 * enabled. Using a lifeline either opens the swap screen or applies the lifeline once through
 * GameFragment.useLifeline.
 */
package com.meldelix.hanging;

import android.content.Intent;

import com.meldelix.hanging.ui.settings.store.HangingCustomizeActivity;

class LifelineStoreCallback implements LifelineListener {
  final String source;
  final GameFragment fragment;

  LifelineStoreCallback(final GameFragment fragment, final String source) {
    this.fragment = fragment;
    this.source = source;
  }

  @Override
  public void onBuy() {
    // With no network nothing is logged and the store is not opened.
    if (!DeviceInfo.isNetworkAvailable(fragment.getContext())) {
      fragment.showNoNetwork();
    } else {
      ServiceLocator.getAnalytics().logSessionEvent("flows", "store", "view", "lifeline_screen", null, "1", null);
      if (ServiceLocator2.getCoinStore().isEnabled()) {
        SoundPlayer.getInstance3().playEffect(AnalyticsEvent.storeOpened);
        Intent intent = new Intent(fragment.getContext(), HangingCustomizeActivity.class);
        intent.putExtra("com.meldelix.hanging.launchCoinTab", true);
        fragment.startActivity(intent);
      } else {
        fragment.showChatUnavailable();
      }
    }
  }

  @Override
  public void onUse(final LifeLineRecord lifeLine) {
    // TuneUp opens the swap screen; the swap it returns uses the lifeline and charges for it.
    if (lifeLine.getLifeLine() == LifeLine.TuneUp) {
      fragment.lifelineDialog.dismiss();
      fragment.swapTiles();
      return;
    }
    // reviveInProgress is set here and checked first, so a second use while it is set does
    // nothing.
    if (!fragment.reviveInProgress) {
      fragment.reviveInProgress = true;
      SoundPlayer.getInstance3().playEffect(AnalyticsEvent.USE_LIFELINE);
      // A positive slot sets the end time to slot before the start time: a start of 1000 and a
      // slot of 200 give an end of 800.
      if (lifeLine.getSlot() > 0) {
        lifeLine.setEndTime(lifeLine.getStartTime() - lifeLine.getSlot());
      }
      GameFragment.useLifeline(fragment, lifeLine, source);
      fragment.lifelineDialog.dismiss();
    }
  }

  @Override
  public void onDismissed() {
    fragment.dialogShowing = false;
  }
}
