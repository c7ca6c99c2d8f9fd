/*
 * Runs the executor's background work on the current thread, then posts a completion callback to
 * the main thread's looper.
 */
package com.meldelix.hanging;

import android.os.Handler;
import android.os.Looper;

class BackgroundRunnable implements Runnable {
    final TaskExecutor runner;

    BackgroundRunnable(TaskExecutor outerClass) {
        this.runner = outerClass;
    }

    @Override
    public void run() {
        runner.runInBackground();
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable finish = new MainThreadRunnable(this);

        mainHandler.post(finish);
    }
}
