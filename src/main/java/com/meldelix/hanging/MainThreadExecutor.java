/*
 * Executor that runs each command on the Android main thread by posting it to a Handler on the
 * main Looper.
 */
package com.meldelix.hanging;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

class MainThreadExecutor implements Executor {

    @Override
    public void execute(final Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }
}
