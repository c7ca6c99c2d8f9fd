package com.meldelix.hanging;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An enum with one constant, so the two executors below are created exactly once, when the class
 * is first used.
 */
public enum ThreadHelper {
    INSTANCE;

    private static String simpleName = ThreadHelper.class.getSimpleName();

    //referencing the main thread (so that we can post stuff to it)
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs submitted tasks one at a time, in the order they were submitted.
     */
    private ExecutorService singleThreadExecutor;

    private ExecutorService fixedThreadPool;

    private ThreadHelper()
    {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        // At most three tasks run at once; any further submissions wait in the queue.
        fixedThreadPool = Executors.newFixedThreadPool(3);
    }

    private ExecutorService getSingleThreadExecutor()
    {
        return this.singleThreadExecutor;
    }

    private ExecutorService getFixedThreadPool()
    {
        return this.fixedThreadPool;
    }

    /**
     * Get the Single Thread Executor.
     *
     * @return A single thread executor.
     */
    public static ExecutorService obtainSingleThreadExecutor()
    {
        return INSTANCE.getSingleThreadExecutor();
    }

    /**
     * Get the Fixed Thread Pool Executor.
     *
     * @return A fixed thread pool executor.
     */
    public static ExecutorService obtainFixedThreadPool()
    {
        return INSTANCE.getFixedThreadPool();
    }

    /**
     * Runs the runnable right away when called on the main thread, otherwise posts it to the main thread.
     *
     * @return True if the runnable was run or posted.
     */
    public static boolean runOnMainThread(Runnable runnable)
    {
        boolean success;

        // On the main thread the runnable runs before this method returns, and true is returned
        // whatever it does.
        if (isOnMainThread())
        {
            runnable.run();
            success = true;
        }
        else
        {
            // Off the main thread the result is the post's result: false for a null runnable or
            // when the main looper rejects the post.
            success = postToMainThread(runnable);
        }

        return success;
    }

    public static boolean postToMainThread(Runnable runnable)
    {
        return runnable != null && mainHandler.post(runnable);
    }


    /**
     * Verify that we are on the same thread as Looper.getMainLooper.
     *
     * @return True If we're on the main thread/looper.
     */
    public static boolean isMainThread(Object caller)
    {
        // Compares thread identity only; the caller argument is never read.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Verify that we are on the main thread.
     *
     * @return True if we're on the main thread
     */
    public static boolean isOnMainThread()
    {
        return isMainThread(null);
    }

}
