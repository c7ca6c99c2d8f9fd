package org.anddev.andengine.entity.particle.initializer;

import java.util.Random;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine (GLES1)'s acceleration initializer: a random acceleration between 0 and the given values.
 */
public class AccelerationInitializer implements IParticleInitializer {
    private static final Random RANDOM = new Random();
    private final float mAccelerationX;
    private final float mAccelerationY;

    public AccelerationInitializer(final float pAccelerationX, final float pAccelerationY) {
        mAccelerationX = pAccelerationX;
        mAccelerationY = pAccelerationY;
    }

    @Override
    public void onInitializeParticle(final Particle pParticle) {
        // Each axis is random between 0 and the given value in this stub; AndEngine's two-argument
        // form sets exactly these values.
        pParticle.setAcceleration(between(0, mAccelerationX), between(0, mAccelerationY));
    }

    private static float between(final float pMin, final float pMax) {
        return pMin + RANDOM.nextFloat() * (pMax - pMin);
    }
}
