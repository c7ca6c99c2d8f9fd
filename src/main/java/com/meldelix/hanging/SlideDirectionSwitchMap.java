/*
 * Maps each SlideDirection ordinal to a fixed case number, Right to 1 and Left to 2; a constant
 * missing at run time leaves its slot at 0 instead of failing class setup.
 */
package com.meldelix.hanging;

public class SlideDirectionSwitchMap
{
	public static final int[] $SwitchMap$com$meldelix$hanging$SlideDirection = new int[SlideDirection.values().length];

	static
	{
		try
		{
			$SwitchMap$com$meldelix$hanging$SlideDirection[SlideDirection.Right.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		
		try
		{
			$SwitchMap$com$meldelix$hanging$SlideDirection[SlideDirection.Left.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
	}
}
