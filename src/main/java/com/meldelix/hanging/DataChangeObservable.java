package com.meldelix.hanging;

import android.database.Observable;

/**
 * Observable of DataObserver that adds range-style notifications. Every method calls the
 * registered observers directly on the calling thread.
 */
public class DataChangeObservable extends Observable<DataObserver> {
	
	DataChangeObservable() {}
	
	/**
	 * Returns <code>true</code> if one or more observers are registered, <code>false</code> otherwise.
	 */
    public boolean hasListeners() {
    	return !mObservers.isEmpty();
    }
    
    /**
     * Notifies any registered observers that the data set has changed.
     */
    public void notifyChanged() {
        // The loops run from last to first so that an observer removing itself during its callback
        // does not shift the index of any observer still to be called.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onChanged();
        }
    }

    /**
     * Notifies any registered observers that the <code>itemCount</code> items starting at
     * position <code>positionStart</code> have changed.
     * Equivalent to calling <code>notifyItemRangeChanged(positionStart, itemCount, null);</code>.
     *
     * @param positionStart Position of the first item that has changed
     * @param itemCount Number of items that have changed
     */
    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount, null);
    }
    
    /**
     * Notifies any registered observers that the <code>itemCount</code> items starting at
     * position <code>positionStart</code> have changed. An optional payload can be
     * passed to each changed item.
     *
     * @param positionStart Position of the first item that has changed
     * @param itemCount Number of items that have changed
     * @param payload  Optional parameter, use null to identify a "full" update
     */
    public void notifyItemRangeChanged(int positionStart, int itemCount,
            Object payload) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeChanged(positionStart, itemCount, payload);
        }
    }

    /**
     * Notifies any registered observers that the <code>itemCount</code>
     * items starting at <code>positionStart</code> have been newly inserted.
     *
     * @param positionStart Position of the first item that was inserted
     * @param itemCount Number of items inserted
     */
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
        }
    }

    /**
     * Notifies any registered observers that the <code>itemCount</code> items previously
     * located at <code>positionStart</code> have been removed from the data set.
     *
     * @param positionStart Previous position of the first item that was removed
     * @param itemCount Number of items removed from the data set
     */
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
        }
    }

    /**
     * Notify any registered observers that the item has been moved to a new position.
     *
     * @param fromPosition The previous position of the item before the move.
     * @param toPosition The new position of the item.
     */
    public void notifyItemMove(int fromPosition, int toPosition) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            // The count is always 1, since this reports a single item.
            mObservers.get(i).onItemRangeMoved(fromPosition, toPosition, 1);
        }
    }
}
