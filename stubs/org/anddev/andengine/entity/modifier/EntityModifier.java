package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Stand-in for AndEngine (GLES1)'s base entity modifier: counts the seconds of the updates it is
 * given up to its duration, hands its subclass the eased progress (0..1) of each, and tells its
 * listener when it starts and finishes. A finished modifier is removed from its entity unless set
 * otherwise.
 */
public abstract class EntityModifier implements IEntityModifier {
    protected float mDuration;
    private float mSecondsElapsed;
    private boolean mStarted;
    private boolean mFinished;
    private boolean mRemoveWhenFinished = true;
    private final IEntityModifierListener mListener;
    private final IEaseFunction mEaseFunction;

    protected EntityModifier(final float pDuration, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
        mDuration = pDuration;
        mListener = pListener;
        mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
    }

    @Override
    public float getDuration() {
        return mDuration;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public boolean isRemoveWhenFinished() {
        return mRemoveWhenFinished;
    }

    @Override
    public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
        mRemoveWhenFinished = pRemoveWhenFinished;
    }

    @Override
    public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            mStarted = true;
            onManagedInitialize(pItem);
            onModifierStarted(pItem);
        }
        final float used = Math.min(mDuration - mSecondsElapsed, pSecondsElapsed);
        mSecondsElapsed += used;
        onManagedUpdate(mEaseFunction.getPercentage(mSecondsElapsed, mDuration), pItem);
        if (mSecondsElapsed >= mDuration) {
            mFinished = true;
            onModifierFinished(pItem);
        }
        return used;
    }

    @Override
    public void reset() {
        mSecondsElapsed = 0;
        mStarted = false;
        mFinished = false;
    }

    protected void onModifierStarted(final IEntity pItem) {
        if (mListener != null) {
            mListener.onModifierStarted(this, pItem);
        }
    }

    protected void onModifierFinished(final IEntity pItem) {
        if (mListener != null) {
            mListener.onModifierFinished(this, pItem);
        }
    }

    /** Called on the first update, before any progress is applied. */
    protected void onManagedInitialize(final IEntity pItem) {
    }

    /** Applies the given progress, 0 at the start and 1 at the end. */
    protected abstract void onManagedUpdate(float pPercentage, IEntity pItem);
}
