package com.meldelix.hanging;

import android.graphics.Bitmap;

/**
 * Stand-in for the 2D engine's bitmap texture source: makes the bitmap a texture region is built
 * from.
 */
public interface BitmapSource {
    int getWidth();

    int getHeight();

    Bitmap onLoadBitmap(Bitmap.Config config);
}
