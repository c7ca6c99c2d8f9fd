package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine (GLES1)'s expire modifier: a particle dies once it has lived the given
 * seconds.
 */
public class ExpireModifier implements IParticleModifier {
    private final float mLifeTime;

    public ExpireModifier(final float pLifeTime) {
        mLifeTime = pLifeTime;
    }

    @Override
    public void onInitializeParticle(final Particle pParticle) {
    }

    @Override
    public void onUpdateParticle(final Particle pParticle) {
        if (pParticle.getLifeTime() >= mLifeTime) {
            pParticle.setDead(true);
        }
    }
}
