package com.meldelix.hanging;

/**
 * How a service request runs: HangmanClient.runTask runs it on the calling thread, on a new
 * background thread, or through a TaskExecutor that reports back on the main thread.
 */
public enum ThreadMode2 {
    CurrentThread,
    BackgroundThread,
    BackgroundThreadCallbackToUI
}
