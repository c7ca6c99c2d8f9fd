/*
 * A single-line TextView that shrinks its font one pixel at a time, from a maximum size down to a
 * minimum, until the text fits the padded width and height, and ellipsizes the end if it still
 * doesn't fit. A refit runs when the text changes, when the view's size changes, and when
 * onMeasure receives different measure specs. The minimum and maximum sizes are in pixels and are
 * shared by all three triggers through refitText.
 */
package com.meldelix.toybox.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

// Text view that auto adjusts text to fit within the bounds of the TextView.
public class AutofitTextView extends TextView {
    /**
     * Default lower bound in pixels for the shrink loop.
     */
    private static final int MIN_TEXT_SIZE = 12;

    // Minimum text size for this text view.
    private float mMinTextSize;
    // Maximum text size for this text view.
    private float mMaxTextSize;

    /**
     * Specs from the previous onMeasure call, so a refit runs only when they differ.
     */
    private int mLastWidthMeasureSpec = 0;
    private int mLastHeightMeasureSpec = 0;

    public AutofitTextView(Context context) {
        super(context);
        init();
    }

    public AutofitTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // We can only operate on single line text views:
        setSingleLine(true);

        mMinTextSize = MIN_TEXT_SIZE;
        // The text size from the base constructor (in pixels) becomes the starting size for each
        // refit.
        mMaxTextSize = getTextSize();

        // A starting size below the minimum falls back to 22px; for example, a 10px default
        // becomes 22.
        if (mMaxTextSize < mMinTextSize) {
            mMaxTextSize = 22.0f;
        }
    }

    private void refitText(String text) {
        int parentWidth = getWidth();
        int height = getHeight();
        // Before layout the size is still zero, so fitting is skipped; onSizeChanged refits once a
        // real size arrives.
        if (parentWidth <= 0 || height <= 0) {
            return;
        }
        parentWidth -= (getPaddingLeft() + getPaddingRight());
        height -= (getPaddingTop() + getPaddingBottom());
        // Each refit restarts from the maximum, so text can grow again after getting shorter.
        float curSize = mMaxTextSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, curSize);
        Rect bounds = new Rect();
        getPaint().getTextBounds(text, 0, text.length(), bounds);
        // The height comes from the font metrics (top to bottom), not from the glyph bounds, so it
        // depends only on the current size.
        int textHeight = (int)Math.ceil(getPaint().getFontMetrics().bottom - getPaint().getFontMetrics().top);
        // Example: starting at 30px, if the text first fits at 25px, the loop measures 29 through
        // 25 and ends at 25.
        while (curSize > mMinTextSize && (bounds.width() > parentWidth || textHeight > height)) {
            curSize -= 1;
            // On reaching the minimum, the loop stops without measuring again, so the check below
            // uses the last measured bounds.
            if (curSize <= mMinTextSize) {
                curSize = mMinTextSize;
                break;
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, curSize);
            getPaint().getTextBounds(text, 0, text.length(), bounds);
            textHeight = (int)Math.ceil(getPaint().getFontMetrics().bottom - getPaint().getFontMetrics().top);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, curSize);
        // Text that still overflows after shrinking is cut with an ellipsis at the end; text that
        // fits clears any earlier ellipsis.
        if (bounds.width() > parentWidth || textHeight > height) {
            setEllipsize(TextUtils.TruncateAt.END);
        }
        else {
            setEllipsize(null);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        refitText(text.toString());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            refitText(getText().toString());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measurement runs first, so a refit here works from the view's current width and
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (widthMeasureSpec != mLastWidthMeasureSpec || heightMeasureSpec != mLastHeightMeasureSpec) {
            refitText(getText().toString());
        }

        mLastWidthMeasureSpec = widthMeasureSpec;
        mLastHeightMeasureSpec = heightMeasureSpec;
    }

    public float getMinTextSize() {
        return mMinTextSize;
    }

    public void setMinTextSize(int minTextSize) {
        mMinTextSize = minTextSize;
    }

    public float getMaxTextSize() {
        return mMaxTextSize;
    }

    public void setMaxTextSize(int minTextSize) {
        mMaxTextSize = minTextSize;
    }
}
