package com.meldelix.hanging;

/**
 * Posted by onResume. The first resume after the fragment was created runs the cold start, which
 * checks the network and loads the list; later resumes reload the games and refresh them from the
 * server when they are stale.
 */
class ResumeUpdateRunnable implements Runnable {
    final GameListFragment fragment;

    ResumeUpdateRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.isNewlyCreated) {
            fragment.isNewlyCreated = false;
            fragment.onColdStart();
        } else {
            fragment.reloadGames(true);
            fragment.refreshIfStale(false);
        }
    }
}
