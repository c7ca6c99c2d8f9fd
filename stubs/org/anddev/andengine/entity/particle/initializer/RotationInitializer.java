package org.anddev.andengine.entity.particle.initializer;

import java.util.Random;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine (GLES1)'s rotation initializer: a random rotation (degrees) between the given bounds.
 */
public class RotationInitializer implements IParticleInitializer {
    private static final Random RANDOM = new Random();
    private final float mMinRotation;
    private final float mMaxRotation;

    public RotationInitializer(final float pMinRotation, final float pMaxRotation) {
        mMinRotation = pMinRotation;
        mMaxRotation = pMaxRotation;
    }

    @Override
    public void onInitializeParticle(final Particle pParticle) {
        pParticle.setRotation(between(mMinRotation, mMaxRotation));
    }

    private static float between(final float pMin, final float pMax) {
        return pMin + RANDOM.nextFloat() * (pMax - pMin);
    }
}
