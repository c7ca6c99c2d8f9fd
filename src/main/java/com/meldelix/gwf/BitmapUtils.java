/*
 * Crops a bitmap to its centered square, masks it with an antialiased rounded rectangle through a
 * DST_IN transfer mode, and returns the result. The result is either square-sized or, for user
 * thumbnails, inset on a larger transparent canvas. Every intermediate bitmap, canvas and the
 * paint live in static fields that each call reassigns, so they hold only the most recent call's
 * objects.
 */
package com.meldelix.gwf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapUtils
{
    /**
     * Shared scratch state: each call overwrites these, and the returned bitmap also stays
     * referenced by out until the next call.
     */
    private static Bitmap rounder = null;
    private static Bitmap square = null;
    private static Bitmap out = null;
    private static Canvas roundCanvas = null;
    private static Canvas canvas = null;
    private static Canvas outCanvas = null;
    private static Paint xferPaint = null;
    
    public static Bitmap roundImageCorners(Bitmap image, boolean userThumbnail)
    {
        // get the dimensions.
        int width = image.getWidth();
        int height = image.getHeight();
        int dimension;

        // create a square version of this bitmap so we can round corners.
        if(width > height)
        {
            // Landscape case: the side equals the height and the crop is centered horizontally,
            // e.g. 400x300 gives dimension 300 and offsetWidth (400-300)/2 = 50, copying columns
            // 50 to 350.
            square = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
            dimension = height;
            int offsetWidth = (width-dimension)/2;
            int offsetHeight = 0;

            canvas = new Canvas(square);
            canvas.drawBitmap(image, new Rect(offsetWidth, offsetHeight, offsetWidth+dimension, offsetHeight+dimension),
                                    new Rect(0,0,dimension,dimension), null);

        }
        else
        {
            // Portrait and square images land here; a square one gets offsetHeight 0 and is copied
            // whole.
            square = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            dimension = width;
            int offsetWidth = 0;
            int offsetHeight = (height-dimension)/2;

            canvas = new Canvas(square);
            canvas.drawBitmap(image, new Rect(offsetWidth, offsetHeight, offsetWidth+dimension, offsetHeight+dimension),
                                    new Rect(0,0,dimension,dimension), null);
        }

        rounder = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
        roundCanvas = new Canvas(rounder);

        // create a rounded mask.
        xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        xferPaint.setColor(Color.RED);
        // The radius scales with the side: 300 px gives 65.625 for thumbnails and 0.175*300 = 52.5
        // otherwise.
        float radius = 0.21875f*(dimension);
        if(!userThumbnail)
        {
            radius = 0.175f*dimension;
        }
        roundCanvas.drawRoundRect(new RectF(0, 0, dimension, dimension), radius, radius, xferPaint);

        // Set only after the mask is drawn, so the mask itself paints normally; DST_IN then keeps
        // the square's pixels only where the mask is opaque, clearing the corners.
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        if(userThumbnail)
        {
            // the output is larger than the square, with the square inset by a small offset
            int totalSize = (int) (dimension*1.1875f);
            // With dimension 300, totalSize = (int)356.25 = 356 and offset = (int)9.398 = 9, so
            // the square covers 9..309 and the margin stays transparent.
            int offset = (int)(totalSize*0.0264f);

            out = Bitmap.createBitmap(totalSize, totalSize, Bitmap.Config.ARGB_8888);
            outCanvas = new Canvas(out);

            outCanvas.drawBitmap(square, new Rect(0,0,dimension, dimension), new Rect(offset,offset,offset+dimension, offset+dimension), null);
            outCanvas.drawBitmap(rounder, new Rect(0,0,dimension, dimension), new Rect(offset,offset,offset+dimension, offset+dimension), xferPaint);
        }
        else
        {
            // create a new output canvas big enough for the rounder
            out = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
            outCanvas = new Canvas(out);

            // draw the square and mask to the output canvas.
            outCanvas.drawBitmap(square, 0.0f, 0.0f, null);
            outCanvas.drawBitmap(rounder, 0.0f, 0.0f, xferPaint);
        }

        return out;
    }
}
