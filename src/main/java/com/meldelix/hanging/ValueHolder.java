/*
 * Immutable pair of a value and a flag taken from the shouldCache argument.
 */
package com.meldelix.hanging;

class ValueHolder<T> {
    private final T value;
    private final boolean enabled;

    ValueHolder(T o, boolean shouldCache) {
        this.value = o;
        this.enabled = shouldCache;
    }
}
