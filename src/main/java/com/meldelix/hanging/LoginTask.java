/*
 * Starts a Facebook login from the game list unless one is already pending. It registers a
 * FacebookLoginListener2 with showProgress true.
 */
package com.meldelix.hanging;

class LoginTask implements Runnable {

    final GameListFragment fragment;

    /**
     * Instantiates a new Login task.
     *
     * @param fragment the fragment
     */
    LoginTask(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FacebookFacade netClient = ServiceLocator.getFacebookFacade();
        if (!netClient.hasPendingRequest()) {
            FacebookUser localUser = netClient.getUser();
            // Page permission is asked for when there is no local user or that user has no pages.
            boolean needsPagePermission = localUser == null || !localUser.hasPages();
            netClient.addListenerWithRetry(fragment.getContext(), new FacebookLoginListener2(fragment, true), needsPagePermission);
        }
    }
}
