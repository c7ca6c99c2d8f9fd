package org.anddev.andengine.util.pool;

import org.anddev.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine (GLES1)'s detach item: when run, takes its entity off its parent.
 */
public class EntityDetachRunnablePoolItem implements Runnable {
    private IEntity mEntity;

    public void setEntity(final IEntity pEntity) {
        mEntity = pEntity;
    }

    @Override
    public void run() {
        if (mEntity != null && mEntity.getParent() != null) {
            mEntity.getParent().detachChild(mEntity);
        }
        mEntity = null;
    }
}
