package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine (GLES1)'s sequence modifier: runs its modifiers one after the other, the
 * time one leaves over in an update going to the next; its duration is theirs added up.
 */
public class SequenceEntityModifier extends EntityModifier {
    private final IEntityModifier[] mModifiers;
    private int mCurrentIndex;
    private boolean mSequenceStarted;
    private boolean mDone;

    public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
        this(null, pEntityModifiers);
    }

    public SequenceEntityModifier(final IEntityModifierListener pEntityModifierListener,
            final IEntityModifier... pEntityModifiers) {
        // An empty list is accepted here, giving a duration of zero and a sequence that finishes
        // on its first update; AndEngine's sequence modifier throws an IllegalArgumentException
        // when it is given no modifiers.
        super(0, pEntityModifierListener, null);
        mModifiers = pEntityModifiers;
        for (final IEntityModifier modifier : pEntityModifiers) {
            mDuration += modifier.getDuration();
        }
    }

    @Override
    public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        if (isFinished()) {
            return 0;
        }
        if (!mSequenceStarted) {
            mSequenceStarted = true;
            onModifierStarted(pItem);
        }
        float left = pSecondsElapsed;
        while (mCurrentIndex < mModifiers.length) {
            final IEntityModifier current = mModifiers[mCurrentIndex];
            left -= current.onUpdate(left, pItem);
            if (!current.isFinished()) {
                break;
            }
            mCurrentIndex++;
        }
        if (mCurrentIndex >= mModifiers.length) {
            markFinished(pItem);
        }
        return pSecondsElapsed - left;
    }

    private void markFinished(final IEntity pItem) {
        mDone = true;
        onModifierFinished(pItem);
    }

    @Override
    public boolean isFinished() {
        return mDone;
    }

    @Override
    public void reset() {
        super.reset();
        mSequenceStarted = false;
        mDone = false;
        mCurrentIndex = 0;
        for (final IEntityModifier modifier : mModifiers) {
            modifier.reset();
        }
    }

    @Override
    protected void onManagedUpdate(final float pPercentage, final IEntity pItem) {
        // Progress is handed to the modifiers in turn by onUpdate.
    }
}
