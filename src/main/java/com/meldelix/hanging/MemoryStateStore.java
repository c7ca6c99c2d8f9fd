/*
 * Provides one process-wide in-memory StateStore, created eagerly in the static initializer and
 * reached through getInstance because the constructor is private.
 */
package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryStateStore implements StateStore {
    private static final MemoryStateStore INSTANCE;
    static {
        INSTANCE = new MemoryStateStore();
    }
    private Map<String, Object> values;
    private List<Object> items;

    public static MemoryStateStore getInstance() {
        return INSTANCE;
    }

    private MemoryStateStore() {
        values = new HashMap<String, Object>();
        items = new ArrayList<Object>();
    }

    public synchronized void remove(String key) {
        // Removal goes through put with the interface's TAG as the value, and add goes through
        // putFlag with true.
        put(key, TAG);
    }

    public synchronized void put(String key, String value) {
    }

    private synchronized void putFlag(String key, boolean value) {

    }

    public synchronized void add(String key) {
        putFlag(key, true);
    }

    public synchronized void update(String key, String value) {
    }

    public boolean contains(String key) {
        // Answers only from the keys of the values map.
        return values.containsKey(key);
    }

}
