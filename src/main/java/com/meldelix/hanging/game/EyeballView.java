package com.meldelix.hanging.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.meldelix.hanging.R;

/**
 * A widget to simulate an eye following a given point or direction.
 */
public class EyeballView extends View
{
    /** The angle at which the pupils look when not attracted to another point, in degrees. */
    public final static float sDefaultObservationAngle = 30.0f;
    
    /** The margin used to position the pupil. */
    private final static float sPupilMarginAdjustment = 2.0f;
    
    /** Bitmap used to render the left eye and the right eye. */
    private Bitmap mEyeballImage;
    
    /** Bitmap used to render the pupils of the eye. */
    private Bitmap mPupilImage;

    /** The paint object used to draw the image to the screen. */
    private Paint mBitmapPaint;
    
    /** Matrices used to transform the Bitmap onscreen. */
    private Matrix 
    	mLeftEyeMatrix,     // The matrix used to render the left eyeball. 
    	mLeftPupilMatrix,   // The matrix used to render the left pupil. 
    	mRightEyeMatrix,    // The matrix used to render the right eyeball. 
    	mRightPupilMatrix;  // The matrix used to render the right pupil. 

    /** The scale values used based on the given constraints. */
    private float mMeasuredScale;
    
    /** The current angle of the pupils, in degrees. */
    private float mObservationAngle;
    
    /** Set once the eyes have been asked to focus on a point. */
    private boolean mIsObserving;
    

    public EyeballView(Context context)
    {
        super (context);
        initializeEyeballView (context);
    }

    public EyeballView(Context context, AttributeSet attrs)
    {
        super (context, attrs);
        initializeEyeballView (context);
    }

    public EyeballView(Context context, AttributeSet attrs, int defStyle)
    {
        super (context, attrs, defStyle);
        initializeEyeballView (context);
    }

    /**
     * Initialize the eyeball view graphics state.
     * 
     * @param	context The runtime context (used to extract the app's resources).
     */
    private void initializeEyeballView(Context context)
    {
        Resources resources = context.getResources ();
        
        mLeftPupilMatrix = new Matrix ();
        mLeftEyeMatrix = new Matrix ();
        mRightPupilMatrix = new Matrix ();
        mRightEyeMatrix = new Matrix ();

        mEyeballImage = BitmapFactory.decodeResource (resources, R.drawable.eyeball);
        mPupilImage = BitmapFactory.decodeResource (resources, R.drawable.pupil);

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias (true);
        mBitmapPaint.setFilterBitmap (true);
        
        setObservationAngleDegrees (sDefaultObservationAngle);
    }
    
    public void focusOnPoint(PointF target)
    {
        mIsObserving = true;  
        int[] location = new int[2];

        // The view's top-left corner in screen coordinates, so the target must be in screen
        // coordinates too.
        getLocationOnScreen (location);
        
        float viewX = location[0];
        float viewY = location[1];
        // Screen y grows downward. Example: a target 100 px right of and 100 px below the corner
        // gives pi/4, or 45 degrees.
        float angle = (float) Math.atan2 (target.y - viewY, target.x - viewX);
        
        setObservationAngleRadians (angle);
    }
    
    public void stopFocusing()
    {
        setObservationAngleDegrees (sDefaultObservationAngle);
    }
    
    public void setObservationAngleRadians(float angle)
    {
        setObservationAngleDegrees ((float) Math.toDegrees (angle));
    }
    
