package com.meldelix.hanging;

import android.text.TextUtils;

class FacebookLoginListener2 implements LoginCallback {

    final GameListFragment fragment;

    /**
     * When false, login completion opens a loading dialog and HideProgressRunnable2 later clears
     * its key.
     */
    final boolean showProgress;

    /**
     * Instantiates a new Facebook login listener.
     *
     * @param fragment the fragment
     * @param flag     the flag
     */
    public FacebookLoginListener2(GameListFragment fragment, boolean flag) {
        this.fragment = fragment;
        this.showProgress = flag;
    }

    /**
     * Finish login.
     *
     * @param flag the flag
     */
    final void finishLogin(boolean flag) {
        // A flag of true skips listener notification and the pending refresh. Only a successful server
        // login passes false.
        fragment.loadLeaderboard();
        fragment.pendingResumeRefresh = true;
        fragment.gamesListView.post(new HideProgressRunnable2(this));

        if (!flag && fragment.getGameListListener() != null) {
            fragment.getGameListListener().onDataUpdated(fragment);
            fragment.onResumeRefresh();
        }
    }

    @Override
    public void onLoginCompleted() {
        // A loading dialog appears only when showProgress is false.
        if (!showProgress) {
            fragment.gamesListView.post(new ShowLoadingRunnable2(this));
        }
    }

    @Override
    public void onSessionOpened() {
        // Once the session is open, the server connect step is posted to the list view's thread.
        fragment.gamesListView.post(new FacebookConnectRunnable(this));
    }

    @Override
    public void onSessionClosed() {
        // A closed session and a logout both finish without notifying the listener and report
        // failure.
        finishLogin(true);
        reportLoginFlow(false);
    }

    @Override
    public void onLogoutCompleted() {
        finishLogin(true);
        reportLoginFlow(false);
    }

    /**
     * Report login flow.
     *
     * @param flag the flag
     */
    final void reportLoginFlow(boolean flag) {
        String flow = ServiceLocator2.getGameCardView().getTitle();
        // The event is sent only when a flow name is set, and the name is cleared afterwards so it
        // is reported once.
        if (!TextUtils.isEmpty(flow)) {
            ServiceLocator.getAnalytics().logSessionEvent("flows", flow, "fb_login", flag ? "success" : "failure", null, null, null);
            ServiceLocator2.getGameCardView().setTitle(null);
        }
    }
}
