/*
 * Handles the watch-to-earn offer dialog on the deals tab. A watch request logs the click,
 * dismisses the dialog and, when a rewarded ad exists, logs an attempt and shows the ad. A cancel
 * tells the rewarded ad it was not offered.
 */
package com.meldelix.hanging;

class W2eOfferListener implements WatchToEarnListener {
    final DealsTabRequest gameListFragment;
    final BaseDialogFragment dialog;
    final String cardPosition;

    W2eOfferListener(DealsTabRequest gameListFragment, BaseDialogFragment dialog, String cardPosition) {
        this.gameListFragment = gameListFragment;
        this.dialog = dialog;
        this.cardPosition = cardPosition;
    }

    @Override
    public void onWatchRequested(int rewardedAdPosition) {
        // Both callbacks do nothing once the fragment is detached.
        if (!gameListFragment.isAdded()) {
            return;
        }

        ServiceLocator.getAnalytics().logSessionEventWithTag("w2e", "click", "w2e_shelf",
                RewardedAdHelper.getRewardValue(gameListFragment.rewardedAd), null,
                null, null, null, false);

        dialog.dismiss();

        if (gameListFragment.rewardedAd != null) {
            // The attempt event carries the impression id, account id, card position and app
            // version, and is logged only when there is an ad to show.
            ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "w2eAttempt", HangingAppConfig.getZadeName(),
                    gameListFragment.impressionId, AuthManager.getInstance().getAccountId(), cardPosition,
                    null, HangingAppConfig.getVersionName(), true);
            gameListFragment.rewardedAd.show();
        }
    }

    @Override
    public void onCancelled() {
        if (gameListFragment.isAdded() && gameListFragment.rewardedAd != null) {
            gameListFragment.rewardedAd.didNotOfferAd();
        }
    }
}
