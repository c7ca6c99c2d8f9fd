package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine (GLES1)'s move-by modifier: moves an entity by an offset from wherever it
 * is, so other moves at the same time add up.
 */
public class MoveByModifier extends EntityModifier {
    private final float mX;
    private final float mY;
    private float mLastPercentage;

    public MoveByModifier(final float pDuration, final float pX, final float pY) {
        super(pDuration, null, null);
        mX = pX;
        mY = pY;
    }

    @Override
    protected void onManagedInitialize(final IEntity pItem) {
        mLastPercentage = 0;
    }

    @Override
    protected void onManagedUpdate(final float pPercentage, final IEntity pItem) {
        final float step = pPercentage - mLastPercentage;
        mLastPercentage = pPercentage;
        pItem.setPosition(pItem.getX() + mX * step, pItem.getY() + mY * step);
    }
}
