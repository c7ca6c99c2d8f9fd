/*
 * Defines a string-keyed store with presence checks; TAG is an implicitly static final constant.
 */
package com.meldelix.hanging;

public interface StateStore {
    String TAG = StateStore.class.getSimpleName();

    void remove(String key);

    void put(String key, String value);

    boolean contains(String key);

    void add(String key);

    void update(String key, String value);
}
