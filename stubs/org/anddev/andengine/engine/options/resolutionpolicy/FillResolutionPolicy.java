package org.anddev.andengine.engine.options.resolutionpolicy;

import android.view.View;

/**
 * Stand-in for AndEngine (GLES1)'s fill policy: the surface fills all the space it is offered.
 */
public class FillResolutionPolicy implements IResolutionPolicy {
    @Override
    public int[] onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
        return new int[] { View.MeasureSpec.getSize(pWidthMeasureSpec), View.MeasureSpec.getSize(pHeightMeasureSpec) };
    }
}
