package com.meldelix.hanging;

import android.text.TextUtils;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * Follows the Facebook login that the games list started. Once the session is open the friends
 * check runs again (which leads to the Facebook friends), the leaderboard is loaded and the
 * Facebook invite is offered on the next resume.
 */
class FacebookLoginHandler implements LoginCallback {
    final GameListFragment fragment;
    /**
     * When false, the login shows a loading dialog until the session opens or closes.
     */
    final boolean showProgress;

    FacebookLoginHandler(GameListFragment fragment, boolean showProgress) {
        this.fragment = fragment;
        this.showProgress = showProgress;
    }

    @Override
    public void onLoginCompleted() {
        if (!showProgress && fragment.isAdded()) {
            fragment.showDialog(WFNewAlertDialogFragment.newProgressDialog(fragment.getActivity(),
                    TextKey.GameListFragment_Progress.ordinal(), fragment.getString(StringResourceIds.txt_loading)));
        }
    }

    @Override
    public void onSessionOpened() {
        fragment.dismissDialog(TextKey.GameListFragment_Progress.ordinal());
        ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "fb_connect", "fb_cell", "login_finished", null, "2", null, true);
        fragment.pendingResumeRefresh = true;
        fragment.loadLeaderboard();
        if (fragment.isAdded()) {
            fragment.checkFriends(false);
        }
        reportLoginFlow(true);
    }

    @Override
    public void onSessionClosed() {
        fragment.dismissDialog(TextKey.GameListFragment_Progress.ordinal());
        reportLoginFlow(false);
    }

    @Override
    public void onLogoutCompleted() {
        fragment.dismissDialog(TextKey.GameListFragment_Progress.ordinal());
    }

    /**
     * Sent once per pending flow; the flow is cleared after it is tracked.
     */
    private void reportLoginFlow(boolean success) {
        String pendingFlow = ServiceLocator2.getGameCardView().getTitle();
        if (!TextUtils.isEmpty(pendingFlow)) {
            ServiceLocator.getAnalytics().logSessionEvent("flows", pendingFlow, "fb_login", success ? "success" : "failure", null, null, null);
            ServiceLocator2.getGameCardView().setTitle(null);
        }
    }
}