    /**
     * Pupil matrices depend on mMeasuredScale, which is zero until the first measure, so onMeasure
     * calls this again once the scale is known.
     */
    public void setObservationAngleDegrees(float angle)
    {
    	mObservationAngle = angle;
    	
        float singleScaledBitmapWidth = mEyeballImage.getWidth () * mMeasuredScale;
        float scaledBitmapHeight = mEyeballImage.getHeight () * mMeasuredScale;
        float scaledBitmapWidth = singleScaledBitmapWidth;
        
        float singleRotationCenterX = (mEyeballImage.getWidth () / 2.0f);
        float rotationCenterY = (mEyeballImage.getHeight () / 2.0f);
        // Equals the single center; both pupils turn about the same local point, in unscaled
        // bitmap space.
        float doubleRotationCenterX = (mEyeballImage.getWidth () / 2.0f);

        mLeftPupilMatrix = new Matrix ();
        // Pre-concatenation applies these in reverse: rotate, then scale, then shift by the
        // unscaled pixel margin.
        mLeftPupilMatrix.preTranslate (sPupilMarginAdjustment, 1);
        mLeftPupilMatrix.preScale (mMeasuredScale, mMeasuredScale);
        mLeftPupilMatrix.preRotate (mObservationAngle, doubleRotationCenterX, rotationCenterY);
        
        mRightPupilMatrix = new Matrix ();
        // Offset by one scaled eyeball width, matching the right eye's translation in onMeasure.
        mRightPupilMatrix.preTranslate (scaledBitmapWidth + sPupilMarginAdjustment, 1);
        mRightPupilMatrix.preScale (mMeasuredScale, mMeasuredScale);
        mRightPupilMatrix.preRotate (mObservationAngle, singleRotationCenterX, rotationCenterY);
        
        invalidate ();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Two eyeballs side by side.
        int originalWidth = mEyeballImage.getWidth () * 2;
        int originalHeight = mEyeballImage.getHeight ();
        int sizeWidth = MeasureSpec.getSize (widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize (heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode (widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode (heightMeasureSpec);

        int desiredWidth = originalWidth;
        int desiredHeight = originalHeight;
        
        // The exact, unspecified and fitting cases apply only when both modes agree.
        boolean widthEqualsHeight = modeWidth == modeHeight;
        boolean widthIsExact = (modeWidth == MeasureSpec.EXACTLY) && widthEqualsHeight;
        boolean widthIsUnspecified = (modeWidth == MeasureSpec.UNSPECIFIED) && widthEqualsHeight;
        boolean widthFitsInSpec = (modeWidth == MeasureSpec.AT_MOST) && widthEqualsHeight && (desiredWidth <= sizeWidth) && (desiredHeight <= sizeHeight);

        if (widthIsExact)
        {
        	desiredWidth = sizeWidth;
        	desiredHeight = sizeHeight;
        }
        
        float widthScale = sizeWidth / (float) originalWidth;
        float heightScale = sizeHeight / (float) originalHeight;
        // Uses the shorter side's ratio. Example: original 40x30 in a 200x100 spec gives
        // widthScale 5 and heightScale 3.33, so the scale is 3.33.
        float scale = (sizeWidth > sizeHeight) ? heightScale : widthScale;

        if (widthFitsInSpec || widthIsUnspecified)
        {
            scale = 1.0f;
        }

        // Mixed modes or a too-small AT_MOST size derive from the scale, an exact height winning
        // over an exact width. Example: 40x30 at 2.5 gives 100x75.
        if (!widthFitsInSpec && !widthIsExact && !widthIsUnspecified)
        {
            if (modeWidth == MeasureSpec.EXACTLY)
            {
                scale = widthScale;
            }
            
            if (modeHeight == MeasureSpec.EXACTLY)
            {
                scale = heightScale;
            }

            desiredWidth = (int) Math.floor (originalWidth * scale);
            desiredHeight = (int) Math.floor (originalHeight * scale);
        }
        
        // Must be set before the pupil matrices are rebuilt below.
        mMeasuredScale = scale;
        
        mLeftEyeMatrix = new Matrix ();
        mLeftEyeMatrix.preScale (mMeasuredScale, mMeasuredScale);
        
        mRightEyeMatrix = new Matrix ();
        mRightEyeMatrix.preTranslate (mEyeballImage.getWidth () * mMeasuredScale, 0);
        mRightEyeMatrix.preScale (mMeasuredScale, mMeasuredScale);
        
        // Rebuilds the pupil matrices with the new scale at the current angle.
        setObservationAngleDegrees (mObservationAngle);
        
        setMeasuredDimension (desiredWidth, desiredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Eyeballs first so the pupils are painted on top.
        canvas.drawBitmap (mEyeballImage, mLeftEyeMatrix, mBitmapPaint);        
        canvas.drawBitmap (mEyeballImage, mRightEyeMatrix, mBitmapPaint);        
        canvas.drawBitmap (mPupilImage, mLeftPupilMatrix, mBitmapPaint);        
        canvas.drawBitmap (mPupilImage, mRightPupilMatrix, mBitmapPaint);        
    }
}
