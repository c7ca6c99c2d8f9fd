package com.meldelix.hanging;

/**
 * Width and height of an ad an AdUnit accepts.
 */
public class AdSize {

    private final int width;
    private final int height;

    public AdSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
