package org.anddev.andengine.opengl.texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for AndEngine (GLES1)'s texture: a picture of a given size that regions cut pieces of.
 */
public interface ITexture {
    int getWidth();

    int getHeight();

    /** The stand-in has no GL texture: binding changes nothing. */
    void bind(GL10 pGL);
}
