package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine (GLES1)'s value-span particle modifier: between two moments of a particle's
 * life, moves values from their start to their end; before the span they hold the start, after it
 * the end.
 */
public abstract class BaseSingleValueSpanModifier implements IParticleModifier {
    private final float mFromTime;
    private final float mToTime;

    protected BaseSingleValueSpanModifier(final float pFromTime, final float pToTime) {
        mFromTime = pFromTime;
        mToTime = pToTime;
    }

    @Override
    public void onInitializeParticle(final Particle pParticle) {
        onSetProgress(pParticle, 0);
    }

    @Override
    public void onUpdateParticle(final Particle pParticle) {
        final float lifeTime = pParticle.getLifeTime();
        if (lifeTime <= mFromTime) {
            onSetProgress(pParticle, 0);
        } else if (lifeTime >= mToTime) {
            onSetProgress(pParticle, 1);
        } else {
            onSetProgress(pParticle, (lifeTime - mFromTime) / (mToTime - mFromTime));
        }
    }

    protected static float span(final float pFrom, final float pTo, final float pProgress) {
        return pFrom + (pTo - pFrom) * pProgress;
    }

    protected abstract void onSetProgress(Particle pParticle, float pProgress);
}
