package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stand-in for the 2D engine's bitmap source decorator: draws over the bitmap of the source it wraps,
 * with the shared paint, on an android.graphics.Canvas.
 */
public abstract class BitmapSourceDecorator implements BitmapSource {
    protected final BitmapSource source;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BitmapSourceDecorator(BitmapSource source) {
        this.source = source;
    }

    @Override
    public int getWidth() {
        return source.getWidth();
    }

    @Override
    public int getHeight() {
        return source.getHeight();
    }

    @Override
    public Bitmap onLoadBitmap(Bitmap.Config config) {
        Bitmap base = source.onLoadBitmap(config);
        Bitmap bitmap = base.isMutable() ? base : base.copy(config, true);
        onDraw(new Canvas(bitmap));
        return bitmap;
    }

    protected abstract void onDraw(Canvas canvas);
}
