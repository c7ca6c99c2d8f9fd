/*
 * Turns a bitmap into a square with rounded corners: it crops the centered square, then keeps only
 * the pixels under a rounded-rectangle mask cached per side length. Working bitmaps, canvases and
 * the paint live in static fields shared by every call, so calls must not overlap.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundedBitmapUtils {
	private static BitmapCache maskCache = new BitmapCache(10);

	private static Bitmap result;
	private static Canvas resultCanvas;
	private static Bitmap scaled;
	private static Canvas cropCanvas;
	private static Bitmap mask;
	private static Canvas maskCanvas;
	private static Paint paint;

	public static Bitmap roundBitmap(Bitmap scaledBmp, boolean round) {
		Bitmap rounded = null;
		if(scaledBmp != null) {
			int width = scaledBmp.getWidth();
			int height = scaledBmp.getHeight();
			int xy;
			// For a 200x100 input, borderLeft is 50 and the crop spans 50 to 150, giving a
			// 100-pixel square; taller inputs are cropped vertically.
			if(width > height) {
				int borderTop = 0;
				int borderLeft = (width - height) / 2;
				int borderBottom = borderTop + height;
				int borderRight = borderLeft + height;
				xy = height;
				scaled = Bitmap.createBitmap(xy, xy, Bitmap.Config.ARGB_8888);
				cropCanvas = new Canvas(scaled);
				cropCanvas.drawBitmap(scaledBmp, new Rect(borderLeft, borderTop, borderRight, borderBottom), new Rect(0, 0, xy, xy), null);
			} else {
				int borderTop = (height - width) / 2;
				int borderLeft = 0;
				int borderBottom = borderTop + width;
				int borderRight = borderLeft + width;
				xy = width;
				scaled = Bitmap.createBitmap(xy, xy, Bitmap.Config.ARGB_8888);
				cropCanvas = new Canvas(scaled);
				cropCanvas.drawBitmap(scaledBmp, new Rect(borderLeft, borderTop, borderRight, borderBottom), new Rect(0, 0, xy, xy), null);
			}

			mask = maskCache.getBitmap(xy);
			if(mask == null) {
				mask = Bitmap.createBitmap(xy, xy, Bitmap.Config.ARGB_8888);
				maskCanvas = new Canvas(mask);
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(0xFFFF0000);
				// With xy = 100 the corner radius is 21.875 when round is true and 17.5 otherwise.
				float roundFactor = (round) ? 0.21875f * xy : 0.175f * xy;
				maskCanvas.drawRoundRect(new RectF(0, 0, xy, xy), roundFactor, roundFactor, paint);
				maskCache.putBitmap(xy, mask);
			} 
			// DST_IN keeps the drawn square only where the mask is opaque, clearing the corners.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

			result = Bitmap.createBitmap(xy, xy, Bitmap.Config.ARGB_8888);
			resultCanvas = new Canvas(result);
			resultCanvas.drawBitmap(scaled, 0, 0, null);
			resultCanvas.drawBitmap(mask, 0, 0, paint);


			// Only the intermediate square is recycled; the input stays with the caller.
			scaled.recycle();
			rounded = result;
		}
		return rounded;
	}
}
