package com.meldelix.hanging;

/**
 * Result of the reward request of a cross promotion panel: the granted reward arrives with the
 * next sync, which is started at once; a failure is shown.
 */
class CollectRewardCallback implements ResultCallback4<Void> {
    final GameListFragment fragment;

    CollectRewardCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Void result) {
        fragment.refreshIfStale(true);
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        if (fragment.isAdded()) {
            fragment.showErrorDialog(fragment.getString(StringResourceIds.txt_oops), message);
        }
    }
}
