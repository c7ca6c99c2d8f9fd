package com.meldelix.hanging;

import android.view.View;

/**
 * Maps layout measurements to one axis and tracks how far the end edge has moved.
 */
public abstract class OrientationHelper
{
	protected final LayoutHost host;
	private int savedOffset;
	
	
	OrientationHelper(LayoutHost host)
	{
		// MIN_VALUE marks that no offset has been saved yet.
		this.savedOffset = Integer.MIN_VALUE;
		this.host = host;
	}

	/**
	 * save offset that can be used later to get the delta.
	 * 
	 * @see #getOffsetDelta()
	 */
	public void saveOffset()
	{
		this.savedOffset = this.getEnd();
	}

	/**
	 * Returns the difference in offset since last call to {@link #saveOffset()}.
	 * If a previous offset is not valid, returns 0.
	 * 
	 * @see #saveOffset()
	 */
	public int getOffsetDelta()
	{
		if (Integer.MIN_VALUE == this.savedOffset)
			return 0;

		// Example: saved at 500 and the end now at 620 gives 120.
		return this.getEnd() - this.savedOffset;
	}

	public static OrientationHelper createForOrientation(LayoutHost host, int orientation)
	{
		// Only 0 and 1 are accepted; any other value throws IllegalArgumentException.
		switch (orientation)
		{
			case 0:
				return OrientationHelper.createVertical(host);
				
			case 1:
				return OrientationHelper.createHorizontal(host);
				
			default:
				throw new IllegalArgumentException("invalid orientation");
		}
	}

	public static OrientationHelper createVertical(LayoutHost host)
	{
		return new HorizontalLayoutHelper(host);
	}

	public static OrientationHelper createHorizontal(LayoutHost host)
	{
		return new VerticalOrientationHelper(host);
	}
	

	public abstract void offsetChildren(final int amount);

	public abstract int getEndAfterPadding();

	public abstract int getEnd();

	public abstract int getTotalSpace();

	public abstract int getDecoratedStart(final View view);

	public abstract int getDecoratedEnd(final View view);

	public abstract int getStartAfterPadding();

	public abstract int getDecoratedMeasurement(final View view);

	public abstract int getEndPadding();

	public abstract int getDecoratedMeasurementInOther(final View view);

}
