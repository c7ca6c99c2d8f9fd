package com.meldelix.hanging;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the 2D engine's stream helpers.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** Closes the stream, ignoring null and close errors. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
