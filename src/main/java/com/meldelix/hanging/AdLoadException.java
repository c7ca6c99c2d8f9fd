package com.meldelix.hanging;

/**
 * Thrown when ad units cannot be loaded.
 */
public class AdLoadException extends Exception {

    public AdLoadException(final String message) {
        super(message);
    }
}
