/*
 * Plays frame animations on a MultiTiledSprite. animate builds a table of cumulative frame end
 * times and starts the clock. Each onManagedUpdate then advances the clock, wraps it at the end of
 * a pass and selects the tile whose time slot it falls in. All animate overloads end in init,
 * which resets the progress, loop count and listener. Frame durations are given in milliseconds
 * and kept in nanoseconds. When a counted animation runs out, the sprite stays on the last tile it
 * showed and the listener, if set, is told.
 */
package com.meldelix.hanging.andengine;

import java.util.Arrays;

import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.constants.TimeConstants;

/**
 * Sprite that animates through the tiles of a MultiTiledTextureRegion.
 * 
 */

public class MultiAnimatedSprite extends MultiTiledSprite implements TimeConstants {

    private boolean mAnimationRunning;

    /**
     * Running totals of frame durations in nanoseconds. After reuse the array may be longer than
     * mFrameCount, so only the first mFrameCount entries hold current values.
     */
    private long[] mFrameEndsInNanoseconds;

    private long mAnimationDuration;
    private long mAnimationProgress;
    private IAnimationListener mAnimationListener;

    /**
     * LOOP_CONTINUOUS means endless play. Any other value is the number of extra passes, so 0
     * plays once and 2 plays three times.
     */
    private int mInitialLoopCount;
    private int mLoopCount;

    private int[] mFrames;
    private int mFrameCount;
    private int mFirstTileIndex;

    private static final int LOOP_CONTINUOUS = -1;

    // ===========================================================
    // Constructors
    // ===========================================================

    public MultiAnimatedSprite(final float pX, final float pY, final MultiTiledTextureRegion pTextureRegion) {
        super(pX, pY, pTextureRegion);
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public boolean isAnimationRunning() {
        return this.mAnimationRunning;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        if(this.mAnimationRunning) {
            final long nanoSecondsElapsed = (long) (pSecondsElapsed * NANOSECONDSPERSECOND);
            this.mAnimationProgress += (long) nanoSecondsElapsed;

            // The test is strictly greater, so progress equal to the duration still shows the last
            // frame. A wrap keeps the remainder and uses up one loop; for example, duration 300 ms
            // and progress 320 ms become 20 ms.
            if(this.mAnimationProgress > this.mAnimationDuration) {
                this.mAnimationProgress %= this.mAnimationDuration;
                if(this.mInitialLoopCount != LOOP_CONTINUOUS) {
                    this.mLoopCount--;
                }
            }

            // Stopping here leaves the tile that was set on the previous update.
            if((this.mInitialLoopCount != LOOP_CONTINUOUS) && (this.mLoopCount < 0)) {
                this.mAnimationRunning = false;
                if(this.mAnimationListener != null) {
                    this.mAnimationListener.onAnimationEnd(this);
                }
            } else {
                final int currentFrameIndex = this.calculateCurrentFrameIndex();
                // With no frame table, frame i maps to tile mFirstTileIndex + i.
                if (this.mFrames == null) {
                	this.setCurrentTileIndex(mFirstTileIndex + currentFrameIndex);
                } else {
                	this.setCurrentTileIndex(this.mFrames[currentFrameIndex]);
                }
            }
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void stopAnimation() {
        this.mAnimationRunning = false;
    }

    public void stopAnimation(final int pTileIndex) {
        this.mAnimationRunning = false;
        this.setCurrentTileIndex(pTileIndex);
    }

    /**
     * Linear search for the first frame that ends after the current progress. For example, ends at
     * 100, 200 and 300 ms with progress 250 ms give frame 2. If no frame qualifies, the last frame
     * is used.
     */
    private int calculateCurrentFrameIndex() {
        final long animationProgress = this.mAnimationProgress;
        final long[] frameEnds = this.mFrameEndsInNanoseconds;
        final int frameCount = this.mFrameCount;

        for(int i = 0; i < frameCount; i++) {
            if(frameEnds[i] > animationProgress) {
                return i;
            }
        }
        return frameCount - 1;
    }

    public MultiAnimatedSprite animate(final long pFrameDurationEach) {
        return this.animate(pFrameDurationEach, true);
    }

    public MultiAnimatedSprite animate(final long pFrameDurationEach, final boolean pLoop) {
        // pLoop false maps to loop count 0, which is a single pass.
        return this.animate(pFrameDurationEach, pLoop ? LOOP_CONTINUOUS : 0, null);
    }

    public MultiAnimatedSprite animate(final long pFrameDurationEach, final int pLoopCount,
            final IAnimationListener pAnimationListener) {
        // One duration per tile. A region with only one tile makes the range check in the
        // five-argument animate throw.
        final long[] frameDurations = new long[this.getTextureRegion().getTileCount()];
        Arrays.fill(frameDurations, pFrameDurationEach);
        return this.animate(frameDurations, pLoopCount, pAnimationListener);
    }

    public MultiAnimatedSprite animate(final long[] pFrameDurations, final int pLoopCount,
            final IAnimationListener pAnimationListener) {
        return this.animate(pFrameDurations, 0, this.getTextureRegion().getTileCount() - 1, pLoopCount, pAnimationListener);
    }

    public MultiAnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount,
            final IAnimationListener pAnimationListener) {
        // Both checks throw before any state changes, so a rejected call leaves the current
        // animation running. Example: tiles 2 to 5 give 4 frames and need exactly 4 durations.
        if((pLastTileIndex - pFirstTileIndex) < 1) {
            throw new IllegalArgumentException("An animation needs at least two tiles to animate between.");
        }

        final int frameCount = (pLastTileIndex - pFirstTileIndex) + 1;

        if(pFrameDurations.length != (frameCount)) {
            throw new IllegalArgumentException("pFrameDurations must have the same length as pFirstTileIndex to pLastTileIndex.");
        }

        return this.init(pFrameDurations, frameCount, null, pFirstTileIndex, pLoopCount, pAnimationListener);
    }

    private MultiAnimatedSprite init(final long[] pFrameDurations, final int frameCount, final int[] pFrames, int pFirstTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
        this.mFrameCount = frameCount;
        this.mAnimationListener = pAnimationListener;
        this.mInitialLoopCount = pLoopCount;
        this.mLoopCount = pLoopCount;
        this.mFrames = pFrames;
        this.mFirstTileIndex = pFirstTileIndex;

        // The previous array is reused when it is long enough, so repeated animate calls do not
        // allocate.
        if(this.mFrameEndsInNanoseconds == null || this.mFrameCount > this.mFrameEndsInNanoseconds.length) {
            this.mFrameEndsInNanoseconds = new long[this.mFrameCount];
        }

        final long[] frameEndsInNanoseconds = this.mFrameEndsInNanoseconds;

        MathUtils.arraySumInto(pFrameDurations, frameEndsInNanoseconds, NANOSECONDSPERMILLISECOND);

        final long lastFrameEnd = frameEndsInNanoseconds[this.mFrameCount - 1];
        this.mAnimationDuration = lastFrameEnd;
        this.mAnimationProgress = 0;

        this.mAnimationRunning = true;

        return this;
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    public interface IAnimationListener {
        public void onAnimationEnd(final MultiAnimatedSprite pAnimatedSprite);
    }
}
