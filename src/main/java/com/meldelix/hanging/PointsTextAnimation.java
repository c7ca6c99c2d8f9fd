/*
 * Animation that counts a TextView from a start to an end points value, formatting each frame with
 * the pointsDisplay string as points out of maxPoints.
 */
package com.meldelix.hanging;

import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.meldelix.hanging.game.views.HistoryDrawer;

public class PointsTextAnimation extends Animation
{
	final HistoryDrawer drawer;
	private final TextView textView;
	private final int startPoints, endPoints, maxPoints;
	private final String pointsFormat;
	
	public PointsTextAnimation(HistoryDrawer drawer, TextView textView, int maxPoints, int startPoints, int endPoints)
	{
		super();
		this.drawer = drawer;
		this.textView = textView;
		this.maxPoints = maxPoints;
		this.startPoints = startPoints;
		this.endPoints = endPoints;
		Resources resources = drawer.getResources();
		// The format must take two integer arguments, points first and maxPoints second.
		this.pointsFormat = resources.getString(R.string.pointsDisplay);
	}
	
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
    	// Linear interpolation: start 20, end 80 at interpolatedTime 0.5 gives 50.
    	float time = (float) this.startPoints + (((float) (this.endPoints - this.startPoints)) * interpolatedTime);
    	// Rounding and then taking the remainder wraps the shown value: with maxPoints 100, an
    	// interpolated 100 shows 0 and 130 shows 30; maxPoints must not be 0.
    	int points = Math.round(time) % this.maxPoints;
    	
    	this.textView.setText(String.format(this.pointsFormat, points, this.maxPoints));
    }
}
