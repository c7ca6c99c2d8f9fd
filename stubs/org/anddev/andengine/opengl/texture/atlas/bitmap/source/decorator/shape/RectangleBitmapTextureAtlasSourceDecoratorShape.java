package org.anddev.andengine.opengl.texture.atlas.bitmap.source.decorator.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stand-in for AndEngine (GLES1)'s rectangle decorator shape: a decoration fills the whole bitmap.
 */
public class RectangleBitmapTextureAtlasSourceDecoratorShape {
    public void onDecorateBitmap(final Canvas pCanvas, final Paint pPaint) {
        pCanvas.drawRect(0, 0, pCanvas.getWidth(), pCanvas.getHeight(), pPaint);
    }
}
