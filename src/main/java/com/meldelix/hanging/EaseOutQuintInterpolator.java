/*
 * Ease-out quintic curve, 1 + (t - 1)^5, with a fast start and flat finish: 0 maps to 0, 0.5 to
 * 0.96875 and 1 to 1.
 */
package com.meldelix.hanging;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator
{
	public EaseOutQuintInterpolator() 
	{
	}

	public float getInterpolation(float input)
	{
		return((input - 1) * (input - 1) * (input - 1) * (input - 1) * (input - 1) + 1);
	}
}
