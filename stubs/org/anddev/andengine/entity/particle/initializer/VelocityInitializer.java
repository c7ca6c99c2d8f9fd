package org.anddev.andengine.entity.particle.initializer;

import java.util.Random;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine (GLES1)'s velocity initializer: a random velocity between the given bounds.
 */
public class VelocityInitializer implements IParticleInitializer {
    private static final Random RANDOM = new Random();
    private final float mMinVelocityX;
    private final float mMaxVelocityX;
    private final float mMinVelocityY;
    private final float mMaxVelocityY;

    public VelocityInitializer(final float pMinVelocityX, final float pMaxVelocityX, final float pMinVelocityY,
            final float pMaxVelocityY) {
        mMinVelocityX = pMinVelocityX;
        mMaxVelocityX = pMaxVelocityX;
        mMinVelocityY = pMinVelocityY;
        mMaxVelocityY = pMaxVelocityY;
    }

    @Override
    public void onInitializeParticle(final Particle pParticle) {
        pParticle.setVelocity(between(mMinVelocityX, mMaxVelocityX), between(mMinVelocityY, mMaxVelocityY));
    }

    private static float between(final float pMin, final float pMax) {
        return pMin + RANDOM.nextFloat() * (pMax - pMin);
    }
}
