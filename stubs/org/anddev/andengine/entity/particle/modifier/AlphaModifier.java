package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine (GLES1)'s particle alpha modifier: fades a particle between two moments of
 * its life.
 */
public class AlphaModifier extends BaseSingleValueSpanModifier {
    private final float mFromAlpha;
    private final float mToAlpha;

    public AlphaModifier(final float pFromAlpha, final float pToAlpha, final float pFromTime, final float pToTime) {
        super(pFromTime, pToTime);
        mFromAlpha = pFromAlpha;
        mToAlpha = pToAlpha;
    }

    @Override
    protected void onSetProgress(final Particle pParticle, final float pProgress) {
        pParticle.setAlpha(span(mFromAlpha, mToAlpha, pProgress));
    }
}
