package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine (GLES1)'s scale modifier: scales an entity from one scale to another.
 */
public class ScaleModifier extends EntityModifier {
    private final float mFromScale;
    private final float mToScale;

    public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
        super(pDuration, null, null);
        mFromScale = pFromScale;
        mToScale = pToScale;
    }

    @Override
    protected void onManagedUpdate(final float pPercentage, final IEntity pItem) {
        pItem.setScale(mFromScale + (mToScale - mFromScale) * pPercentage);
    }
}
