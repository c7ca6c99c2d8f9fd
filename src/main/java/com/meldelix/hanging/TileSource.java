/*
 * Rack data source; SwapTilesFragment serves letters, scores, tile size and bitmap through it.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;

public interface TileSource {
    String[] getNames();

    int[] getIndices();

    int getCount();

    Bitmap getBitmap();
}
