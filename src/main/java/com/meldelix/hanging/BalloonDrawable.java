/*
 * Paints a balloon onto the decorated source's canvas in up to three layers: a tinted shape, then
 * an optional pattern, then an optional decal. The shape comes from the style's URL through the
 * asset store, or from a bundled asset tinted by colorIndex when that URL is null or fails to
 * load. Each layer resets the shared paint afterwards, so one layer's settings do not carry into
 * the next.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.IOException;
import java.io.InputStream;

class BalloonDrawable extends BitmapSourceDecorator {
  final BalloonStyle style;
  final int alpha;
  /**
   * Index into the five-entry fallback tint tables, read only when the style's shape is not drawn;
   * it must then be 0 to 4.
   */
  final int colorIndex;
  final GameScreen screen;

  BalloonDrawable(final GameScreen screen, final BitmapSource scalable, final BalloonStyle style,
                  final int alpha, final int colorIndex) {
    super(scalable);
    this.screen = screen;
    this.style = style;
    this.alpha = alpha;
    this.colorIndex = colorIndex;
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    String url = style.getShape();
    Bitmap balloon = null;
    boolean balloonDrawn = false;
    if (url != null) {
      if ((balloon = ServiceLocator.getAssetStore().loadBitmap(url)) != null) {
        int lightColor = style.getShapeColor();
        // Shadow tint is the shape color at half brightness.
        int darkColor = Color.rgb(((style.getShapeColor() >> 16) & 0xff) >> 1, ((style
                .getShapeColor() >> 8) & 0xff) >> 1, ((style.getShapeColor()) & 0xff) >> 1);
        // A pure white shape color sets no filter, so the bitmap is drawn untinted.
        if (lightColor != 0xffffffff) {
          // The filter multiplies each channel by the shape color and adds darkColor, so
          // 0xff336699 adds rgb(25, 51, 76).
          ColorFilter filter =
                  new LightingColorFilter(style.getShapeColor(), darkColor);
          paint.setColorFilter(filter);
        }
        // This alpha applies to the shape layer only; the pattern and decal take their alphas from
        // the style.
        paint.setAlpha(alpha);
        canvas.drawBitmap(balloon, 0, 0, paint);
        paint.setAlpha(255);
        paint.setColorFilter(null);
        balloonDrawn = true;
      }
    }

    // Fall back to the bundled balloon, tinted by the color index.
    if (!balloonDrawn) {
      // The arrays are parallel: each add color is the multiply color with every channel halved,
      // so rgb(168, 136, 184) pairs with rgb(84, 68, 92).
      final int[] lightColor =
              new int[] {Color.rgb(168, 136, 184), Color.rgb(249, 230, 86),
                      Color.rgb(136, 208, 226), Color.rgb(91, 186, 75), Color.rgb(215, 44, 42)};
      final int[] darkColor =
              new int[] {Color.rgb(84, 68, 92), Color.rgb(124, 115, 43), Color.rgb(68, 104, 113),
                      Color.rgb(45, 93, 37), Color.rgb(107, 22, 21)};
      try {
        ColorFilter filter = new LightingColorFilter(lightColor[colorIndex], darkColor[colorIndex]);
        paint.setColorFilter(filter);
        paint.setAlpha(alpha);
        InputStream is =
                screen.getResources().getAssets().open("gfx/balloons/balloonStandardHD_01.png");
        balloon = BitmapFactory.decodeStream(is);
        is.close();
        canvas.drawBitmap(balloon, 0, 0, paint);
        paint.setAlpha(255);
        paint.setColorFilter(null);
      } catch (IOException error) {
        // no-op
      }
    }
    url = style.getPattern();
    if (url != null) {
      Bitmap pattern;
      if ((pattern = ServiceLocator.getAssetStore().loadBitmap(url)) != null) {
        // SRC_ATOP keeps the pattern only where the balloon already drawn has coverage, so it
        // stays inside the outline.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        paint.setAlpha(style.getPatternAlpha());
        canvas.drawBitmap(pattern, 0, 0, paint);
        paint.setAlpha(255);
        paint.setXfermode(null);
      }
    }
    url = style.getDecal();
    if (url != null) {
      Bitmap decal;
      if ((decal = ServiceLocator.getAssetStore().loadBitmap(url)) != null) {
        paint.setAlpha(style.getDecalAlpha());
        canvas.drawBitmap(decal, 0, 0, paint);
        paint.setAlpha(255);
      }
    }
  }
}
