/*
 * Draws a pair of eyes from one eyeball bitmap and one pupil bitmap, each painted twice: once at
 * the origin and once shifted right by one scaled eyeball width. onMeasure picks a single scale
 * from the measure specs and the eyeball size, stores it in the scale field and rebuilds the
 * eyeball matrices. It then calls setObservationAngleDegrees, which rebuilds the pupil matrices
 * from that scale and the current angle. onDraw only reads the four matrices, so a change to scale
 * or angle shows only after going through those two methods.
 */
package com.meldelix.wfframework.ui.general;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;

import com.meldelix.hanging.DrawableIds;
import com.meldelix.hanging.ImageOverrides;
import com.meldelix.hanging.ObserverImages;

/**
 * Draws the eye widget. Dynamically scales up or down the eye image to respond to
 * its layout size.
 */
public class GameWatcherEyes extends View
{
    /**
     * Uniform scale chosen by onMeasure. It is 0 until the first measure, so pupil matrices built
     * before then shrink the pupils to a point.
     */
    private float scale;
    /**
     * Pupil rotation in degrees, kept so that onMeasure can rebuild the pupil matrices at a new
     * scale.
     */
    private float observationAngle;
    private Bitmap eyeballBitmap;
    private Bitmap pupilBitmap;
    private Paint paint;
    private Matrix eyeballMatrix;
    private Matrix pupilMatrix;
    /**
     * The two second-eye matrices translate by one scaled eyeball width and apply no flip.
     */
    private Matrix eyeballMirrorMatrix;
    private Matrix pupilMirrorMatrix;

    public GameWatcherEyes(Context context)
    {
        super(context);
        initResources(context);
    }

    public GameWatcherEyes(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initResources(context);
    }

    public GameWatcherEyes(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initResources(context);
    }

