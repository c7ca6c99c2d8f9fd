package org.anddev.andengine.entity.particle.initializer;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine (GLES1)'s alpha initializer: each particle starts at the given alpha.
 */
public class AlphaInitializer implements IParticleInitializer {
    private final float mAlpha;

    public AlphaInitializer(final float pAlpha) {
        mAlpha = pAlpha;
    }

    @Override
    public void onInitializeParticle(final Particle pParticle) {
        pParticle.setAlpha(mAlpha);
    }
}
