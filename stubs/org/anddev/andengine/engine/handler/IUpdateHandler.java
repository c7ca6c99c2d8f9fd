package org.anddev.andengine.engine.handler;

/**
 * Stand-in for AndEngine (GLES1)'s update handler: something run on each engine update.
 */
public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
