package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine (GLES1)'s particle scale modifier: scales a particle between two moments
 * of its life.
 */
public class ScaleModifier extends BaseSingleValueSpanModifier {
    private final float mFromScale;
    private final float mToScale;

    public ScaleModifier(final float pFromScale, final float pToScale, final float pFromTime, final float pToTime) {
        super(pFromTime, pToTime);
        mFromScale = pFromScale;
        mToScale = pToScale;
    }

    @Override
    protected void onSetProgress(final Particle pParticle, final float pProgress) {
        pParticle.setScale(span(mFromScale, mToScale, pProgress));
    }
}
