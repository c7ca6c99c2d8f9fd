package org.anddev.andengine.entity.particle.initializer;

import java.util.Random;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine (GLES1)'s scale initializer: a random scale between the given bounds.
 */
public class ScaleInitializer implements IParticleInitializer {
    private static final Random RANDOM = new Random();
    private final float mMinScale;
    private final float mMaxScale;

    public ScaleInitializer(final float pMinScale, final float pMaxScale) {
        mMinScale = pMinScale;
        mMaxScale = pMaxScale;
    }

    @Override
    public void onInitializeParticle(final Particle pParticle) {
        pParticle.setScale(between(mMinScale, mMaxScale));
    }

    private static float between(final float pMin, final float pMax) {
        return pMin + RANDOM.nextFloat() * (pMax - pMin);
    }
}
