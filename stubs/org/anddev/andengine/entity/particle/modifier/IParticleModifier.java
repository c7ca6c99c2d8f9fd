package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;

/**
 * Stand-in for AndEngine (GLES1)'s particle modifier: sets up each new particle and changes it on
 * each update.
 */
public interface IParticleModifier extends IParticleInitializer {
    void onUpdateParticle(Particle pParticle);
}
