/*
 * Shows the game view when the coin store is enabled and hides it otherwise, wrapped as a Runnable
 * so a caller can post it to run later.
 */
package com.meldelix.hanging;

class AdPlayStateRunnable implements Runnable {
    final GameFragment fragment;

    AdPlayStateRunnable(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (ServiceLocator2.getCoinStore().isEnabled()) {
            this.fragment.getGameView().show();
        } else {
            this.fragment.getGameView().hide();
        }
    }
}
