/*
 * Abstract hook that builds one list row's View from its context, position and width spec.
 */
package com.meldelix.hanging;

import android.view.View;

public abstract class ViewCreator
{
	public abstract View createView(ListItemContext itemContext,
			int position, int widthMeasureSpec);
}
