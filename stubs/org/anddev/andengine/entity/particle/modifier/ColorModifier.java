package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine (GLES1)'s particle colour modifier: moves a particle's colour between two
 * moments of its life.
 */
public class ColorModifier extends BaseSingleValueSpanModifier {
    private final float mFromRed;
    private final float mToRed;
    private final float mFromGreen;
    private final float mToGreen;
    private final float mFromBlue;
    private final float mToBlue;

    public ColorModifier(final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen,
            final float pFromBlue, final float pToBlue, final float pFromTime, final float pToTime) {
        super(pFromTime, pToTime);
        mFromRed = pFromRed;
        mToRed = pToRed;
        mFromGreen = pFromGreen;
        mToGreen = pToGreen;
        mFromBlue = pFromBlue;
        mToBlue = pToBlue;
    }

    @Override
    protected void onSetProgress(final Particle pParticle, final float pProgress) {
        pParticle.setColor(span(mFromRed, mToRed, pProgress), span(mFromGreen, mToGreen, pProgress),
                span(mFromBlue, mToBlue, pProgress));
    }
}
