package com.meldelix.hanging;

import android.graphics.Bitmap;

/**
 * Supplies the names, count, bitmap and indices for a tile set.
 */
public interface TileSource
{
    String[] getNames();
    int getCount();
    Bitmap getBitmap();
    int[] getIndices();
}
