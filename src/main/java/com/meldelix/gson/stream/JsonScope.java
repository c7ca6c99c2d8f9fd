/*
 * Package-private enum of eight nesting states, visible only inside com.meldelix.gson.stream.
 */
package com.meldelix.gson.stream;

enum JsonScope {
    EMPTY_ARRAY,
    NONEMPTY_ARRAY,
    EMPTY_OBJECT,
    DANGLING_NAME,
    NONEMPTY_OBJECT,
    EMPTY_DOCUMENT,
    NONEMPTY_DOCUMENT,
    CLOSED;
    

    private JsonScope() {
    }
}
