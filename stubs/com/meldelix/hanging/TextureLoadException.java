package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's texture loading error.
 */
public class TextureLoadException extends Exception {
    public TextureLoadException(String message) {
        super(message);
    }

    public TextureLoadException(Throwable cause) {
        super(cause);
    }
}
