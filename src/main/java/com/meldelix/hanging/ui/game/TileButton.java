/*
 * A tile button that sizes its font to the screen width and draws its numeric value as a small
 * label in the upper right area, over the normal button text.
 */
package com.meldelix.hanging.ui.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class TileButton extends Button {
    
	private int value;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
	public TileButton(Context context) {
		super(context);
	}
	public TileButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TileButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/*
	 *
	 *this function determines & adapts 
	 *to the device dimensions
	 *
	 */
	public void applySize(int tileSize) {
		// Scales against a 480 pixel wide screen and damps the gain above that: at 720 pixels the
		// ratio is 1.5, then 1.35. For tileSize 60 the text is 48 pixels, divided by density
		// before scaling, and the label is 60/4 = 15 times the ratio.
		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		float ratio = (float)screenWidth / (float)480;
		
		if(ratio > 1) {
			ratio = (float)0.9 * ratio;
		}
		float textFactor = (float)12;
		float textSize = tileSize - textFactor;
		
		// integer division
		float labelSize = tileSize / 4;
		
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "HelveticaAndBold.ttf");	
		setTypeface(font);
		setTextSize((textSize / this.getResources().getDisplayMetrics().density) * ratio);
        textPaint.setColor(0xff4e1c00);
        textPaint.setTextSize(labelSize * ratio);
        textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(font);
	}

	@Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
        
        if (getValueText() == null) {
        	return;
        }
        if (textPaint == null) {
            return;
        }
        
        int textWidth = getWidth() - getWidth()/5;
        int textHeight = getHeight()/4;
        
        // The label is centered at four fifths of the width, with its baseline at a quarter of the
        // height; for a 100 by 80 tile that is x 80, y 20. A value of 0 draws an empty string.
        canvas.drawText(getValueText(), textWidth, textHeight, textPaint);
    }	
	
	public void setValue(int value) {
		this.value = value;
	}
	
	private String getValueText() {
		if (value == 0) return "";
		
		return String.valueOf(value);
	}
}
