package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

/**
 * Stand-in for AndEngine (GLES1)'s bitmap source: makes the bitmap a texture atlas holds at a place.
 */
public interface IBitmapTextureAtlasSource {
    int getWidth();

    int getHeight();

    Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig);
}
