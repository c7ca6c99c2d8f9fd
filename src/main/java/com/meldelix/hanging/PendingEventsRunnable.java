/*
 * Clears at most one load flag per run from the state store: application_loaded if present,
 * otherwise games_list_loaded, so clearing both takes two runs.
 */
package com.meldelix.hanging;

class PendingEventsRunnable implements Runnable {
    final GameListFragment fragment;

    PendingEventsRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (ServiceLocator.getStateStore().contains("application_loaded")) {
            ServiceLocator.getStateStore().remove("application_loaded");
        } else if (ServiceLocator.getStateStore().contains("games_list_loaded")) {
            ServiceLocator.getStateStore().remove("games_list_loaded");
        }
    }
}
