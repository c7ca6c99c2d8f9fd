/*
 * Asks the listener's fragment to load a new ad; InterstitialAdListener posts it so that loading
 * runs as its own task.
 */
package com.meldelix.hanging;

class AdReloadRunnable implements Runnable {
    final InterstitialAdListener adListener;

    AdReloadRunnable(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void run() {
        this.adListener.fragment.loadAd();
    }
}
