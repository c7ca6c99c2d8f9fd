package org.anddev.andengine.entity.particle.emitter;

/**
 * Stand-in for AndEngine (GLES1)'s point emitter: every particle starts at one point.
 */
public class PointParticleEmitter implements IParticleEmitter {
    private final float mX;
    private final float mY;

    public PointParticleEmitter(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public void getPositionOffset(final float[] pOffset) {
        pOffset[0] = mX;
        pOffset[1] = mY;
    }
}
