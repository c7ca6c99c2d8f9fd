package org.anddev.andengine.entity.particle.initializer;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine (GLES1)'s colour initializer: each particle starts in the given colour.
 */
public class ColorInitializer implements IParticleInitializer {
    private final float mRed;
    private final float mGreen;
    private final float mBlue;

    public ColorInitializer(final float pRed, final float pGreen, final float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    @Override
    public void onInitializeParticle(final Particle pParticle) {
        pParticle.setColor(mRed, mGreen, mBlue);
    }
}
