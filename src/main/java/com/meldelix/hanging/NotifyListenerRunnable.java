package com.meldelix.hanging;

class NotifyListenerRunnable implements Runnable {

    final GameListFragment fragment;

    /**
     * Instantiates a new Notify listener runnable.
     *
     * @param fragment the fragment
     */
    NotifyListenerRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Call game list listener.
     */
    @Override
    public void run() {
        // Does nothing when no listener is set.
        if (fragment.getGameListListener() != null) {
            fragment.getGameListListener().onGameListShown(fragment);
        }
    }
}
