package org.anddev.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for AndEngine (GLES1)'s resolution policy: the size the game's surface takes from the
 * space it is offered.
 */
public interface IResolutionPolicy {
    /** Returns {width, height} for the offered measure specs. */
    int[] onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec);
}
