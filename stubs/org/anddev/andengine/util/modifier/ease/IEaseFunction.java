package org.anddev.andengine.util.modifier.ease;

/**
 * Stand-in for AndEngine (GLES1)'s ease function: how far along (0..1) a modifier is after the
 * given part of its duration.
 */
public interface IEaseFunction {
    float getPercentage(float pSecondsElapsed, float pDuration);
}
