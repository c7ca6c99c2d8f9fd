package org.anddev.andengine.entity.particle.emitter;

import java.util.Random;

/**
 * Stand-in for AndEngine (GLES1)'s rectangle emitter: particles start at random points of a
 * rectangle given by its centre and size.
 */
public class RectangleParticleEmitter implements IParticleEmitter {
    private static final Random RANDOM = new Random();
    private final float mCenterX;
    private final float mCenterY;
    private final float mWidth;
    private final float mHeight;

    public RectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
        mCenterX = pCenterX;
        mCenterY = pCenterY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    @Override
    public void getPositionOffset(final float[] pOffset) {
        pOffset[0] = mCenterX - mWidth / 2 + RANDOM.nextFloat() * mWidth;
        pOffset[1] = mCenterY - mHeight / 2 + RANDOM.nextFloat() * mHeight;
    }
}
