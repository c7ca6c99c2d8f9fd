package com.meldelix.hanging;

/**
 * A key used to look up an image at runtime. It has no virtual methods, and treated as a marker interface.
 * The marker interface is used in a Map to store overridden values of different types and treat them in a type safe manner
 */
public interface ImageKey {
}
