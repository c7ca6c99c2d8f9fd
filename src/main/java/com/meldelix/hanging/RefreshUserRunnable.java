/*
 * Applies the reward for a played word and sends the move. The new XP balance is the current
 * user's XP plus the word's score, so 120 XP and a 15-point word give 135. The user's coins go
 * into pendingCoinBalance.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

class RefreshUserRunnable implements Runnable {
  final Word word;
  final GameFragment fragment;

  RefreshUserRunnable(final GameFragment fragment, final Word word) {
    this.fragment = fragment;
    this.word = word;
  }

  @Override
  public void run() {
    final WFUser currentUser = ServiceLocator2.getSessionManager().getCurrentUser();
    final int xpBalance = ((int) currentUser.getXp()) + word.getScore();
    fragment.pendingCoinBalance = (int) currentUser.getCoin();
    // The reward is skipped with no game manager or a disabled feature, but the move is sent
    // either way.
    if (GameFragment.getGameManager() != null && !ServiceLocator2.isFeatureDisabled()) {
      GameFragment.applyReward(fragment, word, currentUser, xpBalance, false);
    }
    GameApp.getInstance().sendMove(word, true);
  }
}
