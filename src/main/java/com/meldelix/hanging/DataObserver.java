/*
 * Base observer whose callbacks all do nothing by default. The payload variant delegates to the
 * two-argument range change, so overriding that one also covers payload calls.
 */
package com.meldelix.hanging;

public abstract class DataObserver {
    public void onChanged() {
    }

    public void onItemRangeChanged(int positionStart, int itemCount) {
    }

    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        onItemRangeChanged(positionStart, itemCount);
    }

    public void onItemRangeInserted(int positionStart, int itemCount) { }

    public void onItemRangeRemoved(int positionStart, int itemCount) { }

    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) { }
}
