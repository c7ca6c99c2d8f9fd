/*
 * Animation that sets a view's width to a fraction of a base width, moving that fraction from
 * startValue/divisor to endValue/divisor, while the height wraps its content.
 */
package com.meldelix.hanging;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.meldelix.hanging.game.views.HistoryDrawer;

public class WidthAnimation extends Animation
{
	final HistoryDrawer drawer;
	private final View target;
	private final int baseWidth, divisor, startValue, endValue;

	public WidthAnimation(HistoryDrawer drawer, View target, int baseWidth, int divisor, int startValue, int endValue)
	{
		super();
		this.drawer = drawer;
		this.target = target;
		this.baseWidth = baseWidth;
		this.divisor = divisor;
		this.startValue = startValue;
		this.endValue = endValue;
	}
	
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
    	// baseWidth 300, divisor 10, start 2, end 8 at time 0.5 gives 5, then 0.5, so width 150;
    	// the division is in float, and divisor 0 gives a non-finite fraction.
    	float time = this.startValue + ((this.endValue - this.startValue) * interpolatedTime);
    	time = time / this.divisor;
    	
        int width = (int)(this.baseWidth * time);
        // New FrameLayout params are set on every frame, replacing any margins or gravity the view
        // had.
        this.target.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
