/*
 * Supplies a tile size and tile bitmap; SelectLetterFragment serves both from its arguments.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;

public interface SelectLetterDataSource {
    int getTileSize();

    Bitmap getTileBitmap();

}
