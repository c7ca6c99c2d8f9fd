/*
 * Finishes a reward save. On success and on error alike, it saves the fragment's pending values to
 * the session and resets both to -1. Success also reports the word's score as an xp mission event
 * and reloads resources.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUserData;

class XpRewardCallback implements ResultCallback4 {
  final Word word;
  final GameFragment fragment;
  XpRewardCallback(final GameFragment fragment, final Word word) {
    this.fragment = fragment;
    this.word = word;
  }

  @Override
  public void onComplete(final Object object) {
    // The result is cast to WFUserData, so any other type throws ClassCastException.
    grantXpReward((WFUserData)object);
  }

  private void resetPendingReward() {
    ServiceLocator2.getSessionManager().saveXp(fragment.pendingRewardId);
    ServiceLocator2.getSessionManager().saveCoins(fragment.pendingCoinBalance);
    fragment.pendingRewardId = -1;
    fragment.pendingCoinBalance = -1;
  }

  @Override
  public void onError(final ErrorCode errorCode, final String errorMessage) {
    resetPendingReward();
  }

  public void grantXpReward(final WFUserData userData) {
    resetPendingReward();
    ServiceLocator2.getMissionProvider().updateMissions(fragment.getActivity(), InventoryRequirement.createEvent("xp", word
        .getScore()), fragment);
    fragment.resourceLoader.load();
  }
}
