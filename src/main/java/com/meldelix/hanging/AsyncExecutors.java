/*
 * Builds thread pools sized from the processor count, and hands out one shared executor that a
 * private singleton creates once. newThreadPool returns a new pool on each call and passes it
 * through setCoreTimeout, which applies the idle timeout only on Gingerbread or later.
 */
package com.meldelix.hanging;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Factory for executors.
 */
final class AsyncExecutors {

    private static final AsyncExecutors INSTANCE = new AsyncExecutors();

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives 5 core threads and a maximum of 9.
     */
    static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    private final Executor serialExecutor;

    private AsyncExecutors() {
        serialExecutor = new MainThreadExecutor();
    }

    /**
     * Create a new Executor whose core threads time out
     * when the Executor has no tasks to execute.
     * 
     * @return A new thread pool Executor.
     */
    public static ExecutorService newThreadPool() {
        final ThreadPoolExecutor result = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Once this is set, idle core threads also stop after the 1-second keep-alive, so an
        // unused pool gives up its threads on supported SDKs.
        setCoreTimeout(result, true);
        return result;
    }

    @SuppressLint("NewApi")
    public static void setCoreTimeout(ThreadPoolExecutor toModify, boolean toSet) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            toModify.allowCoreThreadTimeOut(toSet);
        }
    }

    public static Executor getSerialExecutor() {
        // Every call returns the same instance.
        return INSTANCE.serialExecutor;
    }
}
