/*
 * Smooth scroller for a StaggeredGridLayoutManager that converts a target position into a scroll
 * vector along one axis.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class StaggeredSmoothScroller extends SmoothScrollerBase
{

    final StaggeredGridLayoutManager layoutManager;

    public StaggeredSmoothScroller(StaggeredGridLayoutManager staggeredgridlayoutmanager, Context context)
    {
        super(context);
        layoutManager = staggeredgridlayoutmanager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int i)
    {
        i = StaggeredGridLayoutManager.a(layoutManager, i);
        // A zero result returns null instead of a vector; any other value, e.g. -1, becomes the
        // single non-zero component.
        if (i == 0)
        {
            return null;
        }
        // When a(layoutManager) is zero the value goes on x, e.g. PointF(-1, 0); otherwise on y,
        // e.g. PointF(0, -1).
        if (StaggeredGridLayoutManager.a(layoutManager) == 0)
        {
            return new PointF(i, 0.0F);
        } else
        {
            return new PointF(0.0F, i);
        }
    }
}
