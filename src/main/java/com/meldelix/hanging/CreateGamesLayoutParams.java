/*
 * Layout parameters for create-games items that add a selection flag and an optional lane span;
 * every constructor passes straight through to ItemLayoutParams.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class CreateGamesLayoutParams extends ItemLayoutParams {
	public boolean selected;
	public LaneSpan tabInfo;

	public CreateGamesLayoutParams(final Context c, final AttributeSet attrs) {
		super(c, attrs);
	}

	public CreateGamesLayoutParams(final int width, final int height) {
		super(width, height);
	}

	public CreateGamesLayoutParams(final ViewGroup.MarginLayoutParams source) {
		super(source);
	}

	public CreateGamesLayoutParams(final ViewGroup.LayoutParams source) {
		super(source);
	}

	/**
	 * Returns the span's spanIndex, or -1 when no span is attached.
	 */
	public final int getTabIndex() {
		return tabInfo == null ? -1 : tabInfo.spanIndex;
	}
}
