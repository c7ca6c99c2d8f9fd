package com.meldelix.hanging;

/**
 * An asset patch was applied: the list is rebuilt so the rows use the new assets.
 */
class PatchFinishedRunnable implements Runnable {
    final DealsTabRequest fragment;

    PatchFinishedRunnable(DealsTabRequest fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.gamesListView.refreshList(true);
    }
}
