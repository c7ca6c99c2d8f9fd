/*
 * Draws a focusable text ad banner over a prebuilt background bitmap. The bitmap is 320 by 50,
 * with a gradient in the banner color and a dark square icon at the right. It comes in two forms,
 * plain and with an orange focus ring, and onFocusChanged swaps between them. The ad text is kept
 * in mText rather than in TextView's own text and is painted in onDraw, shrunk to fit left of the
 * icon and centered there. setbgColor rebuilds both bitmaps, while setText and setTextColor only
 * change fields read by onDraw.
 */
package com.smaato.SOMA;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class SOMATextBanner extends TextView {


	public static final int DEFAULT_BACKGROUND_COLOR = Color.BLACK;
	private static final Typeface AD_FONT = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
	private static final int GRADIENT_BACKGROUND_COLOR = Color.WHITE;
	/**
	 * 127 of 255 makes the top of the gradient about half transparent over the white base.
	 */
	private static final int GRADIENT_TOP_ALPHA = 127;
	private static final double GRADIENT_STOP = 0.5;

	private String mText;
	private Drawable defaultBackground;
	private Drawable focusedBackground;
	/**
	 * Starts gray until setbgColor changes it; it becomes the gradient color, while
	 * GRADIENT_BACKGROUND_COLOR is the base painted under it.
	 */
	private int backgroundColor = Color.GRAY;
	private int textColor = Color.BLACK;
	
	   public SOMATextBanner(Context context) {
             super(context);
             initBanner();
     }

     public SOMATextBanner(Context context, AttributeSet attrs) {
             super(context, attrs);
             initBanner();
     }

     public SOMATextBanner(Context context, AttributeSet attrs, int defStyle) {
             super(context, attrs, defStyle);
             initBanner();
     }

     private void initBanner() {
             defaultBackground = null;
             focusedBackground = null;
             createBgDrawables();
             // Lets the view take focus so that onFocusChanged can switch to the ringed
             // background.
             setFocusable(true);
     }
     
     private void createBgDrawables() {
			// The bitmap is drawn at a fixed 320 by 50 and stretched to the view bounds as its
			// background, which is why onDraw scales the 41 px icon width by the measured width
			// over 320.
			int h = 50;
			int w = 320;
			Rect r = new Rect(0, 0, w, h);
			defaultBackground = generateBackgroundDrawable(r, GRADIENT_BACKGROUND_COLOR, backgroundColor, false);
			focusedBackground = generateBackgroundDrawable(r, GRADIENT_BACKGROUND_COLOR, backgroundColor, true);
			setBackgroundDrawable(defaultBackground);
	 }
     
     /** Sets the background color of the banner view and regenerates
      * the default and focused background drawables.
      */
     public void setbgColor(int color) {
    	 backgroundColor = color;
    	 createBgDrawables();
     }

     /**
      * Overloads TextView's setText for a String and stores it only in mText, so the text is
      * painted by onDraw, not by TextView.
      */
     public void setText(String text) {
             mText = text;
     }

     /**
      * Returns the String given to setText, or null if none was set.
      */
     public String getText() {
             return mText;
     }
     
	public void setTextColor(int color) {
		textColor = color;
	}
	
	public int getTextColor() {
		return textColor;
	}

     @Override
     protected void onDraw(Canvas c) {
             super.onDraw(c);
             try {
                     String t = mText;
                     // Null or empty text leaves only the background.
                     if ((t != null) && (t.length() > 0)) {
                             int height = getMeasuredHeight();
                             // The icon drawn in generateBackgroundDrawable covers 41 px of the
                             // 320 px bitmap and stretches with it; these numbers must stay equal.
                             int width = getMeasuredWidth() - 41 * getMeasuredWidth() / 320;
                             Paint paint = new Paint();
                             paint.setAntiAlias(true);
                             paint.setColor(textColor);
                             paint.setTypeface(AD_FONT);
                             // Example: a measured width of 480 leaves 480 - 19680/320 = 480 - 61
                             // = 419 px for text; from 22, the size drops by 0.5 per pass until
                             // the string measures at most 419 or the size reaches 0.
                             final float desiredSize = 22.0f;
                             paint.setTextSize(desiredSize);
                             float sizeX = paint.measureText(t);

                             // Shrink the text until it fits left of the icon
                             while (sizeX > width && paint.getTextSize() > 0) {
                                     float newsize = paint.getTextSize() - .5f;
                                     paint.setTextSize(newsize);
                                     sizeX = paint.measureText(t);
                             }

                             paint.setTextAlign(Paint.Align.CENTER);
                             Paint.FontMetrics fm = paint.getFontMetrics();
                             // width/2 uses integer division; with CENTER alignment the string is
                             // centered on the middle of the area left of the icon, not of the
                             // whole view.
                             float px = width/2;
                             // ascent is negative and descent positive, so subtracting their mean
                             // places the baseline so that the glyph box is centered on height/2.
                             float py = height/2 - (fm.ascent+fm.descent)/2;
                             
                             c.drawText(t, px, py, paint);
                     }
             } catch (Exception e) {
                     // Any drawing error is logged under the tag SOMA, and the frame keeps only
                     // the background.
                     Log.w("SOMA","Can't draw the new text banner.",e);
             }

     }
     
     /**
      * Paints the whole rect in backgroundColor, then the upper half as a gradient from color at
      * alpha 127 down to opaque color, then the lower half in opaque color.
      */
     private static void drawBackground(Canvas c, Rect r, int backgroundColor, int color) {
             // Draw a solid base rect in backgroundColor.
        	Paint paint = new Paint();
        	paint.setColor(backgroundColor);
        	paint.setAntiAlias(true);
        	c.drawRect(r, paint);

             // Draw a linear, vertical gradient
             int topColor = Color.argb(GRADIENT_TOP_ALPHA, 
                            Color.red(color), 
                            Color.green(color), 
                            Color.blue(color));
             int[] gradientColors = { topColor, color };
             GradientDrawable shine = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
             // r.top is added so that the stop is a row inside r; for a rect from 0 to 50 this
             // gives 25.
             int stop = (int) (r.height() * GRADIENT_STOP) + r.top;
             shine.setBounds(r.left, r.top, r.right, stop);
             shine.draw(c);

             // Draw a solid rect.
        	 // 'color' is the edge color
             Rect shadowRect = new Rect(r.left, stop, r.right, r.bottom);
             Paint shadowPaint = new Paint();
             shadowPaint.setColor(color);
             c.drawRect(shadowRect, shadowPaint);
     }

     private Drawable generateBackgroundDrawable(Rect r, int backgroundColor, int color, boolean addFocusRing) {
        Bitmap bitmap = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        
        drawBackground(canvas, r, backgroundColor, color);

        // The icon takes the rightmost 41 px, columns 279 to 320 of a 320 px rect; onDraw relies
        // on the same 41.
        Rect icon = new Rect(r.right - 41, r.top, r.right, r.bottom);
        drawIcon(canvas, icon);

        // Only the focused variant gets the 4 px orange rounded outline around the whole rect.
        if (addFocusRing) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(0xffee7f27);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4.0f);
                paint.setPathEffect(new CornerPathEffect(4.0f));
                Path path = new Path();
                path.addRoundRect(new RectF(r), 4.0f, 4.0f, Path.Direction.CW);
                canvas.drawPath(path, paint);
        }

        return new BitmapDrawable(bitmap);
     }


	/**
	 * Fills the icon rect with dark blue, then strokes a white circle of radius 10 and two white
	 * arcs, all with 4 px lines.
	 */
	private static void drawIcon(Canvas c, Rect r) {
             Paint bg = new Paint();
             int bgc = 0xff003366;
             bg.setColor(bgc);
             c.drawRect(r, bg);

             Paint o = new Paint();
             o.setColor(0xffffffff);
             o.setAntiAlias(true);
             o.setStyle(Paint.Style.STROKE);
             o.setStrokeWidth(4.0f);

             // Positions are fractions of the rect: for a 41 by 50 icon starting at x 279, the
             // circle center falls at about x 296.2, y 31.
             float sl = (float) (r.left + (0.42 * r.width()));
             float st = (float) (r.top + (0.62 * r.height()));
             c.drawCircle(sl, st, 10.0f, o);

             RectF a = new RectF(r.left, r.top+7, r.right, r.bottom+12);
             // Angles run clockwise from the positive x axis, so 280 to 330 and 290 to 323 lie
             // near the top right of ovals that reach below r.
             c.drawArc(a, 280, 50, false, o);

             RectF b = new RectF(r.left-5, r.top+12, r.right-4, r.bottom+16);
             c.drawArc(b, 290, 33, false, o);

     }

     @Override
     protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
             // Calling super first keeps TextView's focus handling; the swap only reuses the
             // prebuilt drawables, so no bitmap is redrawn on focus changes.
             super.onFocusChanged(gainFocus, direction, previouslyFocusedRect); 
             if (gainFocus) {
                     setBackgroundDrawable(focusedBackground);
             } else {
                     setBackgroundDrawable(defaultBackground);
             }
     }
}
