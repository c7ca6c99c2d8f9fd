/*
 * Main-thread callback that hands control back to the executor's finish step.
 */
package com.meldelix.hanging;

class MainThreadRunnable implements Runnable {
    final BackgroundRunnable backgroundRunnable;

    MainThreadRunnable(BackgroundRunnable outerClass) {
        this.backgroundRunnable = outerClass;
    }

    @Override
    public void run() {
        backgroundRunnable.runner.finish();
    }
}
