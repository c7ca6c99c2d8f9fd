package com.meldelix.hanging;

class PendingEventsRunnable implements Runnable {
    final GameListFragment fragment;

    PendingEventsRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // application_loaded is checked first. games_list_loaded is considered only when
        // application_loaded is absent.
        if (ServiceLocator.getLeaderboard().hasFlag("application_loaded")) {
            ServiceLocator.getLeaderboard().setFlag("application_loaded");
        } else if (ServiceLocator.getLeaderboard().hasFlag("games_list_loaded")) {
            ServiceLocator.getLeaderboard().setFlag("games_list_loaded");
        }
    }
}
