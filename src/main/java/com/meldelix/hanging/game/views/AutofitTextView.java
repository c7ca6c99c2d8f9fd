/*
 * Shrinks a single-line text view's font until its text fits inside the padded view bounds, and
 * turns on an end ellipsis when even the smallest size overflows. The fit is recomputed whenever
 * the text changes, the view's size changes, or the view is measured with new measure specs. Sizes
 * are in pixels, from a maximum taken from the starting text size down to a minimum of 12.
 */
package com.meldelix.hanging.game.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.TypedValue;
import android.widget.TextView;

public class AutofitTextView extends TextView {

	/**
	 * Bounds in pixels; the setters only store new values, which take effect on the next autofit
	 * pass.
	 */
	private float minSize;
	private float maxSize;

	/**
	 * Last measure specs seen by onMeasure; starting at 0 makes the first nonzero spec trigger a
	 * fit.
	 */
	private int lastWidthSpec = 0;
	private int lastHeightSpec = 0;
	
	public AutofitTextView(Context context){
		super(context);
		init();
	}
	public AutofitTextView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	public AutofitTextView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		setSingleLine(true);
		minSize = 12;
		// getTextSize is in pixels, so the size from the layout or theme becomes the ceiling;
		// anything under 12 px is replaced by 22.
		maxSize = getTextSize();
		if (maxSize < minSize) {
		    maxSize = 22;
		}
	}
	
	private void autofit(String text) {
	    int viewWidth = getWidth();
	    int viewHeight = getHeight();
	        
	    // Before the first layout both sizes are 0 and nothing is done; onSizeChanged calls back
	    // in once real bounds exist.
	    if (viewWidth > 0 && viewHeight > 0) {
	        int availableWidth = viewWidth - this.getPaddingLeft() - this.getPaddingRight();
	        int availableHeight = viewHeight - this.getPaddingTop() - this.getPaddingBottom();
	        float targetTextSize = maxSize;
	            
	        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
	            
	        Rect textBounds = new Rect();
	        Paint paint = this.getPaint();
	        paint.getTextBounds(text, 0, text.length(), textBounds);
	        // Line height comes from font metrics (bottom minus top, rounded up), not from the
	        // glyph bounds, so at a given size it is the same for any text.
	        int textHeight = (int) FloatMath.ceil(getPaint().getFontMetrics().bottom - getPaint().getFontMetrics().top);
	            
	        // Steps down 1 px at a time: with maxSize 22 and text fitting only at 18, sizes 21,
	        // 20, 19 and 18 are tried and the loop stops at 18. Reaching minSize breaks out
	        // without measuring that size again.
	        while (targetTextSize > minSize && (textBounds.width() > availableWidth || textHeight > availableHeight)) {
	            targetTextSize--;
	            if (targetTextSize <= minSize) {
	                targetTextSize = minSize;
	                break;
	            }
	            setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
	            paint.getTextBounds(text, 0, text.length(), textBounds);
	            textHeight = (int) FloatMath.ceil(getPaint().getFontMetrics().bottom - getPaint().getFontMetrics().top);
	        }
	            
	        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);

	        if (textBounds.width() > availableWidth || textHeight > availableHeight) {
	            setEllipsize(TextUtils.TruncateAt.END);
	        } else {
	            setEllipsize(null);
	        }
	    }
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
								 int after){
		autofit(text.toString());
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		if (w != oldw || h != oldh){
			autofit(getText().toString());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	  super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	  if (widthMeasureSpec != lastWidthSpec || heightMeasureSpec != lastHeightSpec) {
	      autofit(getText().toString());
	  }
	  lastWidthSpec = widthMeasureSpec;
	  lastHeightSpec = heightMeasureSpec;
	}

	public float getMinTextSize(){
		return minSize;
	}

	public void setMinTextSize(int minTextSize){
		minSize = minTextSize;
	}

	public float getMaxTextSize(){
		return maxSize;
	}

	public void setMaxTextSize(int maxTextSize){
		maxSize = maxTextSize;
	}
}
