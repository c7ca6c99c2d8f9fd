package org.anddev.andengine.entity.particle.initializer;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine (GLES1)'s particle initializer: sets up each new particle.
 */
public interface IParticleInitializer {
    void onInitializeParticle(Particle pParticle);
}
