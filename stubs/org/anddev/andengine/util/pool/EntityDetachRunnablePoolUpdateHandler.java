package org.anddev.andengine.util.pool;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Stand-in for AndEngine (GLES1)'s detach pool: detach items posted from any thread run on the
 * engine's next update, so entities leave the scene between updates; run items are kept for reuse.
 */
public class EntityDetachRunnablePoolUpdateHandler implements IUpdateHandler {
    private final List<EntityDetachRunnablePoolItem> mAvailable = new ArrayList<EntityDetachRunnablePoolItem>();
    private final List<EntityDetachRunnablePoolItem> mScheduled = new ArrayList<EntityDetachRunnablePoolItem>();

    public synchronized EntityDetachRunnablePoolItem obtainPoolItem() {
        return mAvailable.isEmpty() ? new EntityDetachRunnablePoolItem() : mAvailable.remove(mAvailable.size() - 1);
    }

    public synchronized void postPoolItem(final EntityDetachRunnablePoolItem pPoolItem) {
        mScheduled.add(pPoolItem);
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        final List<EntityDetachRunnablePoolItem> due;
        synchronized (this) {
            due = new ArrayList<EntityDetachRunnablePoolItem>(mScheduled);
            mScheduled.clear();
        }
        for (final EntityDetachRunnablePoolItem item : due) {
            item.run();
        }
        synchronized (this) {
            mAvailable.addAll(due);
        }
    }

    @Override
    public synchronized void reset() {
        mAvailable.addAll(mScheduled);
        mScheduled.clear();
    }
}