    private void initResources(Context context)
    {
        Resources resources = context.getResources();
        pupilMatrix = new Matrix();
        eyeballMatrix = new Matrix();
        pupilMirrorMatrix = new Matrix();
        eyeballMirrorMatrix = new Matrix();

        // A result of -1 leaves the matching bitmap null, and the null checks in measuring and
        // drawing cover that case.
        final int eyeballRes =
                ImageOverrides.getInstance().getOverrideOrDefault(ObserverImages.ObserverEyeball, DrawableIds.observer_eyeball);

        final int pupilRes = ImageOverrides.getInstance().getOverrideOrDefault(ObserverImages.ObserverPupil, DrawableIds.observer_pupil);

        // -1 means no image is available
        if (eyeballRes != -1)
        {
            eyeballBitmap = BitmapFactory.decodeResource(resources, eyeballRes);
        }
        if (pupilRes != -1)
        {
            pupilBitmap = BitmapFactory.decodeResource(resources, pupilRes);
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Sets the default 30-degree angle. With scale still 0 at this point, the pupil matrices
        // it builds are placeholders until onMeasure rebuilds them.
        setObservationAngleDegrees(30);
    }

    public void setObservationAngleRadians(float radians)
    {
        // Converted because Matrix.preRotate takes degrees.
        setObservationAngleDegrees((float)Math.toDegrees(radians));
    }

    public void setObservationAngleDegrees(float degrees)
    {
        observationAngle = degrees;
        // Without an eyeball bitmap there is no centre to rotate around, so only the angle is
        // stored.
        if (eyeballBitmap == null)
        {
            return;
        }

        float scaledWidth = eyeballBitmap.getWidth() * scale;
        float scaledHeight = eyeballBitmap.getHeight() * scale;

        // The rotation centre is the eyeball's centre in unscaled bitmap pixels, because the
        // rotation is applied to the pupil before the scale.
        float centerX = eyeballBitmap.getWidth() / 2f;
        float centerY = eyeballBitmap.getHeight() / 2f;

        pupilMatrix = new Matrix();
        // With pre-concatenation a point goes through these steps in reverse order: rotate about
        // the centre, then scale, then shift by (2, 1) pixels. Example: a 40x30 eyeball at scale 2
        // turns the pupil about (20, 15), doubles it, then moves it 2 right and 1 down.
        pupilMatrix.preTranslate(2, 1);
        pupilMatrix.preScale(scale, scale);
        pupilMatrix.preRotate(observationAngle, centerX, centerY);

        pupilMirrorMatrix = new Matrix();
        // Same transform as the first pupil plus one scaled eyeball width; in the example above
        // the shift becomes (82, 1).
        pupilMirrorMatrix.preTranslate(scaledWidth + 2, 1);
        pupilMirrorMatrix.preScale(scale, scale);
        pupilMirrorMatrix.preRotate(observationAngle, centerX, centerY);

        // Requests a redraw so onDraw picks up the new pupil matrices.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // With no eyeball there is nothing to size against, so the default View measuring is used
        // and scale stays 0.
        if (eyeballBitmap == null)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final int bitmapWidth = eyeballBitmap.getWidth();
        final int bitmapHeight = eyeballBitmap.getHeight();
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // it only makes sense to scale by both dimensions if both of them define
        // a constraint
        final boolean canScaleByBothDimensions = widthMode == heightMode;
        // if both the width and height are exact quantities we can scale by aspect
        // to exactly meet those dimensions (ie we're scaling to match parent)
        final boolean isExactlyDimensioned =
                widthMode == MeasureSpec.EXACTLY && canScaleByBothDimensions;
        // If both the width and height are determined by the image size the
        // property of this image will be preserved. (pixel perfect)
        final boolean isAbsolutelyDimensioned =
                widthMode == MeasureSpec.UNSPECIFIED && canScaleByBothDimensions;
        // if neither the width and height are exact we can scale down to the limit
        // but we can't scale up.
        final boolean fitsAtMost =
                widthMode == MeasureSpec.AT_MOST &&
                        canScaleByBothDimensions && bitmapWidth <= parentWidth && bitmapHeight <= parentHeight;

        // lets see if we can just preserve the size
        int measuredWidth = isExactlyDimensioned ? parentWidth : bitmapWidth;
        int measuredHeight = isExactlyDimensioned ? parentHeight : bitmapHeight;

        // Unless overridden below, the scale for the smaller parent side is used. Example: a
        // 100x50 bitmap in an exact 300x100 parent takes the height scale 2, giving a 200x100
        // eyeball inside a 300x100 view.
        final float desiredWidthScale = parentWidth / (float)bitmapWidth;
        final float desiredHeightScale = parentHeight / (float)bitmapHeight;
        float desiredScale = parentWidth > parentHeight ? desiredHeightScale : desiredWidthScale;
        // This branch covers mixed modes and an AT_MOST limit smaller than the bitmap. Example: a
        // 100x50 bitmap under AT_MOST 80x200 has no EXACTLY side, so the width scale 0.8 stands
        // and the view measures 80x40.
        if (!isExactlyDimensioned && !isAbsolutelyDimensioned && !fitsAtMost)
        {
            // An exact side overrides the choice above. Example: width EXACTLY 200 with height
            // unspecified gives a 100x50 bitmap scale 2 and a measured size of 200x100.
            if (widthMode == MeasureSpec.EXACTLY)
            {
                desiredScale = desiredWidthScale;
            }

            if (heightMode == MeasureSpec.EXACTLY)
            {
                desiredScale = desiredHeightScale;
            }
            // Flooring keeps the measured size no larger than the scaled bitmap.
            measuredWidth = (int)FloatMath.floor(bitmapWidth * desiredScale);
            measuredHeight = (int)FloatMath.floor(bitmapHeight * desiredScale);

        }
        else if (!isExactlyDimensioned)
        {
            // Both sides unspecified, or an AT_MOST limit the bitmap already fits, keeps the
            // bitmap at its own pixel size.
            desiredScale = 1;
        }

        // Stored before the setObservationAngleDegrees call below, so the pupil matrices are built
        // with the new scale.
        scale = desiredScale;
        eyeballMatrix = new Matrix();
        eyeballMatrix.preScale(desiredScale, desiredScale);

        eyeballMirrorMatrix = new Matrix();
        // Places the second eyeball one scaled width to the right of the first.
        eyeballMirrorMatrix.preTranslate(bitmapWidth * desiredScale, 0);
        eyeballMirrorMatrix.preScale(desiredScale, desiredScale);

        setObservationAngleDegrees(observationAngle);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (eyeballBitmap == null)
        {
            return;
        }
        // Both eyeballs are drawn before the pupils, so the pupils paint on top.
        canvas.drawBitmap(eyeballBitmap, eyeballMatrix, paint);
        canvas.drawBitmap(eyeballBitmap, eyeballMirrorMatrix, paint);

        // A missing pupil image still leaves the two eyeballs drawn.
        if (pupilBitmap != null)
        {
            canvas.drawBitmap(pupilBitmap, pupilMatrix, paint);
            canvas.drawBitmap(pupilBitmap, pupilMirrorMatrix, paint);
        }
    }
}
