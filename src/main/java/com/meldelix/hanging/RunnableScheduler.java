/*
 * Runs the animation runnables HangingView posts; the constructor rejects null.
 */
package com.meldelix.hanging;

public interface RunnableScheduler {
    void post(Runnable runnable);
}
