package org.anddev.andengine.opengl.texture.region.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

/**
 * Stand-in for AndEngine (GLES1)'s texture region buffer: the texture coordinates of a region's four
 * corners (top left, bottom left, top right, bottom right), kept in a direct float buffer.
 */
public class TextureRegionBuffer {
    private final BaseTextureRegion mTextureRegion;
    private final FloatBuffer mFloatBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public TextureRegionBuffer(final BaseTextureRegion pTextureRegion) {
        mTextureRegion = pTextureRegion;
    }

    public synchronized void update() {
        if (mTextureRegion.getTexture() == null) {
            return;
        }
        final float x1 = mTextureRegion.getTextureCoordinateX1();
        final float y1 = mTextureRegion.getTextureCoordinateY1();
        final float x2 = mTextureRegion.getTextureCoordinateX2();
        final float y2 = mTextureRegion.getTextureCoordinateY2();
        mFloatBuffer.clear();
        mFloatBuffer.put(new float[] { x1, y1, x1, y2, x2, y1, x2, y2 });
        mFloatBuffer.flip();
    }

    public FloatBuffer getFloatBuffer() {
        return mFloatBuffer;
    }

    /** The stand-in keeps no buffer object on the GPU: nothing is selected. */
    public void selectOnHardware(final GL11 pGL11) {
    }
}
