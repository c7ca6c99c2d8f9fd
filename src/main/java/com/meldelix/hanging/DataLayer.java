/*
 * Keeps a callback-count registry beside a value map, lock, mutex and map stack; registerCallback
 * is the only method here.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class DataLayer {
    public static final Object LOCK = new Object();
    private final ConcurrentHashMap<Callback, Integer> callbackCounts = new ConcurrentHashMap<>();
    private final Map<Object, Object> values = new HashMap<>();
    private final ReentrantLock mutex = new ReentrantLock();
    private final LinkedList<Map<Object, Object>> mapStack = new LinkedList<>();

    DataLayer() {
    }

    void registerCallback(Callback callback) {
        // Starts the count at 0, and registering again resets it to 0. A null callback throws,
        // because ConcurrentHashMap rejects null keys.
        this.callbackCounts.put(callback, 0);
    }
}
