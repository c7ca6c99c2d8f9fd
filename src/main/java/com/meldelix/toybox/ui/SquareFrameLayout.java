/*
 * Forces its own measured size to a square, with both sides equal to a length picked from the
 * incoming measure specs, and passes that square to FrameLayout as exact specs for the children.
 * The constrainedAxis setting picks the side: X uses the width, Y uses the height, and Any uses
 * the smaller one. The setting comes from a styled attribute in the constructors that take an
 * AttributeSet, or from setConstrainedAxis.
 */
package com.meldelix.toybox.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meldelix.hanging.R;

// A ViewGroup that ensures its height is equal to its width before measuring and laying out its child views.
public class SquareFrameLayout extends FrameLayout {

    public enum ConstrainedAxis {
        Any, X, Y
    }

    private ConstrainedAxis mConstrainedAxis = ConstrainedAxis.Any;

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout);
        // Reads the first attribute of the styleable as an integer, where 0, 1 and 2 map to Any, X
        // and Y; any other value leaves the Any default.
        int constrainedAxis = styledAttrs.getInt(0, 0);
        switch (constrainedAxis) {
            case 0:
                mConstrainedAxis = ConstrainedAxis.Any;
                break;
            case 1:
                mConstrainedAxis = ConstrainedAxis.X;
                break;
            case 2:
                mConstrainedAxis = ConstrainedAxis.Y;
                break;
        }
        styledAttrs.recycle();
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passes defStyle as the default style attribute, so theme styles can also supply the
        // axis.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout, defStyle, 0);
        int constrainedAxis = styledAttrs.getInt(0, 0);
        switch (constrainedAxis) {
            case 0:
                mConstrainedAxis = ConstrainedAxis.Any;
                break;
            case 1:
                mConstrainedAxis = ConstrainedAxis.X;
                break;
            case 2:
                mConstrainedAxis = ConstrainedAxis.Y;
                break;
        }
        styledAttrs.recycle();
    }

    public ConstrainedAxis getConstrainedAxis() {
        return mConstrainedAxis;
    }

    public void setConstrainedAxis(ConstrainedAxis constrainedAxis) {
        mConstrainedAxis = constrainedAxis;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        if (mConstrainedAxis == ConstrainedAxis.X) {
            size = width;
        }
        else if (mConstrainedAxis == ConstrainedAxis.Y) {
            size = height;
        }
        else if (width < height || height <= 0) {
            size = width;
        }
        else {
            size = height;
        }
        // Both specs become EXACTLY with the same size, so FrameLayout measures itself and its
        // children as a square.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
