package org.anddev.andengine.opengl.texture.atlas.bitmap.source.decorator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.decorator.shape.RectangleBitmapTextureAtlasSourceDecoratorShape;

/**
 * Stand-in for AndEngine (GLES1)'s gradient decorator: the bitmap of another source, filled in the
 * decorator's shape with a linear gradient from one colour to another.
 */
public class LinearGradientFillBitmapTextureAtlasSourceDecorator implements IBitmapTextureAtlasSource {
    private final IBitmapTextureAtlasSource mSource;
    private final RectangleBitmapTextureAtlasSourceDecoratorShape mShape;
    private final int mFromColor;
    private final int mToColor;
    private final LinearGradientDirection mDirection;

    /**
     * Only TOP_TO_BOTTOM exists here and onLoadBitmap ignores the stored direction, whereas
     * AndEngine's enum has more directions that set the gradient's ends.
     */
    public enum LinearGradientDirection {
        TOP_TO_BOTTOM
    }

    public LinearGradientFillBitmapTextureAtlasSourceDecorator(final IBitmapTextureAtlasSource pSource,
            final RectangleBitmapTextureAtlasSourceDecoratorShape pShape, final int pFromColor, final int pToColor,
            final LinearGradientDirection pDirection) {
        mSource = pSource;
        mShape = pShape;
        mFromColor = pFromColor;
        mToColor = pToColor;
        mDirection = pDirection;
    }

    @Override
    public int getWidth() {
        return mSource.getWidth();
    }

    @Override
    public int getHeight() {
        return mSource.getHeight();
    }

    @Override
    public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
        final Bitmap bitmap = mSource.onLoadBitmap(pBitmapConfig).copy(pBitmapConfig, true);
        final Paint paint = new Paint();
        // TOP_TO_BOTTOM: the first colour at the top edge, the second at the bottom.
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), mFromColor, mToColor, Shader.TileMode.CLAMP));
        mShape.onDecorateBitmap(new Canvas(bitmap), paint);
        return bitmap;
    }

    public LinearGradientDirection getDirection() {
        return mDirection;
    }
}
